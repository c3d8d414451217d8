/*
 * Shows a paged list of orders fetched through a bound HttpJsonService, and falls back to a cached
 * copy of the first page when that request fails. onCreate binds the service, and loadData runs
 * once the service connects. The reply is posted to mHandler as message 10000 for a first or full
 * load and as message 1000 for a next page pulled from the footer. The handler parses the JSON
 * into tempInfos with dataFromJson, then either rebuilds the list through initDatas or appends to
 * it through AddItemData. CurrPageNums, isLoadMoreFlag and hasMoreData are shared by the
 * callbacks, the handler and the pull listeners, and they decide which page is requested and
 * whether more can be pulled.
 */
package com.evvalio.unlock.ui.activity.dailyShop;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Order;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;
import com.evvalio.unlock.ui.widget.view.PullToRefreshView;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header refresh does nothing here; only footer refresh drives paging.
 */
public class Dailyshop_order_info_activity extends MakeMoneyBaseActivity implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private ListView  listview;
	private List<Order> orderinfos;
	private PhoneUtils  phoneUtils;
	private ListAdapter adapter;
	private TextView dailyshop_textview;
	private ProgressBar progressBar;
	private HttpJsonService httpJsonService;
	private PullToRefreshView  mPullToRefreshView;
	//网络连接错误重试显示
		private RelativeLayout  client_no_net;
		private TextView text_nonet_retry,text_nonet_tip;
	/**
	 * Holds the orders parsed from the latest response. It is rebuilt on every dataFromJson call
	 * and then passed to initDatas or to the adapter's addItemLast.
	 */
	private List<Order>  tempInfos = null;
	/**
	 * True while a next-page request is in flight, so its reply is routed to message 1000.
	 * LoadMoreData sets it, and the handler or the failure callback clears it.
	 */
	private boolean isLoadMoreFlag = false;
	/**
	 * 1-based page number used in the request path; for example, page 3 requests /order/list/p_3.
	 * It is raised before a load-more request and lowered again if that request fails.
	 */
	private int CurrPageNums = 1;
	/**
	 * Holds the pStatus from the last parsed response. A value of "1" enables pull-to-load-more in
	 * initScroll, and "0" makes onFooterRefresh show the end text instead of loading.
	 */
	private String hasMoreData = null;
	  public Dailyshop_order_info_activity() {
		// The base class gets an empty title; findViews sets the visible title with setLeftTxt.
		super("", R.layout.dailyshop_huafei_fragment);
	}
	
	@Override
	public void findViews() {
		setLeftTxt(getresString(R.string.order_list_title));
		listview = (ListView) findViewById(R.id.dailyshop_list);
		progressBar = (ProgressBar) findViewById(R.id.dailshop_progressbar);
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.dailyshop_refresh_view);
		//网络异常重试机制
		client_no_net = (RelativeLayout) findViewById(R.id.shop_client_no_net);
		dailyshop_textview = (TextView) findViewById(R.id.dailyshop_textview);
	}

	@Override
	public void initViews() {
		orderinfos = new ArrayList<Order>();
		phoneUtils = TTApplication.getPhoneUtils();
		mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Both pull directions start disabled, and load-more is enabled only after a first page
        // reports more data.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
	}
	ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Loading starts here rather than in onCreate, because loadData does nothing while
            // httpJsonService is null.
            httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service).getService();
            loadData();
        }
    }; 
	@Override
	public void bindListener() {
	}

	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Setting the package makes the action intent explicit, which bindService requires on
	        // current Android.
	        Intent intent = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
	        bindService(intent, connection, BIND_AUTO_CREATE);
	    }
	//加载订单数据
	private void loadData() {
	  // Requests page CurrPageNums. Replies go through mHandler instead of touching views
	  // directly, and the message code depends on isLoadMoreFlag.
	  if(httpJsonService != null) {
		  httpJsonService.getNetworkJsonData(this, "/order/list/p_" + CurrPageNums, RequestType.POST_ENCRYPTION,
		            new HttpResponseCallback() {
		              @Override
		              public void onSuccess(String jsondata) {
		                  if (!isLoadMoreFlag) {
		                      if(CurrPageNums == 1){
		                          // Only a fresh first page is cached, so the failure fallback
		                          // shows the start of the list.
		                          CacheUtils.saveDataToCache(Dailyshop_order_info_activity.this, "cache_order.txt", jsondata);
		                      }
		                      mHandler.sendMessage(mHandler.obtainMessage(10000, jsondata));
		                  }else {
		                      mHandler.sendMessage(mHandler.obtainMessage(1000, jsondata));
		                  }
		                  
		              }

		              @Override
		              public void onFailure(String error) {
		            	  if(!isLoadMoreFlag){
		            		  if(CurrPageNums ==1){
		            			  // A failed first-page load uses the cached JSON, and a null
		            			  // cache makes the handler show the no-network view. A failed
		            			  // request that is neither load-more nor page 1 posts nothing.
		            			  mHandler.sendMessage(mHandler.obtainMessage(10000, getLocalJsonData()));
		            		  }
		            		  
		            	  }else {
		            		  // Undoes the increment from LoadMoreData so the next pull asks for
		            		  // the same page again. The empty message makes the handler show a
		            		  // toast and close the footer.
		            		  CurrPageNums--;
		            		  mHandler.sendEmptyMessage(1000);
		            		  isLoadMoreFlag = false;
		            	  }
		              }

		              @Override
		              public JSONObject onCreate() {
		                  // Supplies the request parameters built by AnyscParamsUtils.
		                  return AnyscParamsUtils.pramsNromal();
		              }
		          });
	  }
	  
	}
	
	//转化json格式数据方法
	private void dataFromJson(String jsondata) {
			// Expects an object with "pStatus" and an "orders" array, and maps each order with
			// Gson. Each order gets an icon URL built from its item field, so item 42 gives
			// .../icon/42.png. Exceptions are only printed, so tempInfos keeps whatever orders
			// were added before the error, possibly none.
			if(tempInfos !=null) {
			 tempInfos.clear();
			 tempInfos = null;
			}
			tempInfos = new ArrayList<Order>();
		 JSONArray array = null;
		try {
			// pStatus is read before orders, so a reply without "orders" still updates
			// hasMoreData.
			hasMoreData = new JSONObject(jsondata).getString("pStatus");
			String orderString_Array = new JSONObject(jsondata).getString("orders");
			Order order = null;
			 array = new JSONArray(orderString_Array);
			 for(int i = 0; i < array.length(); i++) {
				 order = new Order();
				 order = GsonUtils.loadAs(array.get(i).toString(), Order.class);
				 order.setIconUrl("http://www.shopfront.example/public/trade/goods/icon/"+order.getItem()+".png");
				 tempInfos.add(order);
			 }
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//    初始化listview内容
	private void initDatas() {
		// Runs only for message 10000, after the handler has reset orderinfos to an empty list. A
		// null or empty tempInfos shows the no-orders text; otherwise the orders are copied in and
		// a new adapter is attached.
		if(tempInfos == null || (tempInfos!= null && (tempInfos.isEmpty() || tempInfos.size() == 0)) ) {
			dailyshop_textview.setTextSize(getScaleSize720(28));
			dailyshop_textview.setText(getresString(R.string.order_no_item));
			dailyshop_textview.setVisibility(View.VISIBLE);
		}else {
			orderinfos.addAll(tempInfos);
			dailyshop_textview.setVisibility(View.GONE);
			adapter = new ListAdapter();
		    listview.setAdapter(adapter);
		    adapter.notifyDataSetChanged();
		}
		
	}
	public void AddItemData() {
		// The append waits 1000 ms on the refresh view, so the footer stays in its loading state
		// for about a second. An empty page only closes the footer; otherwise the orders are
		// appended and tempInfos is released.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(tempInfos!= null && (tempInfos.isEmpty() || tempInfos.size() == 0)) {
					mPullToRefreshView.onFooterRefreshComplete();
				}else {
					adapter.addItemLast(tempInfos);
					adapter.notifyDataSetChanged();
					tempInfos.clear();
					tempInfos = null;
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);

	}
	
	//上拉加载
	public void LoadMoreData() {
		 // Either mobile data or Wi-Fi counts as connected. The page number is raised before the
		 // request, and the flag routes the reply to message 1000.
		 if(phoneUtils.isPhoneCurrNetworkOpen(Dailyshop_order_info_activity.this) || phoneUtils.isPhoneCurrWifiOpen()) {
			 CurrPageNums++;
			 isLoadMoreFlag = true;
			 loadData();
		 }else {
			 phoneUtils.DisplayToast(getString(R.string.connect_net_tip));
			 mPullToRefreshView.onFooterRefreshComplete();
		 }
		
	}
	public void initScroll() {
		 // Only an exact "1" enables load-more; any other value, including null, leaves the
		 // setting unchanged.
		 if("1".equals(hasMoreData)) {
	        mPullToRefreshView.setEnablePullTorefresh(false);
	        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		 }
	    }
	
	/**
	 * Created on the UI thread, so handleMessage updates views there. Message 10000 carries a
	 * first-page or cached reply, or null when neither exists. Message 1000 carries a next page,
	 * or null after a failed load-more.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000:
				if(msg.obj != null) {
					// Starting from an empty list makes a reload replace the shown orders instead
					// of duplicating them.
					orderinfos = new ArrayList<Order>();
					String jsondata = msg.obj.toString();
				 dataFromJson(jsondata);
				 initDatas();
				 progressBar.setVisibility(View.INVISIBLE);
				 initScroll();
				}else {
					// Neither the network nor the cache gave data, so the retry layout is shown.
					initNoNetView();
				}
				
				
				break;
				
			case 1000:
				if(msg.obj != null) {
					String moredata = msg.obj.toString();
					dataFromJson(moredata);
					 AddItemData();
					 // The flag clears now, even though the rows are appended a second later in
					 // AddItemData.
					 isLoadMoreFlag = false;
				}else {
					 phoneUtils.DisplayToast(getString(R.string.connect_net_tip));
					 mPullToRefreshView.onFooterRefreshComplete();
					 isLoadMoreFlag = false;
				}
				 
			 break;

			default:
				break;
			}
		};
	};
	/** 
	* 列表项控件缓存
	*/  
	class ViewHolder {
		/**
		 * Holds the row views, looked up once per inflated row and stored in the row's tag.
		 */
		ImageView dailyshop_list_image;
		TextView dailyshop_list_name, dailyshop_list_duihuan,dailyshop_list_price,dailyshop_list_time,dailyshop_list_mobile;
		LinearLayout dailyshop_list_center, dailyshop_list_right,dailyshop_list_kucun;
	}

	class ListAdapter extends BaseAdapter {
		/**
		 * Loads each order icon from its URL into the row's ImageView.
		 */
		private FinalBitmap finalBitmap = FinalBitmap.create(Dailyshop_order_info_activity.this);
		
		public ListAdapter() {
			
		}

		@Override
		public int getCount() {
			// Reads the outer orderinfos field directly, so when the handler replaces that list,
			// this adapter sees the new one.
			return orderinfos.isEmpty() ? 0 : orderinfos.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}


		/**
		 * Appends to the outer orderinfos; the caller must then call notifyDataSetChanged, as
		 * AddItemData does.
		 */
		public void addItemLast(List<Order>  data) {
			orderinfos.addAll(data);
		}
			
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listview = convertView;
			ViewHolder holder = null;
			        if (listview == null) {
			        listview = getLayoutInflater()
			                        .inflate(R.layout.dailyshop_order_item, parent,false);
			        holder = new ViewHolder();
			        assert listview != null;
			        holder.dailyshop_list_image = (ImageView) listview
			                        .findViewById(R.id.dailyshop_list_image);
			        holder.dailyshop_list_name = (TextView) listview
			                        .findViewById(R.id.dailyshop_list_name);
			         holder.dailyshop_list_kucun = (LinearLayout) listview
			                        .findViewById(R.id.dailyshop_list_kucun);
			        holder.dailyshop_list_time = (TextView) listview
			                        .findViewById(R.id.dailyshop_list_time);
			        holder.dailyshop_list_mobile = (TextView) listview
			                        .findViewById(R.id.dailyshop_list_mobile);
			        holder.dailyshop_list_price = (TextView) listview
			                        .findViewById(R.id.dailyshop_list_price);
			        holder.dailyshop_list_duihuan = (TextView) listview
			                        .findViewById(R.id.dailyshop_list_duihuan) ;
			        holder.dailyshop_list_right = (LinearLayout) listview
			                        .findViewById(R.id.dailyshop_list_right);
			        holder.dailyshop_list_center = (LinearLayout) listview
			                        .findViewById(R.id.dailyshop_list_center);
			        // Sizes are design pixel values multiplied by phoneUtils.getWScale(720) and
			        // truncated to int. For example, with a scale of 1.5 the 134 icon becomes 201
			        // px square and its 20 side margins become 30.
			        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams((int) (134 * phoneUtils.getWScale(720)),(int) (134 * phoneUtils.getWScale(720)));
			        leftParams.setMargins((int) (20 * phoneUtils.getWScale(720)),(int)  (8* phoneUtils.getWScale(720)),(int)  (20* phoneUtils.getWScale(720)),(int)  (8* phoneUtils.getWScale(720)));
			        leftParams.gravity = Gravity.CENTER_VERTICAL;
			        holder.dailyshop_list_image.setLayoutParams(leftParams);
			        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams((int) (156 * phoneUtils.getWScale(720)),(int) (134 * phoneUtils.getWScale(720)));
			        rightParams.setMargins((int) (20 * phoneUtils.getWScale(720)),(int)  (8* phoneUtils.getWScale(720)),(int)  (20* phoneUtils.getWScale(720)),(int)  (8* phoneUtils.getWScale(720)));
			        rightParams.gravity = Gravity.CENTER_VERTICAL;
			        holder.dailyshop_list_right.setLayoutParams(rightParams);
			        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams((int) (372 * phoneUtils.getWScale(720)),(int) (160 * phoneUtils.getWScale(720)));
			        centerParams.gravity = Gravity.CENTER_VERTICAL;
			        holder.dailyshop_list_center.setLayoutParams(centerParams);
			        // One LayoutParams object, 48 design px tall and wrap-content wide, is shared
			        // by the name, stock, status and price views.
			        LinearLayout.LayoutParams kucunParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int) (48 * phoneUtils.getWScale(720)));
			        holder.dailyshop_list_name.setLayoutParams(kucunParams);
			        holder.dailyshop_list_name.setTextColor(getResources().getColor(R.color.dark_grey));
			        holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp(30 * phoneUtils.getWScale(720)));
			        holder.dailyshop_list_kucun.setLayoutParams(kucunParams);
			        holder.dailyshop_list_time.setTextSize(phoneUtils.px2sp(24 * phoneUtils.getWScale(720)));
			        holder.dailyshop_list_time.setTextColor(getResources().getColor(R.color.shop_kucun_color));
			        LinearLayout.LayoutParams mobileParams = new LinearLayout.LayoutParams((int) (155 * phoneUtils.getWScale(720)),LinearLayout.LayoutParams.WRAP_CONTENT);
			        holder.dailyshop_list_mobile.setLayoutParams(mobileParams);
			        holder.dailyshop_list_mobile.setTextSize(phoneUtils.px2sp(24 * phoneUtils.getWScale(720)));
			        holder.dailyshop_list_mobile.setTextColor(getResources().getColor(R.color.shop_kucun_color));
			        holder.dailyshop_list_duihuan.setLayoutParams(kucunParams);
			        holder.dailyshop_list_duihuan.setTextColor(getResources().getColor(R.color.shop_kucun_color));
			        holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp(24 * phoneUtils.getWScale(720)));
			        holder.dailyshop_list_price.setLayoutParams(kucunParams);
			        holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.shop_view_selected));
			        holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp(30 * phoneUtils.getWScale(720)));			       
			                // Sizing and styling happen only when a row is inflated; recycled rows
			                // get them back from the tag.
			                listview.setTag(holder); 
			        } else {  
			                holder = (ViewHolder) listview.getTag();  
			        }	
			        
			        if(orderinfos.size() !=0) {
			        	// The price is shown as negative; for example, 12500 becomes "-12.50"
			        	// followed by the yuan string.
			        	String pricesString = "-" + formatPrice(orderinfos.get(position).getPrice());
			        	String nameString = orderinfos.get(position).getName();
						String iconUrlString = orderinfos.get(position).getIconUrl();
						String status = null;
						// Status codes 0, 1 and 2 map to the loading, over and fail strings. Any
						// other code leaves status null, so the status text is blank and the price
						// turns grey.
						if(orderinfos.get(position).getStatus() == 0) {
							status = getresString(R.string.order_status_loading);
						} else if(orderinfos.get(position).getStatus() == 1){
							status = getresString(R.string.order_status_over);
						} else if(orderinfos.get(position).getStatus() == 2) {
							status = getresString(R.string.order_status_fail);
						}
			        	// The colour is chosen by comparing the resolved string, and it is set on
			        	// every bind, so a recycled row never keeps the previous colour.
			        	if(getresString(R.string.order_status_loading).equals(status)){
			        		holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.shop_top_bg));
			        		
			        	}else {
			        		holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.dark_grey));
						}
			        	String mobile = orderinfos.get(position).getMobile();
			        	// When the mobile number is null or empty, the QQ value is shown instead.
			        	if(mobile == null || (mobile != null && mobile.equals("") )) {
			        		mobile = orderinfos.get(position).getQq();
			        	} 
			        	holder.dailyshop_list_mobile.setText(mobile);
			        	holder.dailyshop_list_time.setText(fromatDateString(orderinfos.get(position).getCreateDate()));
			        	// FinalBitmap fills the icon from iconUrlString, which dataFromJson built
			        	// for each order.
			        	finalBitmap.display(holder.dailyshop_list_image,iconUrlString);
			        	holder.dailyshop_list_name.setText(nameString);
			        	holder.dailyshop_list_duihuan.setText(status);
			        	holder.dailyshop_list_price.setText(pricesString);			        	
			        }
				return listview;
		}
	}
	//获取本地缓存数据
	public String getLocalJsonData() {
		 // Returns the first-page JSON saved by the last fresh first-page load.
		 return CacheUtils.getDataFromCache(this, "cache_order.txt");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Pairs with the bindService call in onCreate.
		 unbindService(connection);
	}

	public String formatPrice(int price){
		// Treats price as thousandths of a yuan: 12500 gives 12.5 and then "12.50". The "##0.00"
		// pattern keeps at least one integer digit and exactly two decimals, so 500 gives "0.50".
		// DecimalFormat rounds half-even by default, so 1234 gives "1.23".
		float f = Float.valueOf(Integer.toString(price))/1000;
		DecimalFormat fnum = new DecimalFormat( "##0.00");
		String dd=fnum.format(f) + getresString(R.string.yuan);
		return dd;
	}
	
	
	
//	时间格式化
	public String fromatDateString(long date){
		 // Treats the value as epoch milliseconds and formats it in the device's default time zone
		 // as month, day and HH:mm, with the pattern's literal unit characters.
		 Date date2 = new Date(date);
	        SimpleDateFormat df1 = new SimpleDateFormat("MM月dd日 HH:mm");  
	        return df1.format(date2);
	}


	public String getresString(int res){
	    	return getResources().getString(res);
	}
	//下拉以及上啦刷新
	@Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    /**
     * With "0", all three footer texts become the end string and the footer closes. A request
     * already in flight just closes the footer. Any other value, including null, loads the next
     * page.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	if("0".equals(hasMoreData)) {
    		mPullToRefreshView.setFooterRefreshString(getresString(R.string.pulltorefresh_end),getresString(R.string.pulltorefresh_end),getresString(R.string.pulltorefresh_end));
    		mPullToRefreshView.onFooterRefreshComplete();
    	}else if(isLoadMoreFlag){
        	mPullToRefreshView.onFooterRefreshComplete();
		}else {
			LoadMoreData();
		}
        
    }
 
    //显示无网络时布局
    public void initNoNetView(){
    	
    	// Looks up the views on every call and replaces any earlier click listener. Retry checks
    	// connectivity, shows the progress bar and calls loadData with the current page and flag
    	// unchanged.
    	text_nonet_retry = (TextView)findViewById(R.id.nonet_retry);
    	text_nonet_tip = (TextView)findViewById(R.id.nonet_title);
    	text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    	text_nonet_retry.getPaint().setAntiAlias(true);
    	// Both texts use 16 design px on a 480-wide scale, converted to sp.
    	text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * 16.0F));
    	text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * 16.0F));
    	client_no_net.setVisibility(View.VISIBLE);
  	text_nonet_retry.setOnClickListener(new View.OnClickListener() {

  		@Override
  		public void onClick(View v) {
  			if(TTApplication.getPhoneUtils().isPhoneCurrWifiOpen() || TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(Dailyshop_order_info_activity.this)) {
  				client_no_net.setVisibility(View.GONE);
  				progressBar.setVisibility(View.VISIBLE);
  				loadData();
  			}else {
  				TTApplication.getPhoneUtils().DisplayToast(R.string.connect_net_tip);
  			}
  		}
  	});
    }


	
}
