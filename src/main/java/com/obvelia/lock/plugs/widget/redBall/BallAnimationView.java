/*
 * Custom view that draws a bitmap hanging from a red line at the top edge and drops it with a
 * bouncing animation. The ball holder keeps the y position the animator drives; each animation
 * frame calls invalidate, and onDraw draws the line down to that y and the bitmap at it.
 * initShowBitmap must be called first, because onDraw draws nothing while bitmap is null.
 */
package com.obvelia.lock.plugs.widget.redBall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class BallAnimationView extends View implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Static, so once one view on a screen at least 1080 pixels wide sets 150, every instance uses
	 * it and it never returns to 100.
	 */
	private static float BALL_SIZE = 100f;
	private Bitmap bitmap;
	AnimatorSet animation = null;
	Animator bounceAnim = null;
	private BallHolder ball = null;
	private Paint linePaint;
	private Paint mPaint;

	public BallAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint = new Paint();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public BallAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public BallAnimationView(Context context) {
		super(context);
		linePaint = new Paint();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	private void initView(Context context) {
		linePaint.setStrokeWidth(3);
		linePaint.setColor(context.getResources().getColor(R.color.red));
		if (TTApplication.getPhoneUtils().getPhoneScreen().widthPixels >= 1080) {
			BALL_SIZE = 150f;
		}
		// Starts at y 0; the x value is not used by onDraw.
		addBall((float) 50, (float) 0);
	}

	public void initShowBitmap(Bitmap bmp) {
		bitmap = bmp;
		// Scales to 80 percent, e.g. 200×100 becomes 160×80.
		bitmap = zoom(bitmap, (float) 0.8, (float) 0.8);
	}

	public Bitmap zoom(Bitmap bitmap, float wf, float hf) {
		Matrix matrix = new Matrix();
		matrix.postScale(wf, hf);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	private void createAnimation() {
		// Built once; the drop target is the view height minus BALL_SIZE at first start, e.g.
		// height 800 and size 150 give 650, so later resizes are not reflected.
		if (bounceAnim == null) {
			ObjectAnimator yBouncer = (ObjectAnimator) ObjectAnimator.ofFloat(
					ball, "y", ball.getY(), (float) getHeight() - BALL_SIZE)
					.setDuration(1500);
			BounceInterpolator bounceInterpolator = new BounceInterpolator();
			yBouncer.setInterpolator(bounceInterpolator);
			// Each update triggers invalidate so onDraw follows the ball.
			yBouncer.addUpdateListener(this);

			bounceAnim = new AnimatorSet();
			((AnimatorSet) bounceAnim).playTogether(yBouncer);
		}
	}

	public void startAnimation() {
		createAnimation();
		// Later calls replay the same animation.
		bounceAnim.start();
	}

	/**
	 * Creates the ball at the given x/y position.
	 */
	private BallHolder addBall(float x, float y) {
		BallHolder ballHolder = new BallHolder(x, y);
		ball = ballHolder;
		return ball;
	}

	/**
	 * Draws the string line from the top down to the ball, then the bitmap at the ball's position.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap != null){
			// The line runs down the bitmap's horizontal centre, using integer division.
			float startX = bitmap.getWidth()/2;
			float stopX = bitmap.getWidth()/2;
			float startY = 0;
			// The line extends a scaled 3 pixels past the ball's y so it reaches into the bitmap.
			float stopY = ball.getY()+getScale(3);
			canvas.drawLine(startX, startY, stopX, stopY, linePaint);
			canvas.drawBitmap(bitmap, 0, ball.getY(), mPaint);
		}
	}
	
	public int getScale(int input)
	{
		// Multiplies by the factor getWScale returns for 720 and truncates to an int.
		return (int) (input*TTApplication.getPhoneUtils().getWScale(720));
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		invalidate();
	}
}
