package com.obvelia.ux.funlocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * 锁屏主题的渲染视图：用主题数据启动引擎，把引擎画面画到自己的位图上，
 * 把触摸交给引擎，并把引擎脚本的调用交给 {@link JSCallback}
 */
public class RenderView extends View {

	private static final String TAG = RenderView.class.getSimpleName();
	private static final int ELM_MAX = 512;
	private static final int IMG_MAX = 256;
	private static final int TSK_MAX = 64;

	static {
		System.loadLibrary("uxengine");
	}

	/** 引擎实例号对应的视图，引擎回调时按实例号找回 */
	private static final SparseArray<RenderView> VIEWS = new SparseArray<RenderView>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final byte[] mUx;
	private final EngineCallBack mCallBack;
	private final ActionType mActionType;
	private final UXEngine mEngine = new UXEngine();
	private Bitmap mBitmap;
	private boolean mRendering = true;
	private boolean mReported = false;

	public interface EngineCallBack {
		void callback(UXEngine uxEngine);
	}

	/** 引擎启动和渲染的返回值，小于 0 表示失败 */
	public static class UXEngine {
		private int startRet = -1;
		private int renderRet;

		public int getRenderRet() {
			return renderRet;
		}

		public int getStartRet() {
			return startRet;
		}
	}

	public RenderView(Context context, byte[] ux, EngineCallBack callBack, ActionType actionType) {
		super(context);
		mUx = ux;
		mCallBack = callBack;
		mActionType = actionType;
	}

	public void startEngine() {
		ExternalUtils.initEngineCallback();
		int width = Utils.GetScreenWidth(getContext());
		int height = Utils.GetScreenHeight(getContext());
		mEngine.startRet = DrawLockScreen.EngineStartBuffer(width, height, 0, 0, mUx, "ux", ELM_MAX, IMG_MAX, TSK_MAX);
		if (mEngine.startRet < 0) {
			mEngine.renderRet = mEngine.startRet;
			mCallBack.callback(mEngine);
			return;
		}
		VIEWS.put(mEngine.startRet, this);
		invalidate();
	}

	public UXEngine getUXEngine() {
		return mEngine;
	}

	/** 引擎按屏幕档位区分资源 */
	public static boolean ischeckMode() {
		return true;
	}

	public void setModeData(String mode) {
		DrawLockScreen.InvokeJSWithString(mEngine.startRet, "setModeData", mode);
	}

	public void setNotifyLanguage(int language) {
		DrawLockScreen.InvokeJS(mEngine.startRet, "setNotifyLanguage", language);
	}

	public void restoreValue(String value) {
		DrawLockScreen.RestoreVlaue(mEngine.startRet, value);
	}

	public void setRenderState(RenderCondition condition) {
		mRendering = condition == RenderCondition.RENDER_START;
		if (condition == RenderCondition.RENDER_STOP && mEngine.startRet >= 0) {
			DrawLockScreen.EngineExit(mEngine.startRet);
			VIEWS.remove(mEngine.startRet);
			mEngine.startRet = -1;
		}
		invalidate();
	}

	public void resetView() {
		DrawLockScreen.InvokeJS(mEngine.startRet, "reset", 0);
		invalidate();
	}

	public void updateTime(String time) {
		DrawLockScreen.UpdateTime(mEngine.startRet, time);
		invalidate();
	}

	public void setPlayPhoto(String path) {
		DrawLockScreen.InvokeJSWithString(mEngine.startRet, "playPhoto", path);
		invalidate();
	}

	public void shakeView(int x, int y, int shake) {
		DrawLockScreen.InvokeJSWithString(mEngine.startRet, "shake", x + "," + y + "," + shake);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(Utils.GetScreenWidth(getContext()), widthMeasureSpec),
				getDefaultSize(Utils.GetScreenHeight(getContext()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mEngine.startRet < 0 || !mRendering || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
			mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		mEngine.renderRet = DrawLockScreen.EngineRender(mEngine.startRet, mBitmap);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		if (!mReported) {
			mReported = true;
			mCallBack.callback(mEngine);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEngine.startRet < 0) {
			return false;
		}
		DrawLockScreen.EnginePushTPEvent(mEngine.startRet, event.getActionMasked(), (int) event.getX(), (int) event.getY());
		invalidate();
		return true;
	}

	/**
	 * 引擎回调（由 ExternalUtils 注册）：脚本调用 func 并带上 value，在主线程交给 JSCallback
	 */
	static void UXLaunch(final int index, final String func, final String value) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				RenderView view = VIEWS.get(index);
				if (view != null && view.mCallBack instanceof JSCallback) {
					view.dispatch((JSCallback) view.mCallBack, func, value);
				}
			}
		});
	}

	private void dispatch(JSCallback js, String func, String value) {
		Utils.Log(TAG, mActionType.Value() + " " + func + " " + value);
		if ("JS_StartCommonFunc".equals(func)) {
			js.JS_StartCommonFunc(value);
		} else if ("JS_StartThirdApp".equals(func)) {
			js.JS_StartThirdApp(value);
		} else if ("JS_SavedValue".equals(func)) {
			js.JS_SavedValue(value);
		} else if ("JS_PlayPhoto".equals(func)) {
			js.JS_PlayPhoto(value);
		} else if ("JS_PlayUtils".equals(func)) {
			js.JS_PlayUtils(value);
		} else if ("JS_Callback".equals(func)) {
			js.JS_Callback(value);
		}
	}
}
