/*
 * Drives a list that only loads more and has a header row. getView inflates the shared paging
 * layout, adds a header supplied by the subclass, attaches the adapter and registers this object
 * for load-more. loadData asks the subclass to fetch through setCallBack and passes itself as the
 * callback. onSuccess filters the page through getListData and posts the outcome to a Handler on
 * the main thread. That Handler appends the rows, or on failure rolls the page counter back.
 * getView must run before any loading or UI method, because the views are only looked up there.
 */
package com.callevel.community.base;

import android.annotation.SuppressLint;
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

import com.evvalio.unlock.R;
import com.callevel.community.views.OneMorePagingListView;
import com.callevel.community.views.PagingListView;

import java.util.ArrayList;
import java.util.List;

public abstract class OneMorePagingBase<T> implements BasePagingLoadCallBack<T>,PagingListView.OnLoadMoreListener{
	
	private Context context;
	private List<T> dataList=new ArrayList<T>();
	private View pagingView;
	private int currentPage=1;
	private boolean isLoadingData=false;
	private OneMorePagingListView listview;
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
    private View topView;
	


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				showData(loadData);
				
				// The clear comes after showData has copied the items into dataList, so the shown
				// rows are kept. onSuccess assigns a new list on the next load.
				loadData.clear();
				loadData=null;
				break;
			case 10002:
				// On a failed later page the counter steps back so the next load-more retries that
				// page. For example, if page 3 fails, currentPage goes back to 2 and the next
				// onLoadMore asks for 3 again. A failed first page shows the empty view instead.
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
	
	public OneMorePagingBase(Context context){
		this.context=context;
	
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
			// The header is added before setAdapter in initViews, which is the order ListView
			// requires on older platform versions.
			topView=addTopView();
			listview.addHeaderView(topView);
			initViews();
			bindListen();
			view=pagingView;
		}
		return view;
	}

	private void bindListen() {
		// Refresh is switched off, so this list only grows by load-more.
		listview.setCanRefresh(false);
		listview.setCanLoadMore(true);
		listview.setOnLoadListener(this);
	}

	private void initViews() {
		adapter=setAdapter();
		noDataObj=setEmptyObj();
		listview.setAdapter(adapter);
	}
	
	/**
	 * Each call replaces the send button's listener. The listener receives the comment bar so it
	 * can hide the bar itself.
	 */
	public void showPinlunUI(final PagingBase.AddPinlunClickListen listener){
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
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_pinlun.getWindowToken(), 0);
		
		item_add_pinlun.setVisibility(View.GONE);
	}

	private void findViews() {
		listview = (OneMorePagingListView) pagingView.findViewById(R.id.paging_base_list);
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
		no_data.setVisibility(View.VISIBLE);
		no_data_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		no_data_retry.getPaint().setAntiAlias(true);
		if(dataObj!=null){
			// A zero resource id, or a null or empty title or retry text, keeps whatever the
			// layout already shows.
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
		if(isLoadingData){
			listview.onLoadMoreComplete();
		}else
		if(!isHaveMore){
			// This runs while no next page is known. setpStatus(true) turns load-more back on once
			// a response brings a token.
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
	 * Sets the page explicitly. For example, loadData(1) makes showData replace the whole list
	 * instead of appending to it.
	 */
	public void loadData(int currentPage){
		isLoadingData=true;
		this.currentPage=currentPage;
		setCallBack(this);
	}

	public  void setpStatus(boolean isHaveMore){
		this.isHaveMore=isHaveMore;
		// listview is null until getView runs, so fetch results that arrive earlier only record
		// the flag.
		if(listview!=null){
			listview.setCanLoadMore(isHaveMore);
		}
		
	}

	@Override
	public void onSuccess(List<T> t) {
		loadData=getListData(t);
		// A null from getListData is treated like a network failure.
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
		if(noDataObj!=null){
			showNoData(noDataObj);
			listview.setVisibility(View.INVISIBLE);
		}else{
			// With no empty-state object, an empty list simply stays on screen.
			listview.setVisibility(View.VISIBLE);
		}
		
	}
	@SuppressLint("NewApi")
	private  void  showData(List list){
		// Page 1 replaces dataList, and later pages append to it. The adapter is rebuilt from the
		// whole dataList each time.
		if(currentPage==1){
			if(list.size()==0){
				showEmpty();
			}else{
				listview.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
			}
			dataList.clear();
			listview.onRefreshComplete();
		}else{
			listview.onLoadMoreComplete();
			// A later page with fewer than 5 items is taken as the last one, so load-more and the
			// end footer are removed.
			if(list.size()<5){
				listview.setCanLoadMore(false);
				listview.removeFooterView(listview.getmEndRootView());
				
			}
		}
		dataList.addAll(list);
		
		adapter.clear();
		if (Build.VERSION.SDK_INT >= 11) {
			adapter.addAll(dataList);
		} else {
			for (T obj : dataList) {
				adapter.add(obj);
			}
		}
		// This also ends paging when the total is below 5. For example, a first page of 3 rows
		// never offers load-more.
		if(dataList.size()<5){
			listview.setCanLoadMore(false);
			listview.removeFooterView(listview.getmEndRootView());
		}
		adapter.notifyDataSetChanged();
		progress_bar.setVisibility(View.GONE);
	}

	public OneMorePagingListView getListview() {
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

	public abstract View addTopView();
}
