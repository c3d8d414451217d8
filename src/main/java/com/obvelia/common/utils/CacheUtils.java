package com.obvelia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps replies and images in the app's disk cache, one file per key.
 */
public class CacheUtils {

    /** The external cache dir when storage is mounted, else the internal one. */
    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /** Saves text as UTF-8, a Bitmap as PNG; other objects as their text. */
    public static void saveDataToCache(Context context, String key, Object data) {
        if (key == null || data == null) {
            return;
        }
        File file = new File(getDiskCacheDir(context), key);
        if (data instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
            }
        } else {
            FileUtils.saveStrToFile(file.getPath(), String.valueOf(data), "UTF-8");
        }
    }

    /** The cached text for key, or null. */
    public static String getDataFromCache(Context context, String key) {
        File file = new File(getDiskCacheDir(context), key);
        return file.isFile() ? FileUtils.getStringFromTxt(file.getPath()) : null;
    }

    /** The cached entry for key as a Bitmap or String, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getDataFromCache(Context context, String key, Class<T> type) {
        if (type == Bitmap.class) {
            File file = new File(getDiskCacheDir(context), key);
            return file.isFile() ? (T) BitmapFactory.decodeFile(file.getPath()) : null;
        }
        return (T) getDataFromCache(context, key);
    }
}
