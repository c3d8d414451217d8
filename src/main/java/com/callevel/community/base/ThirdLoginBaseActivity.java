/*
 * Base login screen offering third-party sign-in icons inside the TopBaseActivity frame.
 * setChildView inflates the login layout and keeps it, initView looks up the icons and texts in it
 * and sizes them, and onCreate fills the texts from subclass hooks. onClick routes each icon click
 * by view id to the matching abstract login method.
 */
package com.callevel.community.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;

/**
 * 集合了第三方登录的一个基类
 * 
 *
 */
public abstract class ThirdLoginBaseActivity extends TopBaseActivity implements View.OnClickListener {
    
	
	@Override
	public String setTopTitle() {
		return "登录";
	}

	
	
	
	private TextView login_hint;
	private TextView login_top;
	private TextView login_bottom_tv;
	private ImageView login_sina;
	private ImageView login_qq;
	private ImageView login_wechat;
	
	private PhoneScreenImp phoneScreenImp;
	private View childView;

	@Override
	public View setChildView(LayoutInflater view) {
		// The inflated view is kept because initView looks up its widgets in it, so setChildView
		// must run before initView.
		childView = view.inflate(R.layout.community_third_login_base_layout, null);
		return childView;
	}
	
	@Override
	public void initView() {
		phoneScreenImp = CommunityAPI.getInstance(this).getPhoneScreenImp();
		login_sina = (ImageView)childView.findViewById(R.id.login_sina);
		login_qq = (ImageView)childView.findViewById(R.id.login_qq);
		login_wechat = (ImageView)childView.findViewById(R.id.login_wechat);
		login_hint = (TextView)childView.findViewById(R.id.login_hint);
		login_top = (TextView)childView.findViewById(R.id.login_top);
		login_bottom_tv = (TextView)childView.findViewById(R.id.login_bottom_tv);
		
		//用于设置ICON的大小和间隙
		LinearLayout.LayoutParams loginSina = new LinearLayout.LayoutParams(phoneScreenImp.get720WScale(138), phoneScreenImp.get720WScale(137));
		// One params object, with a scaled size and equal scaled margins on every side, is shared
		// by all three icons so they match.
		loginSina.setMargins(phoneScreenImp.get720WScale(20), phoneScreenImp.get720WScale(20), phoneScreenImp.get720WScale(20), phoneScreenImp.get720WScale(20));
		login_sina.setLayoutParams(loginSina);
		login_qq.setLayoutParams(loginSina);
		login_wechat.setLayoutParams(loginSina);
		// The WeChat icon is hidden, so its click branch only fires if a subclass shows it again.
		login_wechat.setVisibility(View.GONE);
		
		login_top.setTextColor(getResources().getColor(R.color.community_text_black));
		login_top.setTextSize(phoneScreenImp.getNormalTextSize());
		login_hint.setTextColor(getResources().getColor(R.color.community_text_light));
		login_hint.setTextSize(phoneScreenImp.getSmallTextSize());
		login_bottom_tv.setTextColor(getResources().getColor(R.color.community_text_light));
		login_bottom_tv.setTextSize(phoneScreenImp.getSmallTextSize());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The widgets used here are only assigned in initView, so it must already have run during
		// super.onCreate.
		login_top.setText(InitHintText());
		login_bottom_tv.setText(InitBottomText());
		InitClickText(login_hint);
		
		BindListen();
	}
     
	/**
	 * 点击按钮时自带的响应
	 */
	private void BindListen() {
		login_sina.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		login_wechat.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from views with any other id fall through and are ignored.
		switch(v.getId()){
		case R.id.login_sina:
			sinaLoginClick();
			break;
		case R.id.login_qq:
			qqLoginClick();
			break;
		case R.id.login_wechat:
			wechatLoginClick();
			break;
		}
	}

	//QQ
	public abstract void qqLoginClick();
	//微信
	public abstract void wechatLoginClick();
	//新浪
	public abstract void sinaLoginClick();
	//登录顶部的文字
	public abstract String InitHintText();
	//底部文字
	public abstract String InitBottomText();
	//设置提示文字
	public abstract void InitClickText(TextView tv_hint);
	
}
