/*
 * Shows a paged list of users fetched through FansNetPaging and lets the user follow someone by
 * tapping their row. Tapping a user who is not yet followed sends a follow request. On success
 * that user is marked as followed, the returned message is shown and the list reloads. The
 * right-hand top button closes the screen.
 */
package com.callevel.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.adapter.FansAdapter;
import com.callevel.community.adapter.FansNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingBaseActivity;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.views.PagingListView;

import java.util.List;

public class RecommendedUsersActivity extends PagingBaseActivity<CommunityUser> {
	private PagingListView listView;
	@Override
	protected void initData() {
		// listView is taken from the paging base here; the item click listener set up in onCreate
		// relies on this assignment.
		listView = getPagingBase().getListview();
		listView.setBackgroundResource(R.drawable.community_item_feed_list_bg);
		listView.setDividerHeight(0);
        setChildViewMargins(10, 10, 10, 10);
	}
	@Override
	public PagingBase<CommunityUser> setPagingBase() {
		// An anonymous FansNetPaging, given a null second argument, supplies the empty-state
		// title, the row adapter and an identity mapping of the fetched list.
		return new FansNetPaging(this, null){

			@Override
			protected PagingNoDataObj setEmptyObj() {
	            PagingNoDataObj obj = new PagingNoDataObj();
	            obj.setTitle("暂无数据");
	            return obj;
			}

			@Override
			protected ArrayAdapter<CommunityUser> setAdapter() {
				return new FansAdapter(RecommendedUsersActivity.this,6);
			}

			@Override
			public List<CommunityUser> getListData(List<CommunityUser> t) {
				return t;
			}

		};
	}

	@Override
	public String setTopTitle() {
		return "推荐关注";
	}

	@Override
	public void initView() {
	}
	private CommunityUser commUser;
	private CommunityDataImp communityDataImp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动网络请求，加载数据
		getPagingBase().loadData();
		// communityDataImp is created before the click listener below is attached, and that
		// listener is its only user.
		communityDataImp = new  CommunityDataDao(this);
		// The right-hand "跳过" button closes the screen with the finish animation, the same way
		// back does.
		showRightView("跳过", CommunityAPI.getInstance(this).getPhoneScreenImp().getNormalTextSize()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				CommunityAPI.finishActivityAnim(RecommendedUsersActivity.this);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are shifted by one before the data list is indexed, so tapping row
				// 1 selects item 0.
				commUser = getPagingBase().getDataList().get(position - 1);
				// Users who are already followed are ignored, and no request is sent for them.
				if(!commUser.getHasFollow()){
					communityDataImp.followUser(commUser, new CallBack<String>() {

						@Override
						public void onSuccess(String lastdata, String t) {
							// On success the tapped user is flagged locally, the server message t
							// is shown and the whole list is fetched again.
							commUser.setHasFollow(true);
							Toast.makeText(RecommendedUsersActivity.this, t, Toast.LENGTH_SHORT).show();
							getPagingBase().loadData();
						}

						@Override
						public void onFailed(String error) {
							Toast.makeText(RecommendedUsersActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}

}
