/*
 * Builds a pull-to-refresh, load-more list screen and drives its page-by-page loading. getView
 * inflates the layout, asks the subclass for its adapter and empty-state object, and registers
 * this object as the list's refresh and load-more listener, so it must be called before any load
 * touches the list. A load sets isLoadingData and hands this object to the subclass through
 * setCallBack. The subclass answers with onSuccess or onFailed, which only post a message to the
 * Handler. The Handler then renders on its own thread: page 1 replaces the list, later pages
 * append, and isLoadingData is cleared so the next load can start.
 */
package com.callevel.community.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.evvalio.unlock.R;
import com.callevel.community.views.PagingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类为<分页>基类 实现本类，必须先传递setAdapter，setCallBack
 */
public abstract  class PagingGirdBase<T> implements BasePagingLoadCallBack<T>, PagingListView.OnLoadMoreListener, PagingListView.OnRefreshListener {

	/**
	 * Returns the same list object that showData fills and passes to the adapter; no copy is made
	 * here.
	 */
	public List<T> getDataList() {
		return dataList;
	}


	//listview的数据集合
	private List<T> dataList = new ArrayList<T>();
	
    //listview的适配器
	private ListGridAdapter adapter;
	
	//破损图片的提示对象
	private PagingNoDataObj noDataObj;
	
	//用于加载布局的上下文
	private Context context;
	
	// 当前页数
	private int currentPage = 1;
	
	//是否正在加载数据
	private boolean isLoadingData = false;
	
	//是否还能加载更多
	private boolean isHaveMore = false;
	
	//加载数据的集合
	private  List<T> loadData = new ArrayList<T>();
	
	//显示没有数据的布局
	private LinearLayout no_data;
	
	private ImageView no_data_img;
	
	private TextView no_data_title;
	
	private TextView no_data_retry;
	
	private View pagingView;
	
	private ProgressBar progress_bar;
	
	private LinearLayout item_add_pinlun;
	private EditText edt_pinlun;
	private Button bt_commite;
	private String nextPage=null;
	
	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public PagingGirdBase(Context context){
		this.context = context;
	}
	
	/**
	 * Must run before any load, since it creates the list and the empty-state views that the
	 * listeners and the Handler use. Each call inflates a fresh layout and rebinds the fields to
	 * it; with a null context it wires nothing and returns whatever view was built before, which
	 * is null on the first call.
	 */
	public View getView(){
		if(context!=null){
			pagingView = View.inflate(context, R.layout.comm_layout_base_paging, null);
			findViews();
			initViews();
			bindListen();
		}
		return pagingView;
	}
	
	private void bindListen() {
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		
	}
	
	/**
	 * The subclass hooks setAdapter and setEmptyObj are called here, so both must return ready
	 * objects at this point; the empty object is reused every time showEmpty runs.
	 */
	private void initViews() {
		//设置adapter
		adapter = setAdapter();
		noDataObj = setEmptyObj();
		listview.setAdapter(adapter);
		listview.setFooterDividersEnabled(true);
	}

	private void findViews() {
		listview = (PagingListView)pagingView.findViewById(R.id.paging_base_list);
		progress_bar = (ProgressBar)pagingView.findViewById(R.id.paging_base_progress_bar);
		no_data_img = (ImageView)pagingView.findViewById(R.id.no_data_img);
		no_data_title = (TextView)pagingView.findViewById(R.id.no_data_title);
		no_data_retry = (TextView)pagingView.findViewById(R.id.no_data_retry);
		no_data = (LinearLayout)pagingView.findViewById(R.id.no_data);
		item_add_pinlun = (LinearLayout) pagingView.findViewById(R.id.item_add_pinlun);
		edt_pinlun = (EditText) pagingView.findViewById(R.id.edt_pinlun);
		bt_commite = (Button) pagingView.findViewById(R.id.bt_commite);
	}

	/**
	 * 
	 * @Title: showNoData
	 * @Description: 显示没有数据的基本样式
	 * @param dataObj 为空时显示的图片、标题及重试
	 */
	public void showNoData(final PagingNoDataObj dataObj) {
		// The empty view is only configured when it is not already visible, so repeated failures
		// while it is shown do not rebind the texts or the retry listener.
		if(no_data.getVisibility()!=View.VISIBLE){
			no_data.setVisibility(View.VISIBLE);
			no_data_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			no_data_retry.getPaint().setAntiAlias(true);//抗锯齿
			if(dataObj!=null){
				// A resource id of 0 keeps the image from the layout; likewise null or empty title
				// and retry strings keep the layout's texts.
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
					public void onClick(View v) {
						//重新加载数据
						if(dataObj.getClickListen()!=null){
							dataObj.getClickListen().onClick();
						}
					}
				});
			}
		}
	}

	@Override
	public void onLoadMore() {
		// A load already in flight wins: the footer is just closed and the page number is not
		// advanced.
		if(isLoadingData){
			listview.onLoadMoreComplete();
		}else{
			// isHaveMore starts false, so load-more stays off until a subclass calls
			// setpStatus(true).
			if(!isHaveMore){
				listview.setCanLoadMore(false);
				listview.onLoadMoreComplete();
			}else{
				if(!listview.isCanLoadMore()){
					listview.setCanLoadMore(true);
				}
				// The page is advanced before loading; if that load fails, the Handler steps it
				// back so the next attempt asks for the same page again.
				currentPage++;
				loadData();
			}
		}
	}

	/**
	 * Marks a load as running, then hands this object to the subclass through setCallBack, which
	 * is expected to fetch data and report back through onSuccess or onFailed.
	 */
	public void loadData() {
		//1,开始加载数据
		isLoadingData = true;
		
		//2，加载数据
		setCallBack(this);
	}

	@Override
	public void onRefresh() {
		if(isLoadingData){
			listview.onRefreshComplete();
		}else{
			if(!listview.isCanLoadMore()){
				listview.setCanLoadMore(true);
			}
			currentPage = 1;
			// The flag is set now rather than when the delayed load starts, so a refresh or
			// load-more arriving within the 1000 ms delay only closes its indicator.
			isLoadingData = true;
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadData();
				}
			}, 1000);
		}
	}
	
	/**
	 * 
	 * @Description: 用于设置是否还有更多数据
	 * @param isHaveMore 是否更多
	 */
	public void setpStatus(boolean isHaveMore) {
		this.isHaveMore = isHaveMore;
		// The flag is stored even before getView has created the list; the list itself is only
		// updated once it exists.
		if(listview!=null){
			listview.setCanLoadMore(isHaveMore);
		}
	}

	@Override
	public void onSuccess(List<T> t) {
		// getListData lets the subclass filter or transform the batch, and a null result counts as
		// a failure. The batch waits in the loadData field until the Handler consumes it.
		loadData = PagingGirdBase.this.getListData(t);
		if(loadData!=null){
			handler.sendEmptyMessage(LOAD_SUCCESS);
		}else{
			handler.sendEmptyMessage(LOAD_FAILED);
		}
	}
	
	
   /**
    * 
    * @Description: 用于处理数据的类
    * @param t 数据集合
    * @return 处理后的数据集合，为null时视为加载失败
    */
	public abstract  List<T> getListData(List<T> t);
	
	
	@Override
	public void onFailed() {
		handler.sendEmptyMessage(LOAD_FAILED);
	}

	/**
	 * 
	 * @Title: showEmpty
	 * @Description: 用于显示默认数据为空的界面
	 */
	private void showEmpty() {
		showNoData(noDataObj);
		// INVISIBLE rather than GONE, so the list keeps its space in the layout while the empty
		// view shows.
		listview.setVisibility(View.INVISIBLE);
	}
	
	@SuppressLint("NewApi")
	private void showData(List list) {
		// Page 1 means a first load or a refresh, so the old items are dropped before the new
		// batch is added; an empty first page shows the empty view instead of the list.
		if(currentPage == 1){
			if (list.size() == 0) {
				showEmpty();
			} else {
				no_data.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
			// 清空原数据
			dataList.clear();
			adapter.clearList();
			listview.onRefreshComplete();
		}else{
			listview.onLoadMoreComplete();
			// A later page counts as the last one when it holds fewer than 10 items; for example,
			// a page of 7 turns load-more off and removes the end footer.
			if (list.size() < 10) {// 没有更多
				listview.setCanLoadMore(false);
				listview.removeFooterView(listview.getmEndRootView());
			}
		}
		
		dataList.addAll(list);
		adapter.swapDataList(dataList);
		// Checked on the running total after appending, so a first page of 3 items also disables
		// load-more, whatever setpStatus said.
		if (dataList.size() < 5) {// 一屏以下
			listview.setCanLoadMore(false);
			listview.removeFooterView(listview.getmEndRootView());
		}
		adapter.notifyDataSetChanged();
		progress_bar.setVisibility(View.GONE);
	}
	
	/**
	 * Message codes posted by onSuccess and onFailed to the Handler below.
	 */
	private final static int LOAD_SUCCESS = 10001;
	private final static int LOAD_FAILED = 10002;
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this object; all rendering and the isLoadingData reset happen on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case LOAD_SUCCESS:
				progress_bar.setVisibility(View.GONE);
				// showData has already copied the batch into dataList with addAll, so clearing and
				// dropping it afterwards does not affect what is shown.
				showData(loadData);
				loadData.clear();
				loadData = null;
				break;
			case LOAD_FAILED:
				// A failed later page is undone by decrementing the page counter and leaves the
				// items already shown in place; a failed first page shows the empty view.
				if(currentPage>1){
					// 加载更多数据时失败
					currentPage--;
					listview.onLoadMoreComplete();
				}else{
					// 加载默认数据失败
					showEmpty();
					progress_bar.setVisibility(View.GONE);
					listview.onRefreshComplete();
				}
				break;
			}
			// Reset for both outcomes, which lets the next refresh or load-more start.
			isLoadingData = false;
		}
	};
	
	
	
	public int getCurrentPage() {
		return currentPage;
	}

	
	/**
	 * 
	 * @Title: setAdapter
	 * @Description: 用于设置适配器
	 * @return ListGridAdapter
	 */
	protected abstract ListGridAdapter setAdapter();
	
	/**
	 * 
	 * @Title: setEmptyObj
	 * @Description: 用于设置为空时显示的图片，标题
	 * @return PagingNoDataObj
	 */
	protected abstract PagingNoDataObj setEmptyObj();
	
	
	/**
	 * @Title: setCallBack
	 * @Description: 用于设置获取listview数据的方法监听
	 * @param callBack
	 */
	public abstract void setCallBack(BasePagingLoadCallBack<T> callBack);
	
	
	private PagingListView listview;


	/**
	 * 改变加载时进度条的旋转样式
	 * @param res
	 * 样式资源
	 */
	public void useProgressRes(Drawable res){
		// Has no effect before getView, since the progress bar is only found there.
		if(progress_bar!=null){
			progress_bar.setIndeterminateDrawable(res);
		}
	}
}
