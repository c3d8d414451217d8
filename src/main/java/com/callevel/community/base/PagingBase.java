/*
 * Drives a list with pull-to-refresh and load-more. It uses the same flow as the load-more-only
 * variant: the subclass fetches through setCallBack with this object as the callback. Results are
 * filtered by getListData and applied on a Handler. A failed later page rolls the counter back,
 * and an empty or failed first page shows the no-data view. onRefresh resets to page 1 after a
 * one-second delay. loadData(int) hides the list behind the progress bar until the result arrives.
 * The subclass reports whether more pages exist through setpStatus.
 */
package com.callevel.community.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.evvalio.unlock.R;
import com.callevel.community.views.PagingListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBase<T> implements BasePagingLoadCallBack<T>,PagingListView.OnLoadMoreListener,PagingListView.OnRefreshListener{
	
	private Activity context;
	private List<T> dataList=new ArrayList<T>();
	private View pagingView;
	private int currentPage=1;
	private boolean isLoadingData=false;
	private PagingListView listview;
	private ArrayAdapter<T> adapter;
	private ProgressBar progress_bar;
	private boolean  isHaveMore=false;
	private List<T> loadData=new ArrayList<T>();
	private ImageView no_data_img;
	private TextView no_data_title;
	private TextView no_data_retry;
	private LinearLayout no_data;
	
	private LinearLayout item_add_pinlun;
	private EditText edt_pinlun;
	private Button bt_commite;
	private PagingNoDataObj noDataObj;
    private String nextPage=null;
	


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				progress_bar.setVisibility(View.GONE);
				showData(loadData);
				// Unlike the load-more-only variant, the list is only dropped, not cleared, so the
				// list returned by getListData keeps its items.
				loadData=null;
				break;
			case 10002:
				if(currentPage>1){
					currentPage=currentPage-1;
					listview.onLoadMoreComplete();
				}else{
					showEmpty();
					progress_bar.setVisibility(View.GONE);
					listview.onRefreshComplete();
				}
				break;
			}
			isLoadingData=false;
		}

	};
	
	public PagingBase(Activity context){
		this.context=context;
	
	}
	public List<T> getDataList() {
		return dataList;
	}
	
	public String getNextPage() {
		return nextPage;
	}
	
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	
	public View getView(){
		View view=null;
		if(context!=null){
			pagingView=View.inflate(context, R.layout.comm_layout_base_paging, null);
			findViews();
			initViews();
			bindListen();
			view=pagingView;
		}
		return view;
	}
	
	public void showPinlunUI(final AddPinlunClickListen listener){
		bt_commite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String contentString=edt_pinlun.getText().toString();
				if(listener!=null){
					listener.onClickListen(contentString,item_add_pinlun);
				}
			}
		});
		edt_pinlun.setText("");
		edt_pinlun.setFocusable(true);
		edt_pinlun.setFocusableInTouchMode(true);
		edt_pinlun.requestFocus(); 
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edt_pinlun, 0);
		
		item_add_pinlun.setVisibility(View.VISIBLE);
	}
	public void hindenPinlun(){
		Log.e("hindenPinlun","隐藏键盘");
		edt_pinlun.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_pinlun.getWindowToken(), 0);
		item_add_pinlun.setVisibility(View.GONE);
	}
	
	public interface AddPinlunClickListen{
		public void onClickListen(String content,View hindenLayout);
	}

    private void bindListen() {
    	listview.setOnRefreshListener(this);
    	listview.setOnLoadListener(this);
	}

	private void initViews() {
		adapter=setAdapter();
		noDataObj=setEmptyObj();
		listview.setAdapter(adapter);
		listview.setFooterDividersEnabled(true);
	}
	
	

	private void findViews() {
		listview = (PagingListView) pagingView.findViewById(R.id.paging_base_list);
		progress_bar=(ProgressBar) pagingView.findViewById(R.id.paging_base_progress_bar);	
		
		no_data_img=(ImageView) pagingView.findViewById(R.id.no_data_img);
		no_data_title=(TextView) pagingView.findViewById(R.id.no_data_title);
		no_data_retry=(TextView) pagingView.findViewById(R.id.no_data_retry);
		no_data=(LinearLayout) pagingView.findViewById(R.id.no_data);
		
		item_add_pinlun=(LinearLayout) pagingView.findViewById(R.id.item_add_pinlun);
		edt_pinlun=(EditText) pagingView.findViewById(R.id.edt_pinlun);
		bt_commite=(Button) pagingView.findViewById(R.id.bt_commite);
	}
	
	public void showNoData(final PagingNoDataObj dataObj){
		// When the view is already visible, nothing is rebound, so a second empty result keeps the
		// first texts and retry listener. showNoNet applies its values every time.
		if(no_data.getVisibility()!=View.VISIBLE){
			no_data.setVisibility(View.VISIBLE);
			no_data_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			no_data_retry.getPaint().setAntiAlias(true);
			if(dataObj!=null){
				if(dataObj.getRes()!=0){
					no_data_img.setBackgroundResource(dataObj.getRes());
				}
				if(dataObj.getTitle()!=null&&!dataObj.getTitle().equals("")){
					no_data_title.setText(dataObj.getTitle());
				}
				if(dataObj.getRetry()!=null&&!dataObj.getRetry().equals("")){
					no_data_retry.setText(dataObj.getRetry());
				}
				no_data_retry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if(dataObj.getClickListen()!=null){
							dataObj.getClickListen().onClick();
						}
						
					}
				});
			}
		}
	                 
	}
	public void showNoNet(final PagingNoDataObj dataObj){
		no_data.setVisibility(View.VISIBLE);
		no_data_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		no_data_retry.getPaint().setAntiAlias(true);
		if(dataObj!=null){
			if(dataObj.getRes()!=0){
				no_data_img.setBackgroundResource(dataObj.getRes());
			}
			if(dataObj.getTitle()!=null&&!dataObj.getTitle().equals("")){
				no_data_title.setText(dataObj.getTitle());
			}
			if(dataObj.getRetry()!=null&&!dataObj.getRetry().equals("")){
				no_data_retry.setText(dataObj.getRetry());
			}
			no_data_retry.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(dataObj.getClickListen()!=null){
				dataObj.getClickListen().onClick();
			}
			
		}
	});
}

	}

	@Override
	public void onLoadMore() {
		// Requests are rejected while one is pending, including during the one-second refresh
		// delay, because onRefresh sets isLoadingData before posting.
		if(isLoadingData){
			listview.onLoadMoreComplete();
		}else
		if(!isHaveMore){
			listview.setCanLoadMore(false);
			listview.onLoadMoreComplete();
		}else{
			if(!listview.isCanLoadMore()){
				listview.setCanLoadMore(true);
			}
			currentPage++;
			loadData();
		}
	}
	public void loadData(){
		isLoadingData=true;
		setCallBack(this);
	}
	/**
	 * Hides the list and any no-data view and shows the spinner. showData or the failure path
	 * hides the spinner again.
	 */
	public void loadData(int currentPage){
		isLoadingData=true;
		this.currentPage=currentPage;
		if(no_data.getVisibility()==View.VISIBLE){
			no_data.setVisibility(View.GONE);
		}
		listview.setVisibility(View.INVISIBLE);
		progress_bar.setVisibility(View.VISIBLE);
		setCallBack(this);
	}
	@Override
	public void onRefresh() {
		if(isLoadingData){
			listview.onRefreshComplete();
		}else
			{
				// Turns load-more back on, because a short earlier page may have switched it off.
				if(!listview.isCanLoadMore()){
					listview.setCanLoadMore(true);
				}
			// Page 1 makes showData clear dataList before adding, so a refresh replaces the rows
			// instead of duplicating them.
			currentPage=1;
			isLoadingData=true;
			// The delayed load runs on the Handler's thread, and isLoadingData is already true so
			// a load-more cannot start in the meantime.
			handler.postDelayed(new Runnable() {
				public void run() {
					loadData();
				}
			}, 1000);
		}
	}
	public  void setpStatus(boolean isHaveMore){
		this.isHaveMore=isHaveMore;
		if(listview!=null){
			listview.setCanLoadMore(isHaveMore);
		}
		
	}

	@Override
	public void onSuccess(List<T> t) {
		loadData=getListData(t);
		// A null from getListData takes the failure path, so showData only ever gets a non-null
		// list from the Handler.
		if(loadData!=null){
			handler.sendEmptyMessage(10001);
		}else{
			handler.sendEmptyMessage(10002);
		}
	}

	@Override
	public void onFailed() {
		handler.sendEmptyMessage(10002);
	}
	private  void showEmpty(){
			showNoData(noDataObj);
			listview.setVisibility(View.INVISIBLE);
	}
	@SuppressLint("NewApi")
	private  void  showData(List list){
		if(currentPage==1){
			// An empty first page shows the no-data view. dataList is still cleared, so old rows
			// are dropped.
			if(list==null||list.size()==0){
				showEmpty();
			}else{
				listview.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
			}
			dataList.clear();
			listview.onRefreshComplete();
		}else{
			listview.onLoadMoreComplete();
			// A later page with fewer than 10 items ends paging. For example, a second page of 7
			// rows turns load-more off and removes the end footer.
			if(list.size()<10){
				listview.setCanLoadMore(false);
				listview.removeFooterView(listview.getmEndRootView());
			}
		}
		if(list!=null){
			dataList.addAll(list);
			adapter.clear();
			if (Build.VERSION.SDK_INT >= 11) {
				adapter.addAll(dataList);
			} else {
				for (T obj : dataList) {
					adapter.add(obj);
				}
			}
			// This also ends paging when the total is below 5, which catches a short first page.
			if(dataList.size()<5){
				listview.setCanLoadMore(false);
				listview.removeFooterView(listview.getmEndRootView());
			}
			adapter.notifyDataSetChanged();
		}
		progress_bar.setVisibility(View.GONE);
	}

	public PagingListView getListview() {
		return listview;
	}
	
	public int getCurrentPage(){
		return currentPage;
	}

	public void useProgressRes(Drawable res){
		if(progress_bar!=null){
			progress_bar.setIndeterminateDrawable(res);
		}
	}
	
	
	
	public abstract  List<T> getListData(List<T> oldList);
	
	protected abstract  ArrayAdapter<T> setAdapter();
	
	protected abstract PagingNoDataObj setEmptyObj();
	
	public abstract void setCallBack(BasePagingLoadCallBack<T> callBack);
}
