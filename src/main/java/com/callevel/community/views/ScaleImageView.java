package com.callevel.community.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for one picture: fitted to the view, zoomed by pinching (up to four times),
 * moved by dragging when zoomed, fitted again by a double tap; a single tap dismisses it.
 */
public class ScaleImageView extends ImageView {

	private Matrix matrix;
	private float fitScale = 1f;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private DialogInterface.OnDismissListener ondismissListener;

	public ScaleImageView(Context context) {
		this(context, null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float target = Math.max(fitScale, Math.min(fitScale * 4, scale * detector.getScaleFactor()));
						float factor = target / scale;
						scale = target;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (ondismissListener != null) {
					ondismissListener.onDismiss(null);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				updateScale();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > fitScale) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	public void setOndismissListener(DialogInterface.OnDismissListener listener) {
		this.ondismissListener = listener;
	}

	/** Fits the current picture into the view, centred; waits for the layout if it has no size yet. */
	public void updateScale() {
		Drawable d = getDrawable();
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		setScaleType(ScaleType.MATRIX);
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		fitScale = scale = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateScale();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateScale();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

}
