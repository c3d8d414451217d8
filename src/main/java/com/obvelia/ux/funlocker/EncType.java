/*
 * Encoding kinds, each carrying a fixed int code read through Value().
 */
package com.obvelia.ux.funlocker;

public enum EncType {
	ENC_TPAD(0),
	ENC_OPPO(1),
	ENC_OTHER(2);
	private final int value;
	public int Value(){return value;}
	EncType(int  v){
		value = v;
	}
}
