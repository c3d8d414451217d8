/*
 * Sends the app's HTTP requests through a shared string-based network operator. `request` turns a
 * `RequestType` into a numeric method code and an encryption flag. `requestByVolley` then gets the
 * JSON parameters from the callback, wraps them in one "params" form field, and sends the request.
 * On success, the raw body goes to `CtrAsyncHttpResponse.handleSuccessResult` with the same flag.
 * On failure, the callback gets the error text. Both paths can log the URL, the parameters and the
 * elapsed milliseconds when the debug flag or the `LogUtils` switch is on.
 */
package com.evvalio.unlock.model.net;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.model.net.NetOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.model.net.NetStringOperator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网路操作类
 */

public class TTNetOperator {

    private static final String TAG = TTNetOperator.class.getSimpleName();

    /**
     * Set by the first `getInstance` call and kept for the life of the process.
     */
    private static TTNetOperator instance;

    /**
     * Takes form fields as a String map and delivers the response body as a String.
     */
    private NetOperator<Map<String, String>, String> netStringOperator;

    private Context context;

    /**
     * Only the Context from the first call is stored; later Context arguments are ignored.
     */
    public static TTNetOperator getInstance(Context context) {
        if (instance == null) {
            instance = new TTNetOperator(context);
        }
        return instance;
    }

    private TTNetOperator(Context context) {
        this.context = context;
        this.netStringOperator = NetStringOperator.getInstance(context);

    }

    private TTNetOperator() {

    }

    // Volley method codes: 0 = GET, 1 = POST, 3 = DELETE
    public void request(RequestType type, String url, HttpResponseCallback callback) {
        // A type matching no branch, including null (`equals(null)` is false), sends nothing and
        // never calls the callback.
        if (RequestType.GET.equals(type)) {
            requestByVolley(0, url, false, callback);
        } else if (RequestType.POST.equals(type)) {
            requestByVolley(1, url, false, callback);
        } else if (RequestType.DELETE.equals(type)) {
            requestByVolley(3, url, false, callback);
        } else if (RequestType.GET_ENCRYPTION.equals(type)) {
            requestByVolley(0, url, true, callback);
        } else if (RequestType.POST_ENCRYPTION.equals(type)) {
            requestByVolley(1, url, true, callback);
        } else if (RequestType.DELETE_ENCRYPTION.equals(type)) {
            requestByVolley(3, url, true, callback);
        }
    }

    private void requestByVolley(int method, String url, boolean isEncryption, final HttpResponseCallback responseCallback) {

        // The callback builds the parameters before sending, and the same object is reused in both
        // log paths.
        final JSONObject params = responseCallback.onCreate();

        // Both outcomes subtract this start time to report elapsed milliseconds.
        final long startRequestTime = System.currentTimeMillis();

        netStringOperator.request(method, url, InitRequestParams(params, isEncryption), new NetResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {

                handleSuccessResult(startRequestTime, url, params, data, isEncryption, responseCallback);

            }

            @Override
            public void onFailure(String error) {

                // The error is prefixed before the callback sees it; for example, "timeout"
                // becomes "error: timeout".
                responseCallback.onFailure("error: " + error);

                //打印错误日志
                if (Config.__DEBUG_3_5_8__) {
                    Log.e(TAG, "url: " + url + "\r\nparams: " + String.valueOf(params) + "\r\nerror: " + error + "\r\n耗时: " + (System.currentTimeMillis() - startRequestTime) + "毫秒");
                }
                if (LogUtils.isLogSwitch()) {
                    LogUtils.getInstance().printf("log_file_lock", TAG, "request", LogType.ERROR, "url: " + url , "params: " + String.valueOf(params) , "error: " + error , "耗时: " + (System.currentTimeMillis() - startRequestTime) + "毫秒");
                }
            }
        });

    }

    /**
     * A null JSON object gives a null map, so no fields are sent. Otherwise the whole object is
     * serialized into a single "params" field, run through `DesedeBase64URLEncoder` only when
     * encryption is requested.
     */
    private Map<String, String> InitRequestParams(JSONObject jsonObject, boolean isEncryption) {

        Map<String, String> temp = null;
        if (jsonObject == null) {
            return null;
        } else {
            temp = new HashMap<String, String>();
            if (isEncryption) {
                temp.put("params", CtrAsyncHttpResponse.DesedeBase64URLEncoder(jsonObject.toString()));
            } else {
                temp.put("params", jsonObject.toString());
            }
        }
        return temp;
    }

    private void handleSuccessResult(long startRequestTime, String url, JSONObject params, String responseResult, boolean isEncryption, HttpResponseCallback callback) {

        // Taken before the result is handled, so the logged time does not include callback
        // processing.
        final long endRequstTime = System.currentTimeMillis();
        // Gets the same `isEncryption` flag that was used to build the request, plus the Context
        // held by this singleton.
        CtrAsyncHttpResponse.handleSuccessResult(context,responseResult,isEncryption,callback);

        //打印正确日志
        if (Config.__DEBUG_3_5_8__) {
            // The logged response always goes through `DesedeBase64URLDecoder`, whatever the
            // `isEncryption` flag was.
            Log.e(TAG, "url: " + url + "\r\nparams: " + params + "\r\nresponseResult: " + CtrAsyncHttpResponse.DesedeBase64URLDecoder(responseResult) + "\r\n耗时: " + (endRequstTime - startRequestTime) + "毫秒");
        }
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_lock", TAG, "request", LogType.INFO, "url: " + url , "params: " + String.valueOf(params), "responseResult: " + CtrAsyncHttpResponse.DesedeBase64URLDecoder(responseResult) , "耗时: " + (endRequstTime - startRequestTime) + "毫秒");
        }
    }

}
