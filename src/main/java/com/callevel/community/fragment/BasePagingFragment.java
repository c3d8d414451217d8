/*
 * Hosts a PagingBase as a fragment's whole view. In onCreate, the SuperonCreat hook runs first and
 * then the subclass supplies the paging object through setPagingBase. The paging view is created
 * once and reused as the root on later view creations. initData runs only on the first creation
 * unless refreshOnReCreateView returns true. firstLoad and MustLoad share a flag that records
 * whether a load has happened.
 */
package com.callevel.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.callevel.community.base.PagingBase;
import com.callevel.community.control.CommunityAPI;

public abstract class BasePagingFragment<T> extends Fragment {

	private PagingBase<T> pagingBase;
	private View rootView;
	private boolean hasRootView=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook runs before setPagingBase, so subclasses can read their arguments first.
		// FansListFragment relies on this to pick its list type.
		SuperonCreat();
		Log.e("BasePagingFragment","onCreate");
		pagingBase = setPagingBase();
	}

	public void SuperonCreat(){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("BasePagingFragment","onCreateView");
		// The cached root is reused; hasRootView tells onViewCreated whether this is a
		// re-creation.
		if(rootView==null){
			rootView=pagingBase.getView();
			hasRootView=false;
		}else{
			hasRootView=true;
		}
		pagingBase.useProgressRes(CommunityAPI.getInstance(getActivity())
				.getCommunityConfig().getProgressRes());
		// A view can have only one parent, so the reused root is detached from its old container
		// before it is returned.
		ViewGroup parent=(ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}

		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(!hasRootView || refreshOnReCreateView()){
			initData();
		}
	}

	public abstract PagingBase<T> setPagingBase();
	protected abstract void initData();

	public void setChildViewMargins(int left, int top, int right, int bottom){
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list fills the layout above the comment input row (item_add_pinlun).
		rlParams.addRule(RelativeLayout.ABOVE, R.id.item_add_pinlun);
		rlParams.setMargins(left, top, right, bottom);
		pagingBase.getListview().setLayoutParams(rlParams);
	}


	public PagingBase<T> getPagingBase() {
		return pagingBase;
	}

	public boolean refreshOnReCreateView(){
		return false;
	}

	private boolean isFirstLoad=true;
	/**
	 * Loads only once. If the paging object is still null, the flag stays true so that a later
	 * call can try again.
	 */
	public void firstLoad(){
		if(isFirstLoad) {
			if (getPagingBase() != null) {
				isFirstLoad=false;
				getPagingBase().loadData();
			}
		}
	}
	/**
	 * Loads whenever the paging object exists, and clears the first-load flag so that a later
	 * firstLoad does nothing.
	 */
	public void MustLoad(){
		if(isFirstLoad) {
			if (getPagingBase() != null) {
				isFirstLoad=false;
				getPagingBase().loadData();
			}
		}else {
			if (getPagingBase() != null) {
				getPagingBase().loadData();
			}
		}
	}

}
