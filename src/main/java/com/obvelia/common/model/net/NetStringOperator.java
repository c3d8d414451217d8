package com.obvelia.common.model.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvelia.common.model.net.volley.VolleyErrorHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Form requests with a text reply on one Volley queue. GET parameters go in the query string,
 * others in the form body; replies without a charset are read as UTF-8.
 */
public class NetStringOperator implements NetOperator<Map<String, String>, String> {

    private static NetStringOperator instance;
    private final RequestQueue queue;

    private NetStringOperator(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetStringOperator getInstance(Context context) {
        if (instance == null) {
            instance = new NetStringOperator(context);
        }
        return instance;
    }

    @Override
    public void request(int method, String url, final Map<String, String> params, final NetResponseCallback<String> callback) {
        if (method == Request.Method.GET && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            url = builder.build().toString();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(VolleyErrorHelper.getMessage(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                if (params == null) {
                    return null;
                }
                // Volley cannot encode a null value: a field the device does not know is sent empty.
                Map<String, String> form = new HashMap<String, String>();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return super.parseNetworkResponse(response);
                }
            }
        };
        queue.add(request);
    }
}
