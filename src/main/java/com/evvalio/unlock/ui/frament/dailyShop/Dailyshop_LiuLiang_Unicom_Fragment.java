/*
 * Shows three fixed mobile data packages, each with a coin price and a description from online
 * config, and lets the user redeem one. onCreate and onResume set the bound-phone flag, and
 * onResume also reads the coin balance from shared preferences. onViewCreated fills the shared
 * list and attaches the adapter, which reads that list directly. Each row's redeem button checks
 * the balance and the bound flag when it is clicked, then either opens the exchange screen or
 * shows a dialog explaining why not.
 */
package com.evvalio.unlock.ui.frament.dailyShop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.obj.Item;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.ui.activity.dailyShop.Daily_Shop_Activity;
import com.evvalio.unlock.ui.activity.dailyShop.Dailyshop_duihuan_huafei_activity;
import com.evvalio.unlock.ui.widget.view.PullToRefreshView;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

public class Dailyshop_LiuLiang_Unicom_Fragment extends Fragment {
	private final static String TAG = Dailyshop_LiuLiang_Unicom_Fragment.class.getSimpleName();
	private ListView listview;
	private ProgressBar progressBar;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Available coins. Stays 0 until onResume reads the stored value, so it is compared against
	 * item prices in the click handler.
	 */
	private int balance = 0;
	private List<Item> list = new ArrayList<Item>();
	private ListAdapter adapter;
	private RelativeLayout client_no_net;
	private TextView text_nonet_retry;
	private TextView text_nonet_tip;
	private PhoneUtils phoneUtils;
	/**
	 * Starts true and is cleared in onCreate when the local user has no mobile number. onResume
	 * then recomputes it.
	 */
	private boolean isBingPhone = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing user, a null mobile or an empty mobile all count as unbound.
		super.onCreate(savedInstanceState);
		phoneUtils = TTApplication.getPhoneUtils();
		User user = UserUtil.getUserFromLocal(getActivity());
		if(user == null || user.getMobile() == null || user.getMobile().isEmpty()){
			isBingPhone = false ;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dailyshop_huafei_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listview = (ListView) view.findViewById(R.id.dailyshop_list);
		progressBar = (ProgressBar) view.findViewById(R.id.dailshop_progressbar);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.dailyshop_refresh_view);
		client_no_net =(RelativeLayout)view.findViewById(R.id.shop_client_no_net);
		text_nonet_retry=(TextView)view.findViewById(R.id.nonet_retry);
		text_nonet_tip = (TextView)view.findViewById(R.id.nonet_title);
		// Pulling is disabled in both directions because the list is built locally and has nothing
		// to fetch.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);

		// The list is replaced before loadData so a recreated view does not add the three packages
		// a second time to the old list.
		list = new ArrayList<>();
		loadData();
		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		// The data is filled synchronously above, so the progress bar is hidden straight away.
		progressBar.setVisibility(View.GONE);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so coins earned on another screen apply to the next redeem click.
		balance = TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
		// The bound-phone flag is re-read as well, so a phone bound on another screen counts.
		isBingPhone = UserUtil.getUserPhoneBindFlag(UserUtil.getUserFromLocal(getActivity()));
	}
	/**
	 * Appends three packages to the current list without clearing it. The id, name and icon travel
	 * to the exchange screen, and the price is compared with balance.
	 */
	private void loadData(){
		Item item100m = new Item();
		item100m.setId("61");
		item100m.setName("100M流量包-联通");
		// The description text is whatever the online config holds under a key specific to each
		// package.
		item100m.setDescr(OnlineConfigAgent.getInstance().getConfigParams(getActivity(),"unicom_100m_desc")+"");
		// Prices are in coins: 10000, 15000 and 30000 for the three entries.
		item100m.setPrice(10000);
		item100m.setIconId(R.drawable.unicom_100m);

		Item item200m = new Item();
		item200m.setId("62");
		item200m.setName("200M流量包-联通");
		item200m.setDescr(OnlineConfigAgent.getInstance().getConfigParams(getActivity(),"unicom_200m_desc")+"");
		item200m.setPrice(15000);
		item200m.setIconId(R.drawable.unicom_200m);
		
		Item item300m = new Item();
		item300m.setId("63");
		item300m.setName("500M流量包-联通");
		item300m.setDescr(OnlineConfigAgent.getInstance().getConfigParams(getActivity(),"unicom_500m_desc")+"");
		item300m.setPrice(30000);
		item300m.setIconId(R.drawable.unicom_500m);
		list.add(item100m);
		list.add(item200m);
		list.add(item300m);
	}

	public String getresString(int res) {
		return getResources().getString(res);
	}

	public void initNoNetView() {
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_nonet_retry.getPaint().setAntiAlias(true);

		// Both labels use a 16 px design size multiplied by the width factor from getWScale(480),
		// then converted to sp.
		text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(16 * TTApplication.getPhoneUtils().getWScale(480)));
		text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(16 * TTApplication.getPhoneUtils().getWScale(480)));

		client_no_net.setVisibility(View.VISIBLE);
		text_nonet_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloading is refused only when both Wi-Fi and the mobile network are off.
				if (!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()&& !TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(getActivity())) {
					TTApplication.showToast(getString(R.string.connect_net_tip));
				} else {
					// Hides the overlay and shows the progress bar, then appends the packages
					// again through loadData.
					client_no_net.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					loadData();
				}
			}
		});
	}
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView dailyshop_list_image;
		TextView dailyshop_list_name;
		TextView dailyshop_list_kucun;
		TextView dailyshop_list_price;
		TextView dailyshop_list_duihuan;
		LinearLayout dailyshop_list_right;
		LinearLayout dailyshop_list_center;
	}

	/**
	 * Reads and writes the fragment's list field directly instead of keeping its own copy.
	 */
	class ListAdapter extends BaseAdapter {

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
		 * Appends to the shared list and redraws. Older API levels add the items one at a time.
		 */
		public void addItemLast(List<Item> datas) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				list.addAll(datas);
			} else {
				for (Item data : datas) {
					list.add(data);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			View lightView = convertView;
			// Sizing and styling run only when a row is first inflated. A recycled row keeps them
			// and only gets new data below.
			if (lightView == null) {
				lightView = getActivity().getLayoutInflater().inflate(
						R.layout.dailyshop_list_item, parent, false);
				holder = new ViewHolder();

				assert lightView != null;

				holder.dailyshop_list_image = (ImageView) lightView.findViewById(R.id.dailyshop_list_image);
				holder.dailyshop_list_name = (TextView) lightView.findViewById(R.id.dailyshop_list_name);
				holder.dailyshop_list_kucun = (TextView) lightView.findViewById(R.id.dailyshop_list_kucun);
				holder.dailyshop_list_price = (TextView) lightView.findViewById(R.id.dailyshop_list_price);
				holder.dailyshop_list_duihuan = (TextView) lightView.findViewById(R.id.dailyshop_list_duihuan);
				holder.dailyshop_list_right = (LinearLayout) lightView.findViewById(R.id.dailyshop_list_right);
				holder.dailyshop_list_center = (LinearLayout) lightView.findViewById(R.id.dailyshop_list_center);

				// Sizes are design pixels multiplied by getWScale(720). For example, a factor of
				// 1.5 turns the 134 image box into 201 px with 30 px side margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (134*phoneUtils.getWScale(720)),
						(int) (134*phoneUtils.getWScale(720)));
				params.setMargins((int) (20 * phoneUtils.getWScale(720)), (int) (8 * phoneUtils.getWScale(720)),
						(int) (20 * phoneUtils.getWScale(720)), (int) (8 * phoneUtils.getWScale(720)));
				params.gravity = Gravity.CENTER_VERTICAL;
				holder.dailyshop_list_image.setLayoutParams(params);
				// The same params object sizes both the icon and the right column, so both get
				// identical size, margins and centring.
				holder.dailyshop_list_right.setLayoutParams(params);

				LinearLayout.LayoutParams center_params = new LinearLayout.LayoutParams(
						(int) (360 * phoneUtils.getWScale(720)),
						(int) (160 * phoneUtils.getWScale(720)));
				center_params.gravity = Gravity.CENTER_VERTICAL;
				holder.dailyshop_list_center.setLayoutParams(center_params);

				// The name and description share one height of 48 design pixels with wrapped
				// width.
				LinearLayout.LayoutParams kucun_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(int) (48 * phoneUtils.getWScale(720)));
				holder.dailyshop_list_name.setLayoutParams(kucun_params);
				holder.dailyshop_list_name.setTextColor(getResources().getColor(R.color.dark_grey));
				holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp(33 * phoneUtils.getWScale(720)));

				holder.dailyshop_list_kucun.setLayoutParams(kucun_params);
				holder.dailyshop_list_kucun.setTextColor(getResources().getColor(R.color.shop_kucun_color));
				holder.dailyshop_list_kucun.setTextSize(phoneUtils.px2sp(26 * phoneUtils.getWScale(720)));

				LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(
						(int) (124 * phoneUtils.getWScale(720)),
						(int) (48 * phoneUtils.getWScale(720)));
				button_params.gravity = Gravity.CENTER;
				holder.dailyshop_list_duihuan.setLayoutParams(button_params);
				holder.dailyshop_list_duihuan.setTextColor(getResources().getColor(R.color.white));
				holder.dailyshop_list_duihuan.setBackgroundResource(R.drawable.selector_dailyshop_listitem_button);
				holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp(24 * phoneUtils.getWScale(720)));


				LinearLayout.LayoutParams price_params = new LinearLayout.LayoutParams(
						(int) (136 * phoneUtils.getWScale(720)),
						(int) (48 * phoneUtils.getWScale(720)));
				holder.dailyshop_list_price.setLayoutParams(price_params);
				holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.shop_view_selected));
				holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp(33 * phoneUtils.getWScale(720)));

				// Stores the holder on the row so the else branch can recover it when the row is
				// recycled.
				lightView.setTag(holder);
			} else {
				holder = (ViewHolder) lightView.getTag();
			}
			if (list.size() != 0) {

				Item item = list.get(position);
				final String id = list.get(position).getId();
				final String nameString = item.getName();
				final int price = item.getPrice();
				// The price stays an int for the balance check, and its formatted string is shown
				// and passed on.
				final String pricesString = UserUtil.formatPrice(price);

				holder.dailyshop_list_image.setImageResource(item.getIconId());
				holder.dailyshop_list_name.setText(item.getName());
				holder.dailyshop_list_kucun.setText(item.getDescr());
				holder.dailyshop_list_price.setText(pricesString + getresString(R.string.yuan));
				// The listener is replaced on every bind, so each button always acts on the item
				// at its current position.
				holder.dailyshop_list_duihuan.setOnClickListener(new OnPreventFastDoubleClickListener() {

					@Override
					public void onClick(View v) {
						super.onClick(v);
						// Both fields are read at click time. For example, with a balance of 12000
						// coins and a phone bound, the 10000 package is redeemable, but the 15000
						// one falls through to the last branch.
						if (balance >= price &&isBingPhone) {

							// The exchange screen gets the type label, id, formatted price, name
							// and icon of the chosen package.
							Intent intent = new Intent(getActivity(),Dailyshop_duihuan_huafei_activity.class);
							intent.putExtra("type",getString(R.string.shop_duihuan_typeString_liuliang));
							intent.putExtra("id", id);
							intent.putExtra("pricesString",pricesString);
							intent.putExtra("nameString", nameString);
							intent.putExtra("iconId", item.getIconId());
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							// The host activity is finished after the slide animation is set, so
							// going back does not return to this shop page.
							getActivity().finish();
						}else if (balance >= price) {
							if(isBingPhone){
								new DialogManager(getActivity(),false, new DialogManager.setOnButtonClick() {
									@Override
									public void onButtonClick(
											AlertDialog dialog, int index, ShowShare mShowShare){
										if(index == 2){
											dialog.dismiss();
										}
									}
								})
										.setToastRes(
												getresString(R.string.order_fail_dialog_title),
												getresString(R.string.shop_nostock),getresString(R.string.ok))
										.setHasShare(false).showDialog();
							}else{
								// In this dialog, button index 2 opens phone binding before
								// closing. Other indexes leave the dialog open.
								new DialogManager(getActivity(),false, new DialogManager.setOnButtonClick() {
									@Override
									public void onButtonClick(
											AlertDialog dialog, int index, ShowShare mShowShare){
										if(index == 2){
											startActivity(new Intent(getActivity(),PhoneNumsBindActivity.class));
											dialog.dismiss();
										}
									}
								})
										.setToastRes(
												getresString(R.string.order_fail_dialog_title),
												getresString(R.string.shop_nobing),getresString(R.string.ok))
										.setHasShare(false).showDialog();
							}
						} else {
							// Not enough coins. This two-button dialog offers cancel, or a page
							// about earning coins.
							new DialogManager(getActivity(),true, new DialogManager.setOnButtonClick() {
								@Override
								public void onButtonClick(
										AlertDialog dialog, int index, ShowShare mShowShare) {
									// Index 2 is the earn-coins button. The dialog is dismissed
									// after any button press.
									if (index == 2) {
										Daily_Shop_Activity.openHowMakeMoneyPage(getActivity());
									}
									dialog.dismiss();
								}
							})
									.setToastRes(getString(R.string.order_fail_dialog_title),getString(R.string.shop_nobalance))
									.setButtonRes(getString(R.string.cancel),getString(R.string.makemoney_cheats))
									.setHasShare(false).showDialog();
						}
					}
				});
			}
			return lightView;
		}
	}
}
