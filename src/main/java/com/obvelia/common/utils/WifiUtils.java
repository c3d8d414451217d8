package com.obvelia.common.utils;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks, off the calling thread, whether the connected Wi-Fi really reaches the app's server.
 */
public class WifiUtils {

    private static final String PING_URL = "http://www.lockhost.example/";
    private static final int TIMEOUT_MS = 5000;

    public interface CanWifiConnection {
        void canConnection(boolean net);
    }

    /** Calls back on a worker thread: true when Wi-Fi is connected and the server answers. */
    public static void ping(final Context context, final CanWifiConnection callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.canConnection(PhoneUtils.getInstance(context).isPhoneCurrWifiOpen() && reachable());
            }
        }, "wifi-ping").start();
    }

    private static boolean reachable() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(PING_URL).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("HEAD");
            return conn.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
