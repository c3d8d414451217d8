/*
 * Turns a Volley request error into one readable message string. getMessage tests the error's type
 * in a fixed order and passes server and auth failures to handleServerError. That method reads the
 * HTTP status and, for a few codes, a JSON body whose "error" field replaces the error's own
 * message.
 */
package com.obvelia.common.model.net.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class VolleyErrorHelper {
    public static String getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络连接超时(TimeoutError)>>" + error.getMessage();
        } else if (isServerProblem(error)) {
            return handleServerError(error);
        } else if (error instanceof NoConnectionError) {
            // NoConnectionError is a subclass of NetworkError in Volley, so this test must come
            // before the NetworkError branch, or a missing connection would be reported as a
            // generic network failure.
            return "无网络(NoConnectionError)>>" + error.getMessage();
        } else if (error instanceof NetworkError) {
            return "网络连接异常(NetworkError)>>" + error.getMessage();
        } else {
            // Any other type, such as a parse error, gets the unknown message.
            return "未知异常>>" + error.getMessage();
        }

    }

    /**
     * AuthFailureError counts as a server problem too, so it also goes through handleServerError.
     */
    private static boolean isServerProblem(Object error) {
        return error instanceof ServerError || error instanceof com.android.volley.AuthFailureError;
    }


    private static String handleServerError(VolleyError error) {
        String message;
        NetworkResponse response = error.networkResponse;
        // networkResponse is null when no HTTP response is attached, so there is no status code to
        // report.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // For 404, 422 and 401 the body is read as a flat JSON object. For example,
                    // status 422 with body {"error":"bad input"} gives the message ending in "422:
                    // bad input".
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        // The bytes are decoded with the platform default charset. An empty body
                        // yields null, and a body Gson cannot map to strings throws; both fall
                        // through to the generic message.
                        Map<String, String> responseError = gson.fromJson(new String(response.data), type);
                        if (responseError != null && responseError.containsKey("error")) {
                            message = "服务器异常(ServerError)>>" + response.statusCode + ": " + responseError.get("error");
                            // This break leaves the switch, so default does not overwrite the
                            // parsed message.
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("VolleyErrorHelper", "handleServerError", e);
                    }
                    // no usable "error" field: fall through to the generic message
                default:
                    message = "服务器异常(ServerError)>>" + response.statusCode + ": " + error.getMessage();
                    break;
            }
        } else {
            message = "未知异常>>" + error.getMessage();
        }
        return message;
    }
}
