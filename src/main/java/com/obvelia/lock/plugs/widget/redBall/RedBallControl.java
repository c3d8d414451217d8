/*
 * Singleton that creates the ball view and wires its touch handling. getBallView must run before
 * showBallView, which otherwise does nothing; showBallView starts the drop animation at once,
 * replays it on each touch release, and asks the listener whether to hide the view.
 */
package com.obvelia.lock.plugs.widget.redBall;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RedBallControl {
	private static RedBallControl instance = null;
	private BallAnimationView ball;

	public static RedBallControl getInstance() {
		if (instance == null)
			instance = new RedBallControl();
		return instance;
	}

	/**
	 * Each call replaces the view held by the singleton.
	 */
	public BallAnimationView getBallView(Context context, Bitmap bitmap) {
		ball = new BallAnimationView(context);
		ball.initShowBitmap(bitmap);
		return ball;
	}

	public void showBallView(final RedBallListener redBallListener) {
		if (ball != null) {
			ball.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View ballView, MotionEvent event) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					boolean isDownActon = false;
					int absX = Math.abs(x);
					DisplayMetrics dm = ballView.getResources()
							.getDisplayMetrics();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ballView.getWidth(), ballView.getHeight());
					// Touches above the view's top edge are not consumed.
					if (y < 0) {
						return false;
					}
					// Only ACTION_UP acts; other actions still return true so the rest of the
					// gesture arrives.
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (ball != null) {
							ball.startAnimation();
							if (redBallListener != null) {
								isDownActon = redBallListener.onDownComplete();
								if (isDownActon) {
									// INVISIBLE hides the ball but keeps its layout space.
									ball.setVisibility(View.INVISIBLE);
								}
							}
						}
						break;
					}
					return true;
				}
			});
			ball.startAnimation();
		}
	}

	/**
	 * onDownComplete returns true when the ball view should be hidden.
	 */
	public interface RedBallListener {
		boolean onDownComplete();
	}
}
