package com.obvelia.lock.plugs.widget.redBall;

/**
 * 小球的位置，"y" 属性动画通过 getY/setY 改变它
 */
public class BallHolder {
	private float x;
	private float y;

	public BallHolder(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
