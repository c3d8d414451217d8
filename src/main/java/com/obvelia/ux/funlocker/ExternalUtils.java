/*
 * Registers three callbacks with the native engine, each naming a method on RenderView. The class
 * name is given in the slash-separated form that JNI uses. initEngineCallback makes all three
 * registrations in turn, passing 0 as the first argument each time.
 */
package com.obvelia.ux.funlocker;

/**
 *引擎工具类	
 */

public final class ExternalUtils extends DrawLockScreen{
	
	private final static String TAG = ExternalUtils.class.getSimpleName();
	private final static String CLASS_NAME = "com/obvelia/ux/funlocker/RenderView";
	private final static String METHOD_NAME = "UXLaunch";
	
	public static void initEngineCallback(){
		EngineSetCallbackFunc();
		EngineSetCalCutOffestFunc();
		EngineSetGetObjectFunc();
	}
	
	/**
	 * Package-private overloads without arguments, which sit alongside the inherited native
	 * methods of the same names.
	 */
	static int EngineSetCallbackFunc() {
		return EngineSetCallbackFunc(0 ,CLASS_NAME, METHOD_NAME);
	}
	
	static int EngineSetCalCutOffestFunc() {
		return EngineSetCalCutOffestFunc(0,CLASS_NAME,"CallBack");
	}
	
	static int EngineSetGetObjectFunc() {
		return EngineSetGetObjectFunc(0,CLASS_NAME,"getObject");
	}
}
