/*
 * Plain data holder pairing a text label and bitmap with a click listener.
 */
package com.evvalio.unlock.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

	/** 名称文字 */
	public String label;

	public Bitmap logo;

	/** 图标点击响应事件 */
	public View.OnClickListener listener;
}
