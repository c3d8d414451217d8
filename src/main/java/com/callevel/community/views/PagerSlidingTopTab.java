package com.callevel.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.callevel.community.control.PhoneScreenUtil;
import com.evvalio.unlock.ui.widget.view.PagerSlidingTabStrip;

/**
 * The tab strip with sizes given for a 720-pixel-wide screen (text size too), expanded tabs by
 * default, the indicator drawn under the underline and, with the sign line on, dividers between tabs.
 */
public class PagerSlidingTopTab extends PagerSlidingTabStrip {

	private final PhoneScreenUtil screen;
	private int dividerColor = 0x1A000000;
	private boolean isSignLine = true;

	public PagerSlidingTopTab(Context context) {
		this(context, null);
	}

	public PagerSlidingTopTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen = PhoneScreenUtil.getInstance(context);
		setShouldExpand(true);
		setIndicatorHeight(8);
		setUnderlineHeight(2);
		setTabPaddingLeftRight(24);
		setTextSize(28);
	}

	@Override
	protected int scale(int size) {
		return screen.get720WScale(size);
	}

	@Override
	protected void applyTextSize(TextView tab, int textSize) {
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(textSize));
	}

	@Override
	protected void drawLines(Canvas canvas, float left, float right, int height) {
		drawIndicator(canvas, left, right, height);
		drawUnderline(canvas, height);
		if (isSignLine) {
			paint.setColor(dividerColor);
			int inset = height / 4;
			for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
				View tab = tabsContainer.getChildAt(i);
				canvas.drawRect(tab.getRight(), inset, tab.getRight() + 1, height - inset, paint);
			}
		}
	}

	/** Whether dividers are drawn between the tabs. */
	public void setIsSignLine(boolean isSignLine) {
		this.isSignLine = isSignLine;
		invalidate();
	}
}
