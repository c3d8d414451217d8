/*
 * Pairs a fixed name, given at construction and returned by getRet, with an action that subclasses
 * implement.
 */
package com.obvelia.ux.funlocker;

public abstract class HandlerFunc{
	private String ret;
	
	public HandlerFunc(String ret){
		this.ret = ret;
	}
	
	public String getRet() {
		return ret;
	}
	public abstract void handlerMethod(  final String RET);
}
