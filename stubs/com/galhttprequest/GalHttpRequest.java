// Stand-in for GalHttpRequest's GalHttpRequest (not served here): loads a bitmap from an http(s) URL
// or a local file path on a background thread and hands it (or null) to the callback on the main thread.
package com.galhttprequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalHttpRequest {

    public interface GalHttpLoadImageCallBack {
        void imageLoaded(Bitmap image);
    }

    private final String url;

    private GalHttpRequest(String url) {
        this.url = url;
    }

    public static GalHttpRequest requestWithURL(Context context, String url) {
        return new GalHttpRequest(url);
    }

    public void startAsynRequestBitmap(final GalHttpLoadImageCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = load();
            main.post(() -> callBack.imageLoaded(bitmap));
        }).start();
    }

    private Bitmap load() {
        if (url == null || url.isEmpty()) return null;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
