/*
 * Loads pages of users for a paged list and serves as its own result callback. Setting the load
 * callback starts the request. The first page fetches the fans of the given user id, or
 * recommended users when the id is null, and later pages use the next-page token saved by the
 * previous result. Without a network an empty result is delivered, and on the first page a retry
 * screen that reloads page 1 is shown.
 */
package com.callevel.community.adapter;

import android.app.Activity;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.control.CommunityUtils;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.UserInfoImp;
import com.callevel.community.obj.CommunityUser;

import java.util.List;

public abstract class FansNetPaging extends
		PagingBase<CommunityUser>implements
		CallBack<List<CommunityUser>> {

	public FansNetPaging(final Activity context,String id) {
		super(context);
		this.communityDataImp = new CommunityDataDao(context);
		this.userInfoImp = CommunityAPI.getUserInfoImp();
		this.userId = id;
	}

	private CommunityDataImp communityDataImp;
	private BasePagingLoadCallBack<CommunityUser> callBack;
	private UserInfoImp userInfoImp;
	private String userId;

	@Override
	public void setCallBack(
			BasePagingLoadCallBack<CommunityUser> callBack) {
		this.callBack = callBack;
		if (CommunityUtils.hasNetWork()) {
			if (getCurrentPage() == 1) {
					if(userId!=null){
						communityDataImp.getFansList(userId,this);
					} else {
						communityDataImp.getRecommendedUsers(this);
					}
			} else {
				communityDataImp.getFansNextData(getNextPage(), this);
			}
		} else {
			if (getCurrentPage() == 1) {
				callBack.onSuccess(null);
				PagingNoDataObj noNetObj = new PagingNoDataObj();
				noNetObj.setTitle("网络不给力呀！稍后再试吧~");
				noNetObj.setRetry("点击重试");
				noNetObj.setClickListen(new PagingNoDataObj.RetryClickListen() {
					@Override
					public void onClick() {
						if (CommunityUtils.hasNetWork()) {
							loadData(1);
						} else {
							TTApplication.showToast("网络君不给力呢，请检查您的网络");
						}
					}
				});
				noNetObj.setRes(R.drawable.no_net_default_img);
				showNoNet(noNetObj);
			} else {
				TTApplication.showToast("网络君不给力呢，请检查您的网络");
				callBack.onSuccess(null);
			}
		}
	}

	@Override
	public void onSuccess(String nextPage,List<CommunityUser> t) {
		// A non-null token means another page exists: it is stored for getFansNextData and the
		// paging status is set true. A null token clears both.
		if (nextPage != null) {
			setNextPage(nextPage);
			setpStatus(true);
		} else {
			setNextPage(null);
			setpStatus(false);
		}
		if(callBack!=null) {
			callBack.onSuccess(t);
		}
	}

	@Override
	public void onFailed(String error) {
		// The error text is not passed on; the load callback only learns that the request failed.
		if (callBack != null) {
			callBack.onFailed();
		}
	}
}
