/*
 * Static helpers for logging, reading UX data and reading display sizes. Log writes only when
 * doLog is true, and since it starts false, calls do nothing as shown. Both byte readers return
 * null on failure rather than throwing. Screen width and height each query the WindowManager
 * afresh on every call.
 */
package com.obvelia.ux.funlocker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class Utils {
	private static boolean doLog = false;

	public static void Log(String TAG, String msg) {
		if (doLog) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Reads a raw resource by its id.
	 */
	static byte[] getBytesFromUX(Context mContext, int frompath) {
		// 读取文件
		byte[] buffer = null;
		InputStream in;
		try {
			in = mContext.getResources().openRawResource(frompath);
			// The buffer is sized from available(), so its length is whatever the stream reports
			// as readable right then.
			buffer = new byte[in.available()];
			while (in.read(buffer) != -1) {
			}
		} catch (Exception e) {
			// Any failure, including an unknown resource id, yields null.
			buffer = null;
		}
		return buffer;
	}
	
	public static byte[] getBytesFromUX(String frompath) {
		// 读取文件
		byte[] buffer = null;
        FileInputStream fin;
        File uxFile = new File(frompath);
        // A missing file returns null before any stream is opened.
        if (!uxFile.exists()) {
            return null;
        }
		try {
			fin = new FileInputStream(frompath);
			// Sized from available() and filled by a single read call, so the result holds the
			// file as one array.
			buffer = new byte[fin.available()];
			fin.read(buffer);
			fin.close();
			return buffer;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// A file that vanishes after the exists check, or a read error, lands here and returns
		// null.
		return null;
	}
	
    /**
     * Fills a new DisplayMetrics from the default display, so the sizes given are those of that
     * display.
     */
    static DisplayMetrics getScreen(Context mContext) {
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    WindowManager WM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	    WM.getDefaultDisplay().getMetrics(displayMetrics);
	    return displayMetrics;
    }
	
	public static int GetScreenWidth(Context mContext) {
		return getScreen(mContext).widthPixels;
	}

	public static int GetScreenHeight(Context mContext) {
		return getScreen(mContext).heightPixels;
	}
	
	/**
	 * Looks up the internal status_bar_height dimension id by reflection and converts it to pixels
	 * with the context's resources.
	 */
	public static int getStatusBar(Context context){
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
		return statusBarHeight;
	}
	
}
