/*
 * Loads a user's feed into the paging list one page at a time. Page 1 is fetched by user id, and
 * later pages are fetched with the next-page token kept from the previous response. Each response
 * stores the new token, tells the base whether more pages exist, and then passes the items to the
 * base callback for display.
 */
package com.callevel.community.adapter;

import android.app.Activity;
import android.content.Context;

import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.PagingBase;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityFeed;

import java.util.List;

public  abstract  class UserFeedNetPaging extends PagingBase<CommunityFeed> {

	private String userId;
	private CommunityDataImp communityDataImp;
	private Context context;

	public UserFeedNetPaging(Activity context,String id) {
		super(context);
		this.context =context;
		userId=id;
		communityDataImp=new CommunityDataDao(context);
	}
	
	@Override
	public void setCallBack(final BasePagingLoadCallBack<CommunityFeed> callBack) {
		// Past page 1, the request uses only the token from the last response, so later pages
		// depend on an earlier successful load.
		if(getCurrentPage()==1){
			communityDataImp.getUserFeedList(userId, new CallBack<List<CommunityFeed>>() {
				
				@Override
				public void onSuccess(String nextPage, List<CommunityFeed> t) {
					// A null token ends paging: setpStatus(false) turns off load-more, so
					// onLoadMore stops moving to the next page.
					if(nextPage!=null){
						setNextPage(nextPage);
						setpStatus(true);
					}else{
						setNextPage(null);
						setpStatus(false);
					}
					if(callBack!=null){
						callBack.onSuccess(t);
					}
				}
				
				@Override
				public void onFailed(String error) {
					if(callBack!=null){
						callBack.onFailed();
					}
				}
			});
		}else{
			communityDataImp.getFeedNextData(getNextPage(), new CallBack<List<CommunityFeed>>() {
				
				@Override
				public void onSuccess(String nextPage, List<CommunityFeed> t) {
					if(nextPage!=null){
						setNextPage(nextPage);
						setpStatus(true);
					}else{
						setNextPage(null);
						setpStatus(false);
					}
					if(callBack!=null){
						callBack.onSuccess(t);
					}
				}
				
				@Override
				public void onFailed(String error) {
					if(callBack!=null){
						callBack.onFailed();
					}
				}
			});
		}
		
	}

}
