/*
 * Shows a paged grid of one user's photos, selected by the intent extra "uid". onCreate stores the
 * uid before calling super.onCreate, because setChildView passes it to PhotoNetPaging. After
 * super.onCreate, the pager gets the configured progress resource and starts loading.
 * startPhotoActivity is the launcher and passes the uid.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.callevel.community.adapter.PhotoNetPaging;
import com.callevel.community.base.PagingGirdBase;
import com.callevel.community.base.TopBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityImageItem;

/**
 * 展示个人的所有图片
 *
 */
public class MyPhotoActivity extends TopBaseActivity {
	private PagingGirdBase<CommunityImageItem> pagingGirdBase;
	private String uidString;
	@Override
	public String setTopTitle() {
		return "相册";
	}

	@Override
	public View setChildView(LayoutInflater layoutInflater) {
		// uidString must already be set at this point; onCreate assigns it before calling
		// super.onCreate.
		pagingGirdBase = new PhotoNetPaging(this, uidString);
		return pagingGirdBase.getView();
	}

	@Override
	public void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(getIntent() != null){
			if(getIntent().hasExtra("uid")){
				uidString = getIntent().getStringExtra("uid");
				super.onCreate(savedInstanceState);
				// pagingGirdBase is only assigned in setChildView, so this line depends on the
				// base onCreate having called setChildView already.
				pagingGirdBase.useProgressRes(CommunityAPI.getInstance(this)
						.getCommunityConfig().getProgressRes());
				pagingGirdBase.loadData();
			}
		}
	}

	/**
	 * 传入uid，跳转到该用户的相册界面
	 */
	public static void startPhotoActivity(Activity mActivity, String uid) {
		// A null uid starts nothing.
		if(uid != null){
			Intent intent = new Intent(mActivity, MyPhotoActivity.class);
			intent.putExtra("uid", uid);
			mActivity.startActivity(intent);
		}
	}
}
