/*
 * Callback that supplies a JSON object and receives success or failure text.
 */
package com.evvalio.unlock.interfaces;

import org.json.JSONObject;

public interface HttpResponseCallback {
    JSONObject onCreate();

    void onSuccess(String resultMessage);

    void onFailure(String errorMessage);
}
