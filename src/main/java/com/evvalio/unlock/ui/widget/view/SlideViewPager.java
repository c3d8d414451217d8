/*
 * ViewPager that turns a horizontal drag longer than a twelfth of the screen width into a one-page
 * step on release. DOWN records the start x and current page, and the first MOVE of a gesture
 * records them again. UP compares the drag with slideSize and calls setCurrentItem itself,
 * returning true. Shorter drags, steps past either end, and every drag while setPageSize has not
 * set a positive count go to the standard ViewPager handling.
 */
package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;

public class SlideViewPager extends ViewPager {
	private float mLastMotionX;
	/**
	 * Page count from setPageSize; while it is 0, release handling is left entirely to ViewPager.
	 */
	private int pagesize = 0;
	private boolean isTouchStart = true;
	private int slideSize = 0;
	private int page = 0;

	public SlideViewPager(Context context) {
		super(context);
		// Swipe threshold: on a 720 px wide screen this is 60 px.
		slideSize = TTApplication.getPhoneUtils().getPhoneScreen().widthPixels / 12;
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		slideSize = TTApplication.getPhoneUtils().getPhoneScreen().widthPixels / 12;
	}

	public void setPageSize(int size) {
		pagesize = size;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (Config.__DEBUG_3_5_8__)
				Log.e("rrrrrrrrrrrr", mLastMotionX + ";" + x);
			page = getCurrentItem();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The start x and page are set on DOWN, taken again on the first MOVE, and are reset on UP.
			if (isTouchStart) {
				page = getCurrentItem();
				mLastMotionX = x;
				isTouchStart = false;
			}
			if (Config.__DEBUG_3_5_8__)
				Log.e("sssssssssssssss", mLastMotionX + ";" + x);
			break;
		case MotionEvent.ACTION_UP:
			isTouchStart = true;
			if (Config.__DEBUG_3_5_8__)
				Log.e("aaaaaaaaaaaaa", (x - mLastMotionX) + ";" + slideSize);
			if (pagesize > 0) {
				// Leftward drag, e.g. start 400 and end 300 gives -100, which is below -60, so the
				// pager moves to page + 1.
				if (x - mLastMotionX < -slideSize) {
					if (page < pagesize) {
						setCurrentItem(page + 1);
						return true;
					}
				} else if (x - mLastMotionX > slideSize) {
					if (page > 0) {
						setCurrentItem(page - 1);
						return true;
					}
				} else {
					return super.onTouchEvent(ev);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
