package com.callevel.community.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that slides away as the user drags the list
 * below it upwards, and comes back when the list is dragged down from its top. The last child
 * gets the header's height on top of its own, so it fills the screen once the header is gone.
 */
public class TractionLayout extends LinearLayout {

	private float showHeight = -1;
	private float lastY;
	private float downY;
	private int touchSlop;

	public TractionLayout(Context context) {
		this(context, null);
	}

	public TractionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** How much of the header is shown now, in pixels. */
	public float getShowHeight() {
		return showHeight < 0 ? headerHeight() : showHeight;
	}

	/** The header grows (or shrinks) by delta pixels: the shown part follows it. */
	public void setShowHeight(int delta) {
		showHeight = Math.max(0, getShowHeight() + delta);
		apply();
	}

	private int headerHeight() {
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}

	private void apply() {
		int hidden = (int) Math.max(0, Math.min(headerHeight(), headerHeight() - getShowHeight()));
		scrollTo(0, hidden);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		if (count < 2) {
			return;
		}
		int height = getMeasuredHeight();
		for (int i = 1; i < count - 1; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				height -= child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			}
		}
		View last = getChildAt(count - 1);
		MarginLayoutParams lp = (MarginLayoutParams) last.getLayoutParams();
		last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		apply();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop) {
				lastY = ev.getY();
				if (dy < 0) {
					return getShowHeight() > 0;
				}
				return getShowHeight() < headerHeight()
						&& !canScrollUp(this, (int) ev.getRawX(), (int) ev.getRawY());
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			showHeight = Math.max(0, Math.min(headerHeight(), getShowHeight() + ev.getY() - lastY));
			lastY = ev.getY();
			apply();
		}
		return true;
	}

	/** Whether a view under the given screen point can still scroll its content down. */
	private static boolean canScrollUp(View view, int rawX, int rawY) {
		Rect rect = new Rect();
		if (view.getVisibility() != VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(rawX, rawY)) {
			return false;
		}
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollUp(group.getChildAt(i), rawX, rawY)) {
					return true;
				}
			}
		}
		return false;
	}

}
