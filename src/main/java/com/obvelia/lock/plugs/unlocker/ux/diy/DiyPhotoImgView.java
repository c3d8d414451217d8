/*
 * Shows a photo that the user drags with one finger and rotates and scales with two, building the
 * transform matrix step by step from touch events. When the view comes from a layout, initView
 * must run before a bitmap is set, because setImageBitmap centres the picture using the screen
 * height stored there. Each new bitmap resets the matrix, which drops earlier moves. Touch
 * handling keeps the previous finger position, angle and spacing between events and applies only
 * the change since the last one.
 */
package com.obvelia.lock.plugs.unlocker.ux.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DiyPhotoImgView extends ImageView {
	private int screenW, screenH, bmWidth, bmHeight;
	private Matrix matrix;
	private Matrix savedMatrix;
	private int mode = 0;
	private float maxScale = 2, minScale = 1;
	private float Distance;
	private float DistanceTemp;
	private int startWidth = 0;
	private float piovtX = 0.5f;
	private float piovtY = 0.5f;
	/**
	 * Last single-finger position; each move translates by the difference from it.
	 */
	private PointF startPoint = null, mid;
	/**
	 * Divisor that turns a spacing change in pixels into a scale step: fingers moving 50 pixels
	 * apart scale by 50 / 1000 + 1 = 1.05.
	 */
	private int speed = 1000;
	private boolean startZoom = false;
	/**
	 * Becomes true after the first move of a drag, so that event only records the start point and
	 * the photo does not jump.
	 */
	boolean startMoveFlag = false;
	float d = 0f;
	/**
	 * Angle in degrees and finger spacing from the previous two-pointer event; the next event
	 * rotates and scales by the change from these.
	 */
	float temp = 0f;
	private PointF start;

	public DiyPhotoImgView(Context context, int w, int h) {
		super(context);
		this.screenW = w;
		this.screenH = h;
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.start = new PointF();
		this.startPoint = new PointF();
		this.mid = new PointF();
	}

	/**
	 * This layout constructor creates the matrices and points that touch handling uses.
	 */
	public DiyPhotoImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.start = new PointF();
		this.startPoint = new PointF();
		this.mid = new PointF();
	}

	/**
	 * Creates the matrices and points used by touch handling and setImageBitmap.
	 */
	public DiyPhotoImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.start = new PointF();
		this.startPoint = new PointF();
		this.mid = new PointF();
	}

	/**
	 * 初始化
	 * 
	 * @param screenWidth
	 * @param screenHigh
	 */
	public void initView(int screenWidth, int screenHigh) {
		this.screenW = screenWidth;
		this.screenH = screenHigh;
		// The matrix scale type makes the view draw the bitmap through the matrix passed to
		// setImageMatrix.
		this.setScaleType(ScaleType.MATRIX);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				screenW, screenH);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		this.setLayoutParams(lp);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		matrix.reset();
		savedMatrix.reset();
		setImageMatrix(matrix);
		if (bm != null) {
			bmWidth = bm.getWidth();
			bmHeight = bm.getHeight();

			float dy = 0;
			// 当图片原始高度大于控件高度，位置不用改变
			// 图片高小于控件高度，通过平移将图片移到控件的中心
			if (screenH > bmHeight) {
				// Integer division: screen height 800 and bitmap height 601 give 199 / 2 = 99.
				// Bitmaps at least as tall as the screen stay at the top.
				dy = (screenH - bmHeight) / 2;
			}
			matrix.postTranslate(0, dy);
			setImageMatrix(matrix);
		} else {
			bmWidth = 0;
			bmHeight = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Two-pointer handling ignores the action type, so any event with two fingers down counts,
		// including the one where the second finger lands.
		switch (event.getPointerCount()) {
		// 单点触碰效果
		case 1:
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float mX = event.getX() - startPoint.x;
				float mY = event.getY() - startPoint.y;

				if (startMoveFlag) {
					// 移动图片
					matrix.postTranslate(mX, mY);
				} else {
					// 第一次点击不移动
					startMoveFlag = true;
				}
				// 记录上次点的位置
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// 停止移动
				startMoveFlag = false;
				break;
			}
			// 停止多指缩放
			startZoom = false;
			// Going back to one finger clears startZoom, so the next pinch starts from a fresh
			// angle and spacing.
			break;
		// 双点触碰效果，两个手指同时触摸图片
		case 2:
			Distance = getDistance(event.getX(), event.getY(), event.getX(1),
					event.getY(1))
					- DistanceTemp;
			d = getAngle(event.getX(), event.getY(), event.getX(1),
					event.getY(1)) - temp;

			// 第一次触摸双点不缩放
			if (startZoom) {

				// Rotation and scale both pivot on the midpoint between the two fingers.
				matrix.postRotate(d, (event.getX() + event.getX(1)) / 2,
						(event.getY() + event.getY(1)) / 2);
				matrix.postScale(Distance / speed + 1, Distance / speed + 1,
						(event.getX() + event.getX(1)) / 2,
						(event.getY() + event.getY(1)) / 2);
			} else {

				// 第一次触摸双点开启多指触摸缩放模式
				startZoom = true;
			}
			// 记录双指连线的角度
			temp = getAngle(event.getX(), event.getY(), event.getX(1),
					event.getY(1));
			// 记录双指间距
			DistanceTemp = getDistance(event.getX(), event.getY(), event.getX(1),
					event.getY(1));
			// 关闭单点触碰效果
			startMoveFlag = false;
			break;
		// Three or more fingers stop both gestures.
		default:
			startMoveFlag = false;
			startZoom = false;
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	/**
	 * Returns the direction from point 1 to point 2 in degrees, from 0 up to 360, with y growing
	 * downward. For example, (0,0) to (-1,1) gives atan(-1) = -45, plus 180 = 135; identical
	 * points give 0.
	 */
	public static float getAngle(float x1, float y1, float x2, float y2) {

		float angle = 0;
		if (x1 == x2 && y1 < y2) {
			angle = 90;
		} else if (x1 == x2 && y1 > y2) {
			angle = 270;
		} else if (x1 < x2 && y1 == y2) {
			angle = 0;
		} else if (x1 > x2 && y1 == y2) {
			angle = 180;
		} else if (y1 < y2 && x1 < x2) {
			angle = (float) (Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180);
		} else if (y1 < y2 && x1 > x2) {
			angle = (float) (Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180 + 180);
		} else if (y1 > y2 && x1 > x2) {
			angle = (float) (Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180 + 180);
		} else if (y1 > y2 && x1 < x2) {
			// In this quadrant atan is negative, and adding 360 keeps the result positive: (0,0)
			// to (1,-1) gives 315.
			angle = (float) (360 + Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180);
		}
		return angle;

	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmap filtering and anti-aliasing smooth the photo while it is drawn rotated and
		// scaled.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
	}

}
