/*
 * Abstract LinearLayout base for widget views that only passes the attribute-set constructors
 * through, so every subclass must call one of them.
 */
package com.obvelia.lock.plugs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseWidgetLinearLayout extends LinearLayout {

	public BaseWidgetLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidgetLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
