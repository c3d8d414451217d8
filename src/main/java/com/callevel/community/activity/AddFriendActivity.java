/*
 * Shows the logged-in user's follows as a paged list and returns the one the user taps to the
 * calling activity. The paging object from setPagingBase fetches pages for the current login
 * user's id, fills a FansAdapter and shows an empty-state title when nothing comes back. onCreate
 * starts the first load and then wires the click handler. The chosen user goes back in the result
 * intent under "commuser" with RESULT_OK.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.callevel.community.adapter.FansAdapter;
import com.callevel.community.adapter.FollowsNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingBaseActivity;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.views.PagingListView;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.List;

public class AddFriendActivity extends PagingBaseActivity<CommunityUser> {

	private PagingListView listView;

	@Override
	public void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView is assigned in initData, which must already have run inside super.onCreate, or
		// the listener call below would hit a null field.
		this.getPagingBase().loadData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The clicked row position is one ahead of the data index, so row 1 maps to entry
				// 0 of the loaded list.
				CommunityUser commUser = getPagingBase().getDataList().get(
						position - 1);
				Intent intent = new Intent();
				intent.putExtra("commuser", commUser);
				setResult(Activity.RESULT_OK, intent);
				finish();
				CommunityAPI.finishActivityAnim(AddFriendActivity.this);
			}
		});
	}

	@Override
	protected void initData() {
		listView = getPagingBase().getListview();

		// Clears the list's own background and dividers so only the adapter's rows and the 10-unit
		// child margins set below shape the look.
		listView.setBackgroundResource(0);
		listView.setDividerHeight(0);
		this.setChildViewMargins(10, 10, 10, 10);

	}

	@Override
	public String setTopTitle() {
		return "我的好友";
	}

	@Override
	public PagingBase<CommunityUser> setPagingBase() {
		return new FollowsNetPaging(this,
				CommonUtils.getLoginUser(this).id) {

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj p = new PagingNoDataObj();
				p.setTitle("暂无数据");
				return p;
			}

			@Override
			protected ArrayAdapter<CommunityUser> setAdapter() {
				return new FansAdapter(AddFriendActivity.this,5);
			}

			@Override
			public List<CommunityUser> getListData(
					List<CommunityUser> resource) {
				// Each fetched page is shown as received, with no filtering or reordering.
				return resource;
			}

		};
	}

}
