/*
 * Maps each of the two action kinds to a fixed broadcast action string, which Value() returns.
 */
package com.obvelia.ux.funlocker;

public enum ActionType {
	FLAG_ACTION_CALLEVEL("ki.tp.action.broadcast.JS_INVOKED"),
	FLAG_ACTION_OTHERS("ki.tp.action.broadcast.JS_INVOKED_OTHER");

	private final String value;
	public String Value(){return value;}
	ActionType(String value){
		this.value = value;
	}
};
