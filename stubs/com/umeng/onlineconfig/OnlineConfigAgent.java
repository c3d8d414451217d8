// Stand-in for Umeng online config's OnlineConfigAgent (not served here): updateOnlineConfig fetches the
// app's parameters as one JSON object from the config server (CONFIG_URL; here the server stand-in,
// through tools/hosts) on a background thread, keeps them in the app's preferences and hands them to
// the listener on the main thread. getConfigParams answers the kept value, "" for a key never served.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class OnlineConfigAgent {
    static final String CONFIG_URL = "http://onlineconfig.example/config/params";
    private static final String PREFS = "umeng_online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private volatile UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        final SharedPreferences prefs = prefs(context);
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(CONFIG_URL).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                }
                final JSONObject params = new JSONObject(body.toString("UTF-8"));
                SharedPreferences.Editor editor = prefs.edit();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString(key, String.valueOf(params.get(key)));
                }
                editor.commit();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onDataReceived(params);
                    }
                });
            } catch (Exception e) {
                Log.w("OnlineConfigAgent", "online config not fetched", e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
