// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.Response): the answer to a community request.
package com.umeng.comm.core.nets;

import org.json.JSONObject;

public class Response {
    public int errCode;
    public String errMsg = "";
    public String nextPageUrl;
    public JSONObject mJsonObject = new JSONObject();

    /** Reads the error code and message back from the answer's JSON. */
    public void parseJsonResult() {
        errCode = mJsonObject.optInt("err_code", errCode);
        errMsg = mJsonObject.optString("msg", errMsg);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errCode=" + errCode + ", errMsg=" + errMsg + ", nextPageUrl=" + nextPageUrl
                + ", json=" + mJsonObject + "}";
    }
}
