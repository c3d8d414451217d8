/*
 * Callbacks named after script-side actions; only JS_IsFullscreen returns a value, and the rest
 * take one or two arguments and return nothing.
 */
package com.obvelia.ux.funlocker;

public interface JSCallback {
	void JS_PlayMedia(String filename, int filetype);
	void JS_PlayPhoto(String index);
	void JS_PlayUtils(String pname);
	void JS_StartThirdApp(String jsonObj);
	void JS_StartCommonFunc(String functionl);
	void JS_SavedValue(String key);
	void JS_Callback(String pname);
	boolean JS_IsFullscreen();
}
