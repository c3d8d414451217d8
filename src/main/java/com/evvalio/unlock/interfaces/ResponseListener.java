/*
 * Receives an outcome as either a success or a failure message string.
 */
package com.evvalio.unlock.interfaces;


public interface ResponseListener {

    void onSuccess(String resultMessage);

    void onFailure(String errorMessage);
}
