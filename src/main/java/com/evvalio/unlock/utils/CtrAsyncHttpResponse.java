/*
 * Wraps server calls. It encodes and decodes payloads with DES, Base64 and URL encoding, turns
 * service paths into full .json URLs, checks connectivity and then hands requests to
 * TTNetOperator. It also turns a raw response into at most one onSuccess or onFailure call on the
 * HttpResponseCallback. Result codes come from GsonUtils.getResult: "000" marks success, and most
 * other codes first go through CtrAsyncHttpResponseResult.HandleResult. All members are static and
 * keep no state.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.model.net.TTNetOperator;
import com.obvelia.common.utils.DESCoder;
import com.obvelia.common.utils.Encodes;
import com.obvelia.common.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CtrAsyncHttpResponse {
    private static final String TAG = CtrAsyncHttpResponse.class.getSimpleName();


    //3DES加密 和 base64Encode 的加密方式
    private static String DesedeBase64URLEncoder(byte[] partnerid) {
        try {
            return URLEncoder.encode(
                    Encodes.encodeBase64(
                            DESCoder.encrypt(partnerid)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs the same chain on a String, converted with the platform default charset; any exception
     * gives "".
     */
    public static String DesedeBase64URLEncoder(String str) {
        try {
            return URLEncoder.encode(
                    Encodes.encodeBase64(
                            DESCoder.encrypt(str.getBytes())), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //3DES解密 和 base64解码 的解密方式
    public static String DesedeBase64URLDecoder(String str) {
        // Reverses the chain in the opposite order (URL-decode, Base64-decode, decrypt); any
        // failure is logged and gives "".
        try {
            return new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(str, "UTF-8"))));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }
    /*
     * 封装请求服务器的网络请求
     */
    public static void ExecuteHttpRequest(Context context, String netInterFaceUrl,
                                          RequestType object, HttpResponseCallback callback) {
        // When both checks report no network, a toast is shown, the callback fails with a fixed
        // message and no request is made.
        if (!(TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
                || TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(TTApplication.getTTApplication()))) {
            TTApplication.getPhoneUtils().DisplayToast(R.string.message_unnet);
            callback.onFailure("无网络");
            return;
        }
        String url = initUrl(netInterFaceUrl);
        // The JSON from onCreate is only logged here; the request itself receives just the type,
        // the URL and the callback.
        JSONObject json = callback.onCreate();
        LogUtils.getInstance().printf("log_file_task", TAG, "网址", LogType.INFO, url);
        if (json != null) {
            if(Config.__DEBUG_3_5_7__){
                Log.e(TAG, "callback" + json.toString());
                Log.e(TAG, "url is : " + url);
            }
            LogUtils.getInstance().LogDebugUrl(TAG, "网址：" + url);
            LogUtils.getInstance().LogDebug(TAG, "参数：" + json.toString());
            LogUtils.getInstance().printf("log_file_task", TAG, "参数", LogType.INFO, json.toString());
        }

        TTNetOperator.getInstance(context).request(object, url,
                callback);
    }
    /**
     * Trace of the three steps: "/app/list" gets the server base and ".json" in step one and
     * passes the other two; "/a.json" gets only the base from step two; a full http URL ending in
     * "/x" gets only ".json" from step three; one ending in ".json?" is left unchanged.
     */
    public static String initUrl(String serviceUrl) {
        if(!serviceUrl.startsWith("http") && !serviceUrl.endsWith(".json")) {
            serviceUrl = "http://www.app-server.example/ums3-client2" + serviceUrl + ".json";
        }
        if(!serviceUrl.startsWith("http")) {
            serviceUrl = "http://www.app-server.example/ums3-client2" + serviceUrl;
        }
        if (!serviceUrl.endsWith(".json") && !serviceUrl.endsWith(".json?")) {
            serviceUrl += ".json";
        }
        return serviceUrl;
    }
    /**
     * Server response data success processing
     *
     * @param context
     * @param responseResult
     * @param isEncryption
     * @param callback
     */
    public static void handleSuccessResult(
            Context context, String responseResult, boolean isEncryption,
            HttpResponseCallback callback) {

        // A null or empty response fails with a message that includes the raw value.
        if (responseResult != null && !responseResult.equals("")) {
            /**
             * 如果是加密的，需要先解码服务器返回值
             */
            if (isEncryption) {
                // A server error text is passed to onFailure as it is, without decoding.
                if (responseResult.contains("服务器开小差了")) {
                    callback.onFailure(responseResult);
                } else {
                    String result = ""; //先base64解码，再3DES解码
                    result = DesedeBase64URLDecoder(responseResult);
                    String result2 = GsonUtils.getResult(result);
                    // Only code "000" with well-formed decrypted JSON reaches onSuccess, and that
                    // call is skipped when callback is null.
                    if(result2.equals("000")) {
                        if (GsonUtils.isGoodJson(result)) {
                            if(callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            callback.onFailure("JSON 格式错误");
                        }
                    } else {
                        if(LogUtils.isLogSwitch()) {
                            LogUtils.getInstance().printf("log_file_task", TAG,
                                    "服務器返回状态码输出", LogType.ERROR, result);
                        }
                        // These three codes are reported directly, without HandleResult.
                        if (result2.equals("402") || result2.equals("502") || result2.equals("503")) {
                            callback.onFailure(result2);
                        } else {
                            // If the decrypted text gives no code, the code read from the raw
                            // response is reported. Otherwise the code is parsed with
                            // Integer.parseInt, so it must be numeric, and HandleResult runs
                            // before onFailure.
                            if (GsonUtils.getResult(result).equals("")) {
                                callback.onFailure(GsonUtils.getResult(responseResult));
                            } else {
                                CtrAsyncHttpResponseResult.HandleResult(context,
                                        Integer.parseInt(GsonUtils.getResult(result)));
                                // 请求失败回调
                                callback.onFailure(GsonUtils.getResult(result));
                            }
                        }
                    }
                }
            } else {
                /**
                 * 如果返回值是json值，如果返回状态码为000，则请求成功
                 */
                if ((GsonUtils.getResult(responseResult) != null)
                        && (GsonUtils.getResult(responseResult).equals("000"))) {
                    // For unencrypted responses, "000" and an empty code both count as success.
                    callback.onSuccess(responseResult);
                } else if ((GsonUtils.getResult(responseResult) != null)
                        && (GsonUtils.getResult(responseResult).equals(""))) {
                    callback.onSuccess(responseResult);
                } else {
                    // A non-empty code is passed to HandleResult as an int; a null code skips that
                    // step, and onFailure receives null.
                    if ((GsonUtils.getResult(responseResult) != null)
                            && (!GsonUtils.getResult(responseResult).equals(""))) {
                        CtrAsyncHttpResponseResult.HandleResult(context,
                                Integer.parseInt(GsonUtils
                                        .getResult(responseResult)));
                    }
                    // 请求失败回调
                    callback.onFailure(GsonUtils.getResult(responseResult));
                }

            }
        } else {
            callback.onFailure("返回值为空 is : " + responseResult);
        }

    }

}
