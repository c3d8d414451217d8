/*
 * Draws the image clipped to a rounded rectangle, with an optional white rounded band around it.
 * onLayout sets borderRectF to the whole view and roundRect to that area inset by borderWidth on
 * every side. draw fills borderRectF with white when a border is set. It then paints a white
 * rounded mask in a layer and draws the image into a second layer whose SRC_IN paint keeps it only
 * inside the mask. The setters only store values and invalidate, so roundRect picks up a new
 * borderWidth only at the next layout.
 */
package com.callevel.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilletImageView extends ImageView {

	private final RectF roundRect = new RectF();

	private final RectF borderRectF = new RectF();

	/**
	 * Corner radius in pixels; the default of 6 is not scaled by density.
	 */
	private float rect_adius = 6;
	private final Paint maskPaint = new Paint();
	private final Paint zonePaint = new Paint();
	private float borderWidth = 0.0F;

	public FilletImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public FilletImageView(final Context context) {
		super(context);
		this.init();
	}

	private void init() {
		this.maskPaint.setAntiAlias(true);
		this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		this.zonePaint.setAntiAlias(true);
		this.zonePaint.setColor(0xFFFFFFFF);
	}

	/**
	 * Takes dp: a radius of 8 at density 2.0 becomes 16 px.
	 */
	public void setRectAdius(final float adius) {
		final float density = this.getResources().getDisplayMetrics().density;
		this.rect_adius = adius * density;
		this.invalidate();
	}

	/**
	 * Takes the radius in raw pixels, with no density scaling.
	 */
	public void setAdius(final float adius) {
		this.rect_adius = adius;
		this.invalidate();
	}

	public void setRectAdius(final float adius, final int border) {
		final float density = this.getResources().getDisplayMetrics().density;
		// The border is converted the same way: 2 at density 3.0 becomes 6 px.
		this.borderWidth = border * density;
		this.rect_adius = adius * density;
		this.invalidate();
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = this.getWidth();
		int h = this.getHeight();
		// Example: a 100x100 view with a 6 px border gives roundRect 6,6 to 94,94 inside
		// borderRectF 0,0 to 100,100.
		this.roundRect.set(this.borderWidth, this.borderWidth, w - this.borderWidth, h - this.borderWidth);
		this.borderRectF.set(0, 0, w, h);

	}

	@Override
	public void draw(final Canvas canvas) {
		// 当要操作边界时，需要重写一下
		if (this.borderWidth != 0.0F) {
			canvas.drawRoundRect(this.borderRectF, this.rect_adius, this.rect_adius, this.zonePaint);
		}
		canvas.saveLayer(this.borderRectF, this.zonePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(this.roundRect, this.rect_adius, this.rect_adius, this.zonePaint);
		// Everything drawn into this layer is composited with SRC_IN onto the mask below, so image
		// pixels outside the rounded rectangle are dropped.
		canvas.saveLayer(this.borderRectF, this.maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}
}
