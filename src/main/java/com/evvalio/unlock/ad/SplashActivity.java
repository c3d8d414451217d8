/*
 * Shows an opening ad full screen and closes itself once the ad is done or a timeout passes.
 * onCreate picks the native-ad layout or the splash-ad layout from a compile-time flag. Either
 * path loads the ad through a helper class found by reflection at runtime and passes it listeners
 * that log events and decide when to close. On the native path, every close goes through one
 * shared runnable posted to the activity's handler, and onDestroy removes any pending posts of it.
 */
package com.evvalio.unlock.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.thirdad.gdt.GDTNativeAdListener;
import com.obvelia.thirdad.gdt.SplashAdListener;

import java.lang.reflect.Method;

public class SplashActivity extends Activity {
	private final static String TAG = SplashActivity.class.getSimpleName();
	/**
	 * This constant is true, so onCreate takes the native-ad path.
	 */
	private static final boolean isUserNativeAd = true;
	private RelativeLayout ad_container; // 自定义广告展示区域
	private ImageView ad_image;//点击展示的图片
	private ImageView image_close;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isUserNativeAd) {
			showOpenNativeAd();
		} else {
			showSplashAd();
		}
	}

	private void showOpenNativeAd() {
		setContentView(R.layout.activity_splash_with_native);
		ad_container = (RelativeLayout) findViewById(R.id.ad_container);
		ad_image = (ImageView) findViewById(R.id.ad_image);
		image_close = (ImageView)this.findViewById(R.id.image_close);
		image_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button finishes at once through the same runnable as the timers.
				handler.post(runnable);
			}
		});
		YouMengLogUtils.openad_new_get(this);
		// Ten-second fallback. It still fires if loading never calls back or the reflective call
		// below throws.
		handler.postDelayed(runnable, 10000);
		GDTNativeAdListener mGDTNativeAdListener = new GDTNativeAdListener() {
			@Override
			public void onGDTNativeAdLoaded(int adtype, final View.OnClickListener ad_image_OnClickListener) {
				ad_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != ad_image_OnClickListener) {
							ad_image_OnClickListener.onClick(v);
						}
						YouMengLogUtils.openad_new_click(SplashActivity.this);
					}
				});
				// After a load the ad stays three more seconds while the ten-second post is still
				// queued; whichever runs first finishes the activity.
				handler.postDelayed(runnable, 3000);
			}

			@Override
			public void onGDTNativeAdFail(int errorCode) {
				YouMengLogUtils.openad_new_geterror(SplashActivity.this, errorCode);
				handler.post(runnable);
			}
		};
		try {
			// Resolved by name at runtime and invoked as a static method. A missing class or
			// method, or an exception from the call, is only logged in the catch, which leaves the
			// timers to close the screen.
			Class<?> forName = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
			Class<?>[] types = new Class[] { Context.class, ViewGroup.class, int.class, GDTNativeAdListener.class };
			Method method = forName.getMethod("loadGdOpentAd", types);
			method.invoke(null, this, ad_container,R.id.ad_image, mGDTNativeAdListener);
		} catch (Exception e) {
			Log.e(TAG, "广告加载异常", e);
		}
	}
	/**
	 * Initialised with the instance fields before onCreate, so it is ready when the listeners post
	 * it. It can run more than once, e.g. from the close button and then a timer.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SplashActivity.this.finish();
			overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
		}
	};

	private void showSplashAd() {
		setContentView(R.layout.activity_splash);
		// Fifteen-second fallback for the splash path. The listener's dismiss and fail callbacks
		// call finish directly, without going through the runnable.
		handler.postDelayed(runnable, 15000);
		FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.splashcontainer);
		YouMengLogUtils.openad_get(this);
		SplashAdListener mSplashAdListener = new SplashAdListener() {
			@Override
			public void onAdDismissed() {
				Log.i(TAG, "splash dismissed");
				SplashActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}

			@Override
			public void onAdFailed(int errcode) {
				Log.i(TAG, "splash fail fail" + errcode);
				YouMengLogUtils.openad_geterror(SplashActivity.this, errcode);
				SplashActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}

			@Override
			public void onAdPresent() {
				Log.i(TAG, "splash  present");
				YouMengLogUtils.openad_click(SplashActivity.this);
				return;
			}
		};
		try {
			Class<?> forName = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
			Class<?>[] types = new Class[] { Context.class, ViewGroup.class, SplashAdListener.class };
			Method method = forName.getMethod("loadSplashAd", types);
			method.invoke(null, this, mFrameLayout, mSplashAdListener);
		} catch (Exception e) {
			Log.e(TAG, "广告加载异常", e);
		}
	}

	/**
	 * Back and Home key events are consumed here and not passed on to default handling, so Back
	 * does not close the ad.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			case KeyEvent.KEYCODE_HOME:
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending posts are removed so that a queued timer does not call finish after the activity
		// is gone.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

}
