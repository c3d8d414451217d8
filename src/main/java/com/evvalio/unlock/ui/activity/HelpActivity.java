/*
 * Shows a help page by loading an HTML file bundled in the app's assets into a WebView that is
 * built in code and placed in a container from the layout. onCreate fetches PhoneUtils, inflates
 * the layout, then runs initControls, showControls and initWebView in that order, because the last
 * two both use the help_sec container that initControls looks up. The top-left back icon and the
 * hardware back key both close the screen with the same slide-out animation. A nested
 * WebViewClient reloads a failed page once, preferring the cache.
 */
package com.evvalio.unlock.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 帮助界面
 */
public class HelpActivity extends Activity {
	/**
	 * Log tag name
	 */
	public static final String TAG = "HelpActivity";
	//------------
	// 值
	//------------
	/**
	 * 屏幕宽高
	 */
	private final int w = 480, h = 800;
	/**
	 * 视图距离顶部高度
	 */
	private final int help_sec_topMargin = 16;
	/**
	 * 手机工具类
	 */
	private PhoneUtils pu;
	/**
	 * url
	 */
	private String url = null;
	//------------
	// 控件
	//------------
	/**
	 * webView容器
	 */
	private LinearLayout help_sec;
	/**
	 * 顶部左侧返回图标
	 */
	public ImageView img_top_left;
	/**
	 * 标题
	 */
	private TextView text_top_center;

	//------------
	// Override方法
	//------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pu = PhoneUtils.getInstance(this);
		
		setContentView(R.layout.helpactivity);
		
		initControls();
		showControls();
		initWebView();
		
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 实例化了在Activity注册的所有控件
	 */
	private void initControls() {
        RelativeLayout top_title_rl = (RelativeLayout)findViewById(R.id.top_title_rl);
		// The title bar height comes from the theme's navigation height rather than the layout
		// XML, and its width stretches to the parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppThemeUtil.getInstance().getNavHeight(this));
		top_title_rl.setLayoutParams(layoutParams);
        img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
        text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
        text_top_center.setText(getString(R.string.help_logo));
        text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
        img_top_left.setVisibility(View.VISIBLE);//左侧图标
        img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);//图标定义
        img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
				HelpActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		help_sec = (LinearLayout) findViewById(R.id.help_sec);
		
	}
	
	/**
	 * 设置控件详细数据
	 */
	private void showControls() {
		LinearLayout.LayoutParams help_secParams = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The 16-unit margin is multiplied by the height scale PhoneUtils gives for an 800 design
		// height and truncated to int, e.g. a factor of 1.5 gives 24.
		help_secParams.topMargin = (int) (help_sec_topMargin * pu.getHScale(h));
		
		help_sec.setLayoutParams(help_secParams);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		
		WebView helpWebView = new WebView(this);
		helpWebView.setVerticalScrollBarEnabled(false);
		helpWebView.setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = helpWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		//设置WebView的客户端
		WebViewClient wvc = new helpWebViewClient();
		helpWebView.setWebViewClient(wvc);
		
		LinearLayout.LayoutParams webView_secParams = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The WebView fills the container, whose own height wraps its content.
		help_sec.addView(helpWebView, webView_secParams);

		// The page is read from the app's assets folder, not from the network.
		url = "file:///android_asset/funlocker_help_zh.html";
		helpWebView.loadUrl(url);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		
		// Returning true consumes the back key so the default handling does not also run; every
		// other key falls through to the superclass.
		case KeyEvent.KEYCODE_BACK:
			
			HelpActivity.this.finish();
			HelpActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			ret = true;
			break;
			
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	private class helpWebViewClient extends WebViewClient{
		/**
		 * 网页加载完成
		 */
		@Override
		public final void onPageFinished(WebView view, String url) {
			view.getContentHeight();
			
		}
		
		/**
		 * 加载网页过程中遇到的错误，改用缓存重新加载一次
		 */
		@Override
		public final void onReceivedError(WebView view, 
				int errorcode, String description, String faildUrl) {
			
			// Only a view still on LOAD_DEFAULT is retried; switching to LOAD_CACHE_ELSE_NETWORK
			// before reloading makes a second error on the same view fail this check, so the retry
			// cannot repeat endlessly.
			if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				view.loadUrl(faildUrl);
			}
		}
	}
	
}
