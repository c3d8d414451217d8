// Stand-in for Umeng push's UMessage (not served here): a push message made from its raw JSON, whose
// "custom" field is the custom payload.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.custom = raw.optString("custom", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
