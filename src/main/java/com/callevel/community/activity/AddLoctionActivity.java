/*
 * Lets the user pick a location from a paged list and hands it back to the caller.
 * LocationNetPaging loads pages into a LocationListAdapter and shows an empty-state title when
 * there are no entries. It also calls setpStatus(false) on each page it receives. onCreate starts
 * the first load and then attaches the click handler. A tap returns the entry's location and
 * detail strings under "location" and "detail" with RESULT_OK and closes the screen.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.callevel.community.adapter.LocationListAdapter;
import com.callevel.community.adapter.LocationNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingBaseActivity;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityLocation;
import com.callevel.community.views.PagingListView;

import java.util.List;

public class AddLoctionActivity extends PagingBaseActivity<CommunityLocation> {

	private PagingListView listView;

	@Override
	public void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView is only set in initData, so that method must have run during super.onCreate
		// before the listener is attached here.
		this.getPagingBase().loadData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// In debug mode, logs the clicked position next to the data size, which makes the
				// one-row offset used below visible.
				if (CommunityAPI.isDebugModel()) {
					Log.e("onItemClick", position + ";"
							+ getPagingBase().getDataList().size());
				}
				// Subtracts one from the row position: with three loaded items, rows 1 to 3 map to
				// indices 0 to 2.
				CommunityLocation cLocation = getPagingBase().getDataList()
						.get(position - 1);
				Intent intent = new Intent();
				// Only the two strings are returned, not the CommunityLocation object itself, so
				// the caller must read both extras by these keys.
				intent.putExtra("location", cLocation.getLocation());
				intent.putExtra("detail", cLocation.getDetail());
				setResult(Activity.RESULT_OK, intent);
				finish();
				CommunityAPI.finishActivityAnim(AddLoctionActivity.this);
			}
		});
	}
	@Override
	protected void initData() {
		listView = getPagingBase().getListview();
		// Drops dividers and background so the rows sit on the screen's background with the
		// 10-unit margins set next.
		listView.setDividerHeight(0);
		listView.setBackgroundResource(0);
		this.setChildViewMargins(10, 10, 10, 10);
	}

	@Override
	public String setTopTitle() {
		return "我的位置";
	}

	@Override
	public PagingBase<CommunityLocation> setPagingBase() {
		return new LocationNetPaging(this) {

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj p = new PagingNoDataObj();
				p.setTitle("暂无数据");
				return p;
			}

			@Override
			protected ArrayAdapter<CommunityLocation> setAdapter() {
				return new LocationListAdapter(AddLoctionActivity.this);
			}

			@Override
			public List<CommunityLocation> getListData(
					List<CommunityLocation> resource) {
				// Runs for every page before that page is passed through unchanged.
				setpStatus(false);
				return resource;
			}

		};
	}

}
