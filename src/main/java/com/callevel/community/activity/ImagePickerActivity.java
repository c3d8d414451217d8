/*
 * Shows one image full screen in a zoomable view. The image URL comes from the intent extra
 * "image". UILImageLoader loads the picture into a ScaleImageView that becomes the whole content
 * view. When the extra is absent, no content view is set at all.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.callevel.community.control.CommunityAPI;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.ScaleImageView;

public class ImagePickerActivity extends Activity{

	private String imageUrl = null;
	private ScaleImageView scaleImageView;
	private UILImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获取图片的url
		if(getIntent() != null){
			imageUrl = getIntent().getStringExtra("image");
		}
		super.onCreate(savedInstanceState);
		// Without a URL, neither the view nor the loader is created, and the screen stays empty.
		if(imageUrl != null){
			//可以放大缩小的imageview
			scaleImageView = new ScaleImageView(this);
			//加载图片的工具类
			imageLoader = new UILImageLoader(this);
			//设置imageview为显示设置主类的内容
			setContentView(scaleImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			//加载图片
			imageLoader.displayImage(imageUrl, scaleImageView);
			//更新scaleimageview
			scaleImageView.updateScale();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
}
