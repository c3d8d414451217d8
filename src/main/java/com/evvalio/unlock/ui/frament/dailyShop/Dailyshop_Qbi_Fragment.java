/*
 * Shows a paged list of shop items fetched over HTTP and lets the user start an exchange for one
 * of them. The HTTP callbacks post each JSON result, or null, to mHandler as message 1000. The
 * handler then either parses the JSON into the shared list or shows the no-network view. Page 1 is
 * cached to a local file, and that cache stands in whenever the device is offline or page 1 fails.
 * Each row's button checks the stored coin balance, the phone-binding flag and the item's stock,
 * then opens the exchange screen or one of three dialogs.
 */
package com.evvalio.unlock.ui.frament.dailyShop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.obj.Item;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.ui.activity.dailyShop.Daily_Shop_Activity;
import com.evvalio.unlock.ui.activity.dailyShop.Dailyshop_duihuan_huafei_activity;
import com.evvalio.unlock.ui.widget.view.PullToRefreshView;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dailyshop_Qbi_Fragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	private final static String TAG = Dailyshop_Qbi_Fragment.class.getSimpleName();
	private View view;
	private ListView listview;
	private PhoneUtils phoneUtils;
	private List<Item> list;
	private ProgressBar progressBar;
	private ListAdapter adapter;
	/**
	 * Coin balance read from shared preferences under "sp_key_avail_coin". It is refreshed in
	 * onResume and again on every button click, so a stale value is never used for the check.
	 */
	private int balance = 0;
	private RelativeLayout client_no_net;
	private TextView text_nonet_retry, text_nonet_tip;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Raw "pStatus" string from the last parsed response. "1" enables pull-up loading in
	 * initScroll, and "0" makes the footer show the end text instead of fetching.
	 */
	private String isLoadMore;
	private StringBuffer url;
	/**
	 * Items parsed from the latest response only. It is rebuilt on each initData call and then
	 * appended to list.
	 */
	private List<Item> tempInfos = null;
	/**
	 * True while a load-more request is in flight. It decides whether initData builds a fresh
	 * adapter and whether the footer must be closed. It is reset to false once the result or the
	 * empty failure message is handled.
	 */
	private boolean isLoadMoreFlag = false;
	/**
	 * Page number of the most recent request, starting at 1. It rises before each load-more and
	 * falls back by one when that page fails.
	 */
	private int CurrPageNums = 1;
	/**
	 * Whether the local user has a bound phone. It is read at creation and again in onResume, so
	 * returning from the bind screen updates it.
	 */
	private boolean isBingPhone = true;
	/**
	 * All list and view updates go through message 1000 on this handler. A non-null obj is
	 * response JSON to parse; a null obj means no data was available.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				progressBar.setVisibility(View.INVISIBLE);
				// Null obj arrives when a later page fails, or when page 1 fails or the device is
				// offline and the cache lookup gives null. In both cases the footer is closed and
				// the no-network view is shown.
				if (msg.obj != null) {
					String jsondata = msg.obj.toString();
					initData(jsondata);
					initScroll();
				} else {
					if (isLoadMoreFlag) {
						mPullToRefreshView.onFooterRefreshComplete();
						isLoadMoreFlag = false;
					}
					initNoNetView();
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dailyshop_huafei_fragment, null);
		// The bind flag is read before any row is built, so click handlers see a value even before
		// onResume runs.
		isBingPhone = UserUtil.getUserPhoneBindFlag(UserUtil.getUserFromLocal(getActivity()));
		phoneUtils = TTApplication.getPhoneUtils();
		client_no_net = (RelativeLayout) view
				.findViewById(R.id.shop_client_no_net);
		text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
		text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);
		listview = (ListView) view
				.findViewById(R.id.dailyshop_list);
		progressBar = (ProgressBar) view
				.findViewById(R.id.dailshop_progressbar);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.dailyshop_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Both pulls start disabled. Only initScroll enables pull-up, and only after a response
		// reports more pages.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        list = new ArrayList<Item>();
		// With neither the mobile network nor wifi open, the page-1 cache is sent through the
		// handler without any request. An absent cache then leads to the no-network view.
		if(!phoneUtils.isPhoneCurrNetworkOpen(getActivity())&&!phoneUtils.isPhoneCurrWifiOpen()){
			String json = getLocalJsonData();
			mHandler.sendMessage(mHandler.obtainMessage(1000,json));
		}else{
			loadData();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		balance = TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
		isBingPhone = UserUtil.getUserPhoneBindFlag(UserUtil.getUserFromLocal(getActivity()));
	}
	/**
	 * Always requests page 1. url is kept as a field but rebuilt on each call.
	 */
	private void loadData() {
		url = new StringBuffer();
		url.append("/goods/sid_2/p_1");
		getData(url.toString());
	}
	private void getData(final String path) {
		        CtrAsyncHttpResponse.ExecuteHttpRequest(getActivity(),
				path, RequestType.GET,
				new HttpResponseCallback(){
					@Override
					public JSONObject onCreate() {
						return null;
					}
					@Override
					public void onSuccess(String jsondata) {
						 if(Config.__DEBUG_3_5_8__)Log.e("Q币",jsondata);
						if(GsonUtils.isGoodJson(jsondata)){
							// Only page 1 is written to the cache, so the offline fallback always
							// holds the first page rather than whatever was loaded last.
							if (CurrPageNums == 1) {
                                CacheUtils.saveDataToCache(getActivity(),
                                        "cache_qbi_list.txt", jsondata);
							}
							mHandler.sendMessage(mHandler.obtainMessage(
									1000, jsondata));
						} else {
							// A response that GsonUtils rejects as JSON takes the same path as a
							// network error.
							onFailure(jsondata);
						}
					}
					@Override
					public void onFailure(String error) {
						// A failed page 1 falls back to the cached copy. A failed later page sends
						// an empty message and steps the page count back, so the next pull asks
						// for the same page again: page 2 failing leaves CurrPageNums at 1, and
						// the retry requests page 2.
						if (CurrPageNums == 1) {
							mHandler.sendMessage(mHandler.obtainMessage(
									1000, getLocalJsonData()));
						} else {
							mHandler.sendEmptyMessage(1000);
							CurrPageNums = CurrPageNums - 1;
						}
					}
				});
	}
	public String getLocalJsonData() {
		return  CacheUtils.getDataFromCache(getActivity(), "cache_qbi_list.txt");
	}
	
	private void initData(String json){
		// tempInfos is replaced on every call, so it only ever holds this response's items.
		if(tempInfos != null){
			tempInfos.clear();
			tempInfos = null;
		}
		tempInfos = new ArrayList<Item>();
		try {
			// If parsing throws partway, tempInfos keeps the items read before the error and those
			// are still appended below.
			isLoadMore = new JSONObject(json).getString("pStatus");
			String goods = new JSONObject(json).getString("goods");
			JSONArray goodsArray = new JSONArray(goods);
			for (int i = 0; i < goodsArray.length(); i++) {
				Item info = new Item();
				info = (Item) GsonUtils.loadAs(goodsArray.get(i).toString(),
						Item.class);
				// Each icon URL is built from the item's id plus ".png", replacing whatever the
				// JSON carried.
				info.setIconUrl("http://www.shopicons.example/public/trade/goods/icon/"+info.getId() + ".png");
				tempInfos.add(info);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Items always accumulate in list; nothing here clears it, so a retry from the no-network
		// view clears it before asking for the first page again.
		list.addAll(tempInfos);
		// A fresh adapter is set only for a first or retried load. A load-more reuses the existing
		// adapter and just notifies it, so the list keeps its scroll position.
		if (!isLoadMoreFlag) {		
				adapter = new ListAdapter();
				listview.setAdapter(adapter);

		}
		if (isLoadMoreFlag) {
			mPullToRefreshView.onFooterRefreshComplete();
			isLoadMoreFlag = false;
		}
		adapter.notifyDataSetChanged();
	}	
	/**
	 * Offline, it only shows a toast and closes the footer. Otherwise it marks a load-more in
	 * flight, advances the page and requests it: page 1 shown means "/goods/sid_2/p_2" is fetched
	 * next.
	 */
	public void LoadMoreData() {
		if (!phoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !phoneUtils.isPhoneCurrWifiOpen()) {
			phoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			isLoadMoreFlag = true;
			CurrPageNums = CurrPageNums + 1;
			StringBuffer loadmoreurl = new StringBuffer();
			loadmoreurl.append("/goods/sid_2/p_" + CurrPageNums);
			getData(loadmoreurl.toString());
		}
	}
	/**
	 * Only turns load-more on. A later "0" is handled in onFooterRefresh instead of disabling the
	 * pull here.
	 */
	public void initScroll() {
		if ("1".equals(isLoadMore)) {
			mPullToRefreshView.setEnablePullTorefresh(false);
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A last response with "0" sets all three footer texts to the end string and closes the
		// footer without a request.
		if ("0".equals(isLoadMore)) {
			mPullToRefreshView.setFooterRefreshString(getresString(R.string.pulltorefresh_end), 
					getresString(R.string.pulltorefresh_end), 
					getresString(R.string.pulltorefresh_end));
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			// A second pull while a page is still loading just closes the footer, so two requests
			// for the same page are never fired.
			if (isLoadMoreFlag) {
				mPullToRefreshView.onFooterRefreshComplete();
			} else {
				LoadMoreData();
			}
		}
	}
	/**
	 * Header refresh is disabled in onCreateView, so this callback has nothing to do.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}
	public String getresString(int res){
		return getResources().getString(res);
	}
	/**
	 * Reveals the overlay shown when no data could be loaded and wires its retry text.
	 */
	public void initNoNetView() {
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		text_nonet_retry.getPaint().setAntiAlias(true);//抗锯齿

		// Both texts are sized from 16 times the factor from getWScale(480), converted through
		// px2sp.
		text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(16 * TTApplication.getPhoneUtils().getWScale(480)));
		text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(16 * TTApplication.getPhoneUtils().getWScale(480)));
		client_no_net.setVisibility(View.VISIBLE);
		// The listener is set again on each call. Retry does nothing but show a toast while still
		// offline; otherwise it hides the overlay, empties list and restarts from page 1.
		text_nonet_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen() && !TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(getActivity())) {
					TTApplication.showToast(getString(R.string.connect_net_tip));
				} else {
					client_no_net.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					list.clear();
					CurrPageNums = 1;
					loadData();
				}
			}
		});
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById. It is stored on the row
	 * with setTag.
	 */
	class ViewHolder {
		ImageView dailyshop_list_image ;
		TextView dailyshop_list_duihuan;
		TextView dailyshop_list_name;
		TextView dailyshop_list_kucun;
		TextView dailyshop_list_price;
		LinearLayout dailyshop_list_right;
		LinearLayout dailyshop_list_center;
	}

	/**
	 * Rows are read straight from the fragment's list by position, so the adapter holds no copy of
	 * the data.
	 */
	class ListAdapter extends BaseAdapter {
		private FinalBitmap finalBitmap;

		public ListAdapter() {
			super();
			// One FinalBitmap per adapter loads each row's icon from its URL.
			finalBitmap = FinalBitmap.create(getActivity());
		}

		@Override
		public int getCount() {
			return list.isEmpty() ? 0 : list.size();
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
		 * Appends the items to the shared list and refreshes the rows. Both SDK branches have the
		 * same effect.
		 */
		public void addItemLast(List<Item> datas) {
			if (Build.VERSION.SDK_INT >= 11) {
				list.addAll(datas);
			} else {
				for (Item data : datas) {
					list.add(data);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Sizes, colours and text sizes are applied only when a row is first inflated. A
			// recycled row keeps them and only gets new content below.
			if (convertView == null) {
				convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.dailyshop_list_item, parent, false);
				holder = new ViewHolder();
				assert convertView != null;
				holder.dailyshop_list_image = (ImageView) convertView
						.findViewById(R.id.dailyshop_list_image);
				holder.dailyshop_list_name = (TextView) convertView
						.findViewById(R.id.dailyshop_list_name);
				holder.dailyshop_list_kucun = (TextView) convertView
						.findViewById(R.id.dailyshop_list_kucun);
				holder.dailyshop_list_price = (TextView) convertView
						.findViewById(R.id.dailyshop_list_price);
				holder.dailyshop_list_duihuan = (TextView) convertView
						.findViewById(R.id.dailyshop_list_duihuan);
				holder.dailyshop_list_right = (LinearLayout) convertView
						.findViewById(R.id.dailyshop_list_right);
				holder.dailyshop_list_center = (LinearLayout) convertView
						.findViewById(R.id.dailyshop_list_center);
				
				// Every size is a pixel value multiplied by the factor from getWScale(720) and
				// cast to int. With a factor of 1.5 the 134 square becomes 201 px and the 20
				// margin becomes 30.
				LinearLayout.LayoutParams rightPraams = new LinearLayout.LayoutParams(
						(int)(134*phoneUtils.getWScale(720)),(int) (134*phoneUtils.getWScale(720)));
				rightPraams.setMargins(((int)(20*phoneUtils.getWScale(720))), (int)(8*phoneUtils.getWScale(720)), ((int)(20*phoneUtils.getWScale(720))), ((int)(8*phoneUtils.getWScale(720))));
				rightPraams.gravity = Gravity.CENTER_VERTICAL;
				holder.dailyshop_list_image.setLayoutParams(rightPraams);
				// The same params object goes to both the image and the right-hand layout, so both
				// get the identical square size and margins.
				holder.dailyshop_list_right.setLayoutParams(rightPraams);
				
				LinearLayout.LayoutParams centerPraams = new LinearLayout.LayoutParams(
						(int)(372* phoneUtils.getWScale(720)),
						(int) (160* phoneUtils.getWScale(720)));
				centerPraams.gravity = Gravity.CENTER_VERTICAL;
				holder.dailyshop_list_center.setLayoutParams(centerPraams);
				
				LinearLayout.LayoutParams kucunPraams = new LinearLayout.LayoutParams(
						(int)LinearLayout.LayoutParams.WRAP_CONTENT,
						(int) (48*phoneUtils.getWScale(720)));
				holder.dailyshop_list_name.setLayoutParams(kucunPraams);
				holder.dailyshop_list_name.setTextColor(getResources().getColor(R.color.dark_grey));
				holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp(33 * phoneUtils.getWScale(720)));

				holder.dailyshop_list_kucun.setLayoutParams(kucunPraams);
				holder.dailyshop_list_kucun.setTextColor(getResources().getColor(R.color.shop_kucun_color));
				holder.dailyshop_list_kucun.setTextSize(phoneUtils.px2sp(26 * phoneUtils.getWScale(720)));
				
				LinearLayout.LayoutParams duihuanPraams = new LinearLayout.LayoutParams(
						(int)(124*phoneUtils.getWScale(720)),(int)(48*phoneUtils.getWScale(720)));
				duihuanPraams.gravity = Gravity.CENTER;
				holder.dailyshop_list_duihuan.setLayoutParams(duihuanPraams);
				holder.dailyshop_list_duihuan.setTextColor(getResources().getColor(R.color.white));
				holder.dailyshop_list_duihuan.setBackgroundResource(R.drawable.selector_dailyshop_listitem_button);
				holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp(24*phoneUtils.getWScale(720)));
				
				holder.dailyshop_list_price.setLayoutParams(kucunPraams);
				holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.shop_view_selected));
				holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp(33 * phoneUtils.getWScale(720)));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row content and the click handler are bound only while list has items.
			if(list.size() != 0 ){
				final String id = list.get(position).getId();
				final int price =  list.get(position).getPrice();
				final String pricesString = UserUtil.formatPrice(price);
				final String nameString = list.get(position).getName();
				final String iconUrlString = list.get(position).getIconUrl();
				// An item counts as in stock only when getStock is above zero.
				final boolean hasstock = list.get(position).getStock() > 0 ?true:false;
				// Stock and sales text is built by joining resource strings with the item's
				// getStock and getSales values.
				final String kuncunString = getresString(R.string.shop_stock)+ 
						list.get(position).getStock()+getresString(R.string.shop_sales) +
						list.get(position).getSales()+getresString(R.string.jian);
				finalBitmap.display(holder.dailyshop_list_image, iconUrlString);
				holder.dailyshop_list_name.setText(nameString);
				holder.dailyshop_list_kucun.setText(kuncunString);
				holder.dailyshop_list_price.setText(pricesString+getresString(R.string.yuan));
				holder.dailyshop_list_duihuan.setOnClickListener(new OnPreventFastDoubleClickListener() {
					
					@Override
					public void onClick(View v) {
						super.onClick(v);
						// The balance is re-read at click time so a change since the list was
						// drawn is honoured.
						balance = TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
						// The exchange screen opens only when balance covers the price, the phone
						// is bound and stock is above zero. If any one of these fails, one of the
						// dialogs below is shown.
						if(balance >= price && isBingPhone && hasstock){  
							LogUtils.getInstance().LogDebug(TAG,"Q币兑换参数：id："+id+";prices:"+pricesString+";goodsname"+nameString+";账户可用积分："+balance);
							Intent intent = new Intent(getActivity(), Dailyshop_duihuan_huafei_activity.class);
							intent.putExtra("id", id);
							intent.putExtra("type", getresString(R.string.shop_duihuan_typeString_qq));
							intent.putExtra("pricesString", pricesString);
							intent.putExtra("nameString", nameString);
							intent.putExtra("iconUrlString", iconUrlString);
							// Request code 10000 is passed, yet the host activity is finished
							// right after, so the user lands on the exchange screen with the shop
							// closed.
							startActivityForResult(intent, 10000);
							getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							getActivity().finish();
						}else if(balance >= price){
							if(isBingPhone){
								DialogManager mDialogManager;
								mDialogManager = new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {
									public void onButtonClick(AlertDialog d,int whichButton,ShowShare bean)
									{
										switch (whichButton) {
										case 2:
											d.dismiss();
											break;
										default:
											break;
										}
									}
								});
								//toastRes方法中传入提示标题、内容、还有确认按钮的文本
								mDialogManager.setToastRes(getresString(R.string.order_fail_dialog_title),getresString(R.string.shop_nostock),getresString(R.string.ok)).setHasShare(false).showDialog();
							}else{
									// Button 2 in this dialog opens the phone-binding screen
									// before dismissing it.
									DialogManager mDialogManager;
									mDialogManager = new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {
										public void onButtonClick(AlertDialog d,int whichButton,ShowShare bean)
										{
											switch (whichButton) {
											case 2:
												// 确定跳转到绑定手机界面
												Intent intent = new Intent(getActivity(), PhoneNumsBindActivity.class);
												startActivity(intent);
												d.dismiss();
												break;
											default:
												break;
											}
										}
									});
								//toastRes方法中传入提示标题、内容、还有确认按钮的文本
								mDialogManager.setToastRes(getresString(R.string.order_fail_dialog_title),getresString(R.string.shop_nobing),getresString(R.string.ok)).setHasShare(false).showDialog();
							}
						}else{
							// Balance below price. This dialog has a cancel button and a second
							// button that leads to the page for earning more.
							DialogManager mDialogManager;
							mDialogManager = new DialogManager(getActivity(), true, new DialogManager.setOnButtonClick() {
								
								
								public void onButtonClick(AlertDialog d,int whichButton,ShowShare bean){
									switch (whichButton) {
									// Case 2 has no break, so after opening the earning page it
									// falls into default and the dialog is dismissed as well.
									case 2:
								//	跳转到赚零钱界面
										Daily_Shop_Activity.openHowMakeMoneyPage(getActivity());
									default: 
										d.dismiss();
									}
							    }
							});
						   mDialogManager.setToastRes(getString(R.string.order_fail_dialog_title),
						    		getString(R.string.shop_nobalance)).setButtonRes(getString(R.string.cancel),
						    				getString(R.string.makemoney_cheats)).setHasShare(false).showDialog();
						}
					}
				});
			}
			return convertView;
		}
	}
}
