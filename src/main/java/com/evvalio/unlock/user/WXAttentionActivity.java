/*
 * Shows four instruction images and a button that calls ClientUtils.FocusWXPublic when the package
 * com.tencent.mm is installed, or shows a toast otherwise. onCreate binds the views, draws the
 * images, and sets text sizes scaled to screen width. It then wires the top-left icon and the
 * hardware back key to finish the screen with a slide-to-the-right animation.
 */
package com.evvalio.unlock.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.utils.ClientUtils;
import com.obvelia.common.utils.PhoneUtils;

public class WXAttentionActivity extends Activity {
	private static final String TAG = WXAttentionActivity.class.getSimpleName();
	private ImageView img_fir;
	private ImageView img_sec;
	private ImageView img_third;
	private ImageView img_four;
	private TextView btn_text;
	private PhoneUtils mPhoneUtils;
	
	public ImageView img_top_left;
	private TextView text_top_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_wx_attention);
		mPhoneUtils = TTApplication.getPhoneUtils();
		// Must run before DrawImage and the text setup below, because those use the fields it
		// assigns.
		findViewById();
		DrawImage();
		
		text_top_center.setText(getString(R.string.attention_wechat));
		// The returned view replaces the field, so the next setTextSize applies to what
		// ConverTextTypeface returns.
		text_top_center = TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), text_top_center);
		// Both sizes are fixed pixel values multiplied by getWScale(480) and then converted with
		// px2sp.
		text_top_center.setTextSize(mPhoneUtils.px2sp(26 * mPhoneUtils.getWScale(480)));
		btn_text.setTextSize(mPhoneUtils.px2sp(24 * mPhoneUtils.getWScale(480)));
		
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		
		img_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the exit uses these animations instead of the
				// default.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		btn_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks by package name whether the app is installed before calling
				// FocusWXPublic.
				if(mPhoneUtils.isExistsAppByPkgName("com.tencent.mm")){
					ClientUtils.FocusWXPublic(WXAttentionActivity.this);
				}else{
					mPhoneUtils.DisplayToast(getString(R.string.attention_wechat_afterInstall));
				}
			}
		});
	}
	/**
	 * Each background is built by getNewDrawable with getWScale(320) for both size factors.
	 * findViewById must have filled the four fields first.
	 */
	public void DrawImage(){
		img_fir.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.wx_attention_1, mPhoneUtils.getWScale(320), mPhoneUtils.getWScale(320)));
		img_sec.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.wx_attention_2, mPhoneUtils.getWScale(320), mPhoneUtils.getWScale(320)));
		img_third.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.wx_attention_3, mPhoneUtils.getWScale(320), mPhoneUtils.getWScale(320)));
		img_four.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.wx_attention_4, mPhoneUtils.getWScale(320), mPhoneUtils.getWScale(320)));
		
	}
	/**
	 * A no-argument overload of Activity.findViewById(int); the calls inside pass an int, so they
	 * reach the framework method rather than this one.
	 */
	public void findViewById(){
		img_top_left = (ImageView)findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)findViewById(R.id.top_template_center_tips);
		
		btn_text = (TextView)findViewById(R.id.open_wx_btn);
		img_fir = (ImageView)findViewById(R.id.img_wx_attention_fir);
		img_sec = (ImageView)findViewById(R.id.img_wx_attention_sec);
		img_third = (ImageView)findViewById(R.id.img_wx_attention_third);
		img_four = (ImageView)findViewById(R.id.img_wx_attention_four);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same animation as the top-left icon; the event is still handed to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks the runtime to collect and does not force it.
		System.gc();
	}
	

}
