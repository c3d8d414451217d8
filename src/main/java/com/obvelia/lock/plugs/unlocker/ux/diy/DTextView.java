/*
 * Makes a text view the user can drag with one finger, and keeps it inside a screen-sized box when
 * the finger lifts. Each move event shifts the view by the finger's offset from the down point and
 * records the new bounds in a shared static array. On release, any edge that has left the screen
 * bounds is pulled back with layout(), and a 300 ms translate animation runs from the old offset
 * back to zero.
 */
package com.obvelia.lock.plugs.unlocker.ux.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evvalio.constants.Config;

public class DTextView extends TextView {
	private Context mcontext;
	private int mPreviousx = 0;
	private int mPreviousy = 0;
	private int screenW;
	private int screenH;
	/**
	 * Static, so every instance writes the same left, top, right, bottom array; it holds the
	 * bounds from the last drag move of any instance.
	 */
	public static int[] mCurrentLayout = new int[4];
	
	private TranslateAnimation trans;
	public DTextView(Context context,int w,int h) {
		super(context);
		mcontext = context;
		screenW = w;
		screenH = h;
	}
	public DTextView(Context context, AttributeSet attribute, int style) {
		super(context, attribute, style);
		mcontext = context;
	}
	private boolean record_lay = false;

	public int[] getCurrentLayout() {
		return mCurrentLayout;
	}
	public DTextView(Context context, AttributeSet attribute) {
		this(context, attribute, 0);
		mcontext = context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	 	final int iAction = event.getAction();
		final int iCurrentx = (int) event.getX();
		final int iCurrenty = (int) event.getY();
		switch (iAction) {
		case MotionEvent.ACTION_DOWN:
			mPreviousx = iCurrentx;
			mPreviousy = iCurrenty;
			break;
		case MotionEvent.ACTION_MOVE:
			// Event coordinates are relative to the view, so the delta is how far the finger has
			// moved from the down point inside the view.
			int iDeltx = iCurrentx - mPreviousx;
			int iDelty = iCurrenty - mPreviousy;
			int iLeft = getLeft();
			int iTop = getTop();
			if (iDeltx != 0||iDelty != 0) {
				layout(iLeft + iDeltx, 
						    iTop + iDelty, 
					   iLeft + iDeltx + getWidth(),
					   iTop + iDelty + getHeight());				
			}
			mCurrentLayout[0] = iLeft + iDeltx;
			mCurrentLayout[1] = iTop + iDelty;
			mCurrentLayout[2] = iLeft + iDeltx + getWidth();
			mCurrentLayout[3] = iTop + iDelty + getHeight();
			// This works out to the old mPreviousx and mPreviousy. After the view moves by the
			// delta, the finger sits at the same point inside the view again, so that point stays
			// the reference for the next move.
			mPreviousx = iCurrentx - iDeltx;
			mPreviousy = iCurrenty - iDelty;
			break;
		case MotionEvent.ACTION_UP:
			// Snap the view back inside the screen and animate from the old offset
			int disX=0;
			int disY=0;
			if(getTop()<0){
				int dis = getTop();
				Log.e("DTextView ", "onTouchEvent  getTop="+dis);
			     layout(getLeft(), 0, getRight(), getHeight());
			     disY = (dis-(getTop()));
			     Log.e("DTextView ", "onTouchEvent  disY="+disY);
			}else if(getBottom()>screenH){
				Log.e("DTextView ", "onTouchEvent  getBottom()="+getBottom());
				// This equals getBottom() - screenH. For example, with screenH 800, top 750 and
				// height 100, disY is 50, the view is laid out at 700..800, and the animation
				// starts 50 px lower.
				disY = (getHeight()-screenH+getTop());
				 layout(getLeft(), (screenH-getHeight()), getRight(), (screenH));
			}
			if(getLeft()<0){				
			     disX = getLeft();
			     layout(0, getTop(), getWidth(), getBottom());
			}else if(getRight()>screenW){
				disX = (getWidth()-screenW+getLeft());
				layout(screenW-getWidth(), getTop(), screenW, getBottom());
			}
			if(disX != 0 || disY != 0){
				if(Config.__DEBUG_3_5_0__) Log.e("DTextView ", "onTouchEvent  disX="+disX);
				if(Config.__DEBUG_3_5_0__) Log.e("DTextView ", "onTouchEvent  disY="+disY);
				 trans = new TranslateAnimation(disX, 0, disY, 0);
		         trans.setDuration(300);
		         startAnimation(trans);
			}
			record_lay = true;
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the view keeps getting the MOVE and UP events
		// after a DOWN.
		return true;
	}
}
