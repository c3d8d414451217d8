/*
 * Declares only static native entry points into the engine's native library, with no Java bodies.
 * JNI binds each one by package, class, method name and parameter types, so renaming, moving or
 * retyping any of them breaks the link with the native side. Most calls after start take an int
 * mIndex as their first argument. ExternalUtils extends this class to reach these methods through
 * simpler wrappers.
 */
package com.obvelia.ux.funlocker;

import android.graphics.Bitmap;

/**
 * 此类是连接C语言代码关键， 当修改此类时必须要通知jni那边。	
 *
 */

public class DrawLockScreen {
	/**
	 * Starts the engine from an in-memory resource buffer, passing display size, colour and
	 * capacity limits for elements, images and tasks.
	 */
	public static native int EngineStartBuffer(int UI_CFG_DX, int UI_CFG_DY, int UI_CFG_COLOR, int nParam, byte[] binResBuffer, String ux_type, int nELMMAX, int nIMGMAX, int nTSKMAX);
	public static native int EngineStartFromBuffer(byte[] binResBuffer, String ux_type, int nELMMAX, int nIMGMAX);
	public static native int EngineRender(int mIndex, Bitmap pBmp);
	public static native void EnginePushTPEvent(int mIndex, int code, int x, int y);
	public static native int InvokeJSWithString(int mIndex , String func,String mcontent);
	public static native void EngineSetLogLevel(int mIndex, int iActionLevel);
	public static native int UpdateTime(int mIndex , String isNow);
	public static native void EngineExit(int mIndex);
	public static native int EngineSetCallbackFunc(int UIEC_LIB_VER, String cls, String method);
	public static native int EngineSetCalCutOffestFunc(int UIEC_LIB_VER, String cls, String method);
	public static native int EngineSetGetObjectFunc(int UIEC_LIB_VER, String cls, String method);
	public static native int EngineStart(String szAPP, String ux_type, int nELMMAX, int nIMGMAX);
	public static native int InvokeJS(int mIndex,String func,int isNow);
	public static native byte[] GetUXFileDataFromBuffer(int UI_CFG_DX, byte[] binResBuffer, String fileName);
	public static native int UpdateInfo(int mIndex,String jsonObjectStr);
	public static native String EngineRenderArea(int mIndex,Bitmap bitmap);
	public static native int SetElmData(int mIndex, int nID, int nSIZE, int nFILEOPT, int nELMTYPE, byte[] data);
	public static native int RestoreVlaue(int mIndex, String string);
}
