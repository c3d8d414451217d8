/*
 * Lists users tied to a given user id: followers when type is 0, and followed users for any other
 * type. Tapping a user opens their profile screen. Arguments are read in SuperonCreat, so userId,
 * type and the two flags are set before setPagingBase chooses the paging class and empty-state
 * text.
 */
package com.callevel.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evvalio.unlock.R;
import com.callevel.community.activity.PersonDataActivity;
import com.callevel.community.adapter.FansAdapter;
import com.callevel.community.adapter.FansNetPaging;
import com.callevel.community.adapter.FollowsNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.obj.CommunityUser;

import java.util.List;

public class FansListFragment extends BasePagingFragment<CommunityUser> {

	private String userId;
	private int type;
	private boolean isMine;
	private boolean isSuperUser;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void SuperonCreat() {
		super.SuperonCreat();
		Bundle bundle = getArguments(); // 从activity传过来的Bundle
		// Arguments must be attached before the fragment is created. Missing keys read as null, 0
		// or false, and a type of 0 means the follower list.
		userId = bundle.getString("userId");
		type=bundle.getInt("type");
		isMine= bundle.getBoolean("isMine");
		isSuperUser= bundle.getBoolean("isSuperUser");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A load starts on each view creation, including when the cached root view is reused.
		getPagingBase().loadData();
		getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// Position 0 is treated as a non-data row, so tapping the first user (position 1)
				// opens index 0.
				openOtherUserInfo(getPagingBase().getDataList().get(arg2 - 1));
			}
		});

	}
	private void openOtherUserInfo(CommunityUser commUser) {
		Intent intent = new Intent(getActivity(), PersonDataActivity.class);
		intent.putExtra("userId",commUser.getId());
		getActivity().startActivity(intent);
		CommunityAPI.startActivityAnim(getActivity());
	}

	@Override
	protected void initData() {
		// Runs once per cached root view: no dividers and the community background colour.
		getPagingBase().getListview().setDividerHeight(0);
		getPagingBase().getListview().setBackgroundResource(R.color.community_bg);
	}
	@Override
	public PagingBase<CommunityUser> setPagingBase() {
		// Only 0 selects the follower list; for example, 1 falls through to the followed-users
		// list.
		if(type==0){
			return new FansNetPaging(getActivity(), userId) {
				@Override
				protected PagingNoDataObj setEmptyObj() {
					PagingNoDataObj d=new PagingNoDataObj();
					// The empty-list text depends on whether the list belongs to the current user.
					if(isMine){
						d.setTitle("您还没有粉丝，多参加活动有助于收获粉丝哦~");
					}else{
						d.setTitle("TA一个粉丝也没有~关注TA吧！");
					}
					return d;
				}

				@Override
				protected ArrayAdapter<CommunityUser> setAdapter() {
					// The same type value is handed to the adapter, so both branches use one
					// adapter class.
					return new FansAdapter(getActivity(),type);
				}

				@Override
				public List<CommunityUser> getListData(List<CommunityUser> t) {
					return t;
				}
			};
		}else {
			return new FollowsNetPaging(getActivity(), userId) {
				@Override
				protected PagingNoDataObj setEmptyObj() {
					PagingNoDataObj d=new PagingNoDataObj();
					// In the followed-users branch, the empty text depends on isSuperUser.
					if(isSuperUser){
						d.setTitle("暂时还没有关注的人~");
					}else{
						d.setTitle("暂无数据");
					}
					return d;
				}

				@Override
				protected ArrayAdapter<CommunityUser> setAdapter() {
					return new FansAdapter(getActivity(),type);
				}

				@Override
				public List<CommunityUser> getListData(List<CommunityUser> t) {
					return t;
				}
			};
		}
	}

}
