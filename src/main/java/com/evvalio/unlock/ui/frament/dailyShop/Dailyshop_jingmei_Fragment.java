/*
 * Lists shop items from the fragment's shared list in a pull-to-refresh list view. When an item's
 * exchange button is tapped, it either opens the exchange screen or shows a dialog explaining why
 * it can't. Once items are in the list, message 1000 on mHandler does three things: it builds a
 * fresh adapter, clears the pending load-more flag and turns on footer pulls. Footer pulls go
 * through onFooterRefresh to LoadMoreData, which counts pages only when a network is available,
 * and they stop at page 5. The phone-binding state is read once from the locally stored user when
 * the view is created, and the button taps consult it afterwards.
 */
package com.evvalio.unlock.ui.frament.dailyShop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.obj.Dailyshop_Item;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.ui.activity.dailyShop.Daily_Shop_Activity;
import com.evvalio.unlock.ui.activity.dailyShop.Dailyshop_duihuan_huafei_activity;
import com.evvalio.unlock.ui.widget.view.PullToRefreshView;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.PhoneUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Dailyshop_jingmei_Fragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Root view inflated in onCreateView; the other widgets are looked up from it.
     */
    private View view;
    private ListView listview;
    private ListAdapter adapter;
    /**
     * Backing data for the adapter: getView reads it by position and addItemLast appends to it.
     */
    private List<Dailyshop_Item> list = new ArrayList<Dailyshop_Item>();
    private ProgressBar progressBar;
    private TextView textView;
    private PhoneUtils phoneUtils;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Compared in the click handler against an item's raw getPrice value, in the same units; with
     * 30000, an item priced 30000 passes and one priced 30001 fails.
     */
    private int balance = 30000;
    private List<Dailyshop_Item> tempInfos = null;

    /**
     * Starts true and is set false in onCreateView when there is no local user or its mobile
     * number is null or empty; nothing in this class sets it back to true.
     */
    private boolean isBingPhone = true;
    /**
     * Set while a load-more request is pending, so a footer pull in that time completes
     * immediately; cleared when data arrives or when the request ends early without network.
     */
    private boolean isLoadMoreFlag = false;

    /**
     * Handles only message 1000; any other code falls to the default branch and is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:

                    // The adapter is rebuilt before the flag is cleared and footer pulls are
                    // enabled, so the next pull sees the new rows.
                    initData();
                    isLoadMoreFlag = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    initScroll();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Starts at 1 and is raised only by LoadMoreData when a network is present; onFooterRefresh
     * treats 5 as the last page.
     */
    private int CurrPageNums = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout params declared on the XML root are not
        // applied to this view.
        view = inflater.inflate(R.layout.dailyshop_huafei_fragment, null);
        phoneUtils = TTApplication.getPhoneUtils();
        listview = (ListView) view.findViewById(R.id.dailyshop_list);
        progressBar = (ProgressBar) view.findViewById(R.id.dailshop_progressbar);
        progressBar.setVisibility(View.GONE);
        textView = (TextView) view.findViewById(R.id.dailyshop_textview);
        // The design size of 30 px is scaled by phoneUtils.getWScale(720) and then converted with
        // px2sp before being applied as the text size.
        textView.setTextSize(phoneUtils.px2sp(30 * phoneUtils.getWScale(720)));
        textView.setVisibility(View.VISIBLE);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.dailyshop_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // Both header and footer pulls stay off until message 1000 arrives and initScroll turns
        // footer pulls on.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        User user = UserUtil.getUserFromLocal(getActivity());
        // A missing user, a null mobile and an empty mobile all count as not bound, which later
        // routes taps to the bind-phone dialog.
        if (user == null || user.getMobile() == null || user.getMobile().isEmpty()) {
            isBingPhone = false;
        }
        return view;
    }

    /**
     * A new adapter is created on every call, so the list view is rebound to it and rebuilt from
     * the current contents of list.
     */
    private void initData() {
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * When both the mobile-network check and the Wi-Fi check fail, it shows a toast, completes the
     * footer refresh and clears isLoadMoreFlag so the next pull can retry. With a network it only
     * advances CurrPageNums, and isLoadMoreFlag stays set until message 1000 clears it.
     */
    public void LoadMoreData() {
        if (!phoneUtils.isPhoneCurrNetworkOpen(getActivity())
                && !phoneUtils.isPhoneCurrWifiOpen()) {
            phoneUtils.DisplayToast(getActivity()
                    .getString(R.string.connect_net_tip));
            mPullToRefreshView.onFooterRefreshComplete();
            isLoadMoreFlag = false;
            return;
        } else {
            CurrPageNums++;
            return;
        }
    }

    /**
     * Header pulls stay off while footer pulls are enabled; called from mHandler after data
     * arrives.
     */
    public void initScroll() {

        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
    }

    /**
     * Page 5 is checked before the pending flag. Starting from 1, four loads made with a network
     * move CurrPageNums to 5; the next pull then shows the end text for all three footer states
     * and completes without calling LoadMoreData. Below page 5, a pull made while a load is
     * pending completes at once.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        if (CurrPageNums == 5) {
            mPullToRefreshView.setFooterRefreshString(getString(R.string.pulltorefresh_end), getString(R.string.pulltorefresh_end), getString(R.string.pulltorefresh_end));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            if (isLoadMoreFlag) {
                mPullToRefreshView.onFooterRefreshComplete();
                return;
            }
            // The flag is set before loading; LoadMoreData clears it again when it returns early
            // for lack of network, so a second try is allowed.
            isLoadMoreFlag = true;
            LoadMoreData();
        }
    }

    /**
     * Does nothing; header pulls are kept disabled in onCreateView and initScroll.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    /**
     * Caches a row's subviews; it is stored as the row view's tag so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView dailyshop_list_image;
        TextView dailyshop_list_kucun, dailyshop_list_name,
                dailyshop_list_price, dailyshop_list_duihuan;
        LinearLayout dailyshop_list_right, dailyshop_list_center;
    }

    /**
     * Reads and appends to the outer fragment's list rather than holding its own copy; the
     * FinalBitmap instance is created from the activity once per adapter.
     */
    class ListAdapter extends BaseAdapter {

        private FinalBitmap finalBitmap = FinalBitmap.create(getActivity());

        public ListAdapter() {

        }

        @Override
        public int getCount() {
            // The empty check gives the same result as list.size(); an empty list yields no rows.
            return list.isEmpty() ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object here; getView reads list directly by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Each row reports id 0.
            return 0;
        }


        /**
         * Appends without notifying the list view; the rows only appear after a notify or after
         * message 1000 rebuilds the adapter.
         */
        public void addItemLast(List<Dailyshop_Item> datas) {
            list.addAll(datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Sizes, colours and backgrounds are set only when a row is first inflated; recycled
            // rows keep them, and only text, image and click listener are refreshed below.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.dailyshop_list_item, parent, false);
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

                // Design sizes are multiplied by getWScale(720) and cast to int; if that factor
                // were 1.5, the 134 px square becomes 201 px and the 20 px margin becomes 30 px.
                // The same params object is given to both the image and the right-hand container.
                LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(
                        (int) (134 * phoneUtils.getWScale(720)),
                        (int) (134 * phoneUtils.getWScale(720)));
                LayoutParams1.setMargins(
                        (int) (20 * phoneUtils.getWScale(720)),
                        (int) (8 * phoneUtils.getWScale(720)),
                        (int) (20 * phoneUtils.getWScale(720)),
                        (int) (8 * phoneUtils.getWScale(720)));
                LayoutParams1.gravity = Gravity.CENTER_VERTICAL;
                holder.dailyshop_list_image.setLayoutParams(LayoutParams1);
                holder.dailyshop_list_right.setLayoutParams(LayoutParams1);
                // Middle column is 372 by 160 design pixels, vertically centred.
                LinearLayout.LayoutParams LayoutParams1_2 = new LinearLayout.LayoutParams(
                        (int) (372 * phoneUtils.getWScale(720)),
                        (int) (160 * phoneUtils.getWScale(720)));
                LayoutParams1_2.gravity = Gravity.CENTER_VERTICAL;
                holder.dailyshop_list_center.setLayoutParams(LayoutParams1_2);

                // One params object, wrap-content wide and 48 design pixels high, is shared by the
                // name, stock and price text views.
                LinearLayout.LayoutParams LayoutParams1_3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, (int) (48 * phoneUtils.getWScale(720)));
                holder.dailyshop_list_name.setLayoutParams(LayoutParams1_3);
                holder.dailyshop_list_name.setTextColor(getResources().getColor(R.color.dark_grey));
                holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp(33 * phoneUtils.getWScale(720)));
                holder.dailyshop_list_kucun.setLayoutParams(LayoutParams1_3);
                holder.dailyshop_list_kucun.setTextColor(getResources().getColor(R.color.shop_kucun_color));
                holder.dailyshop_list_kucun.setTextSize(phoneUtils.px2sp(26 * phoneUtils.getWScale(720)));
                // Exchange button is 124 by 48 design pixels, centred.
                LinearLayout.LayoutParams LayoutParams1_4 = new LinearLayout.LayoutParams(
                        (int) (124 * phoneUtils.getWScale(720)), (int) (48 * phoneUtils.getWScale(720)));
                LayoutParams1_4.gravity = Gravity.CENTER;
                holder.dailyshop_list_duihuan.setLayoutParams(LayoutParams1_4);
                holder.dailyshop_list_duihuan
                        .setTextColor(getResources().getColor(R.color.white));
                holder.dailyshop_list_duihuan
                        .setBackgroundResource(R.drawable.selector_dailyshop_listitem_button);
                holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp(24 * phoneUtils.getWScale(720)));

                holder.dailyshop_list_price.setLayoutParams(LayoutParams1_3);
                holder.dailyshop_list_price
                        .setTextColor(getResources().getColor(R.color.shop_view_selected));
                holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp(33 * phoneUtils.getWScale(720)));
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Guards the item lookups below, so no list access happens while list is empty.
            if (list.size() != 0) {
                final int price;
                final boolean hasstock;
                final String nameString, iconUrlString, pricesString;
                String kuncunString;

                // The format keeps two decimals and at least one integer digit: a price of 12500
                // gives 12.5 and shows "12.50", and 500 gives 0.5 and shows "0.50".
                DecimalFormat fnum = new DecimalFormat("##0.00");
                // price is stored in thousandths of a yuan
                String dd = fnum.format(list.get(position).getPrice() / 1000f);
                // The raw integer price is kept, not the formatted string, because the click
                // handler compares it with balance.
                price = list.get(position).getPrice();
                pricesString = dd;
                nameString = list.get(position).getName();
                iconUrlString = list.get(position).getIcon();
                // Only a stock above zero counts as in stock; zero or a negative value gives
                // false.
                hasstock = list.get(position).getStock() > 0;
                // Stock and sales counts are joined between three string resources into one line.
                kuncunString = getString(R.string.shop_stock)
                        + list.get(position).getStock()
                        + getString(R.string.shop_sales)
                        + list.get(position).getSales()
                        + getString(R.string.jian);
                // FinalBitmap loads the icon URL into the row's image view.
                finalBitmap.display(holder.dailyshop_list_image, iconUrlString);
                holder.dailyshop_list_name.setText(nameString);
                holder.dailyshop_list_kucun.setText(kuncunString);
                holder.dailyshop_list_price.setText(pricesString
                        + getString(R.string.yuan));

                // The listener is replaced on every getView call and captures final copies of this
                // item's values, so a recycled row never acts on the item it showed before.
                // super.onClick runs the base listener's handling before the checks.
                holder.dailyshop_list_duihuan
                        .setOnClickListener(new OnPreventFastDoubleClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                // The checks run in a fixed order: balance first, then binding,
                                // then stock. With balance 30000 and price 25000, a bound user
                                // with stock 0 gets the no-stock dialog, while an unbound user
                                // gets the bind dialog whatever the stock.
                                if (balance >= price && isBingPhone && hasstock) {
                                    Intent intent = new Intent(getActivity(),
                                            Dailyshop_duihuan_huafei_activity.class);
                                    intent.putExtra("type", getString(R.string.shop_duihuan_typeString_qq));
                                    intent.putExtra("pricesString", pricesString);
                                    intent.putExtra("nameString", nameString);
                                    intent.putExtra("iconUrlString", iconUrlString);
                                    // Request code 10000 identifies this launch in
                                    // onActivityResult; the extras pass the formatted price, name
                                    // and icon URL under string keys.
                                    startActivityForResult(intent, 10000);
                                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                } else if (balance >= price) {

                                    // Reaching here with a bound phone means stock is the
                                    // condition that failed.
                                    if (isBingPhone) {
                                        new DialogManager(getActivity(), false,
                                                new DialogManager.setOnButtonClick() {
                                                    @Override
                                                    public void onButtonClick(AlertDialog dialog, int Button, ShowShare showShare) {
                                                        switch (Button) {
                                                            case 2:
                                                                dialog.dismiss();
                                                                break;
                                                        }
                                                    }
                                                }).setToastRes(getString(R.string.dialog_tips),
                                                getString(R.string.shop_nostock),
                                                getString(R.string.ok)
                                        ).setHasShare(false).showDialog();
                                    } else {
                                        new DialogManager(getActivity(), false,
                                                new DialogManager.setOnButtonClick() {
                                                    @Override
                                                    public void onButtonClick(AlertDialog dialog, int Button, ShowShare showShare) {
                                                        switch (Button) {
                                                            case 2:
                                                                // Button 2 opens the phone-binding screen and then
                                                                // dismisses; other button codes are not handled by
                                                                // this callback.
                                                                startActivity(new Intent(getActivity(), PhoneNumsBindActivity.class));
                                                                dialog.dismiss();
                                                                break;
                                                        }
                                                    }
                                                }).setToastRes(getString(R.string.dialog_tips),
                                                getString(R.string.shop_nobing),
                                                getString(R.string.ok)
                                        ).setHasShare(false).showDialog();
                                    }

                                } else {
                                    // Reached whenever price exceeds balance, before binding or
                                    // stock are looked at. Any button dismisses the dialog, and
                                    // button 2 first opens the how-to-earn page through
                                    // Daily_Shop_Activity.
                                    new DialogManager(getActivity(), true,
                                            new DialogManager.setOnButtonClick() {
                                                @Override
                                                public void onButtonClick(AlertDialog dialog, int Button, ShowShare showShare) {
                                                    switch (Button) {
                                                        case 2:
                                                            Daily_Shop_Activity.openHowMakeMoneyPage(getActivity());

                                                            break;
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }
                                    ).setToastRes(getString(R.string.order_fail_dialog_title),
                                            getString(R.string.shop_nobalance)
                                    ).setButtonRes(getString(R.string.cancel),
                                            getString(R.string.makemoney_cheats)
                                    ).setHasShare(false).showDialog();
                                }

                            }
                        });
            }
            return convertView;

        }

    }
}
