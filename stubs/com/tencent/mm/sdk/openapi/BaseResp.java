// Stand-in for the old WeChat SDK's BaseResp (not served here): WeChat's answer to a request: its
// error code and the request's transaction.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = 1;
        int ERR_AUTH_DENIED = 2;
    }

    public int errCode;
    public String transaction;
}
