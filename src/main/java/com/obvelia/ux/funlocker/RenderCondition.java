/*
 * Three render states with int codes 0, 1 and 2, each described by its own comment.
 */
package com.obvelia.ux.funlocker;

/**
 * 渲染条件
 *
 */

public enum RenderCondition {
	/**
	 * 恢复引擎渲染
	 */
	RENDER_START(0),
	/**
	 * 暂停引擎渲染
	 */
	RENDER_PAUSE(1),
	/**
	 * 停止引擎渲染
	 */
	RENDER_STOP(2);
	
	private final int value;
	
	RenderCondition(int value){
		this.value = value;
	}

}
