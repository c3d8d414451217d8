/*
 * Shows a paged list of shop items loaded from a URL made by appending a page number to dataUrl,
 * and lets the user redeem one when balance, phone binding and stock allow it. Network callbacks
 * post message 1000 to mHandler, and handleMessage passes the JSON to initData, which parses it,
 * appends the items to the shared list and refreshes the adapter. The first page is also saved
 * under CacheName and read back when the device is offline or the first request fails. The
 * pull-to-refresh footer drives paging: pStatus decides whether load-more is on, while
 * CurrPageNums and isLoadMoreFlag track the page in flight.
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
import com.evvalio.unlock.obj.User;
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

public class Dailyshop_huafei_Fragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private static final String TAG = Dailyshop_huafei_Fragment.class.getSimpleName();
    /**
     * The framework uses this empty constructor to rebuild the fragment; the three fields then
     * come from the saved state restored in onCreate.
     */
    public Dailyshop_huafei_Fragment() {
    }

    /**
     * dataUrl must accept a page number appended directly: loadData requests dataUrl + "1" and
     * LoadMoreData requests dataUrl + CurrPageNums. typestring is the log tag and is passed to the
     * exchange screen. cacheName keys the cached first page.
     */
    public Dailyshop_huafei_Fragment(String url, String typestring, String cacheName) {
        this.dataUrl = url;
        this.typeString = typestring;
        this.CacheName = cacheName;
    }

    /**
     * Rebuilt on every loadData call, and only ever holds the first-page URL.
     */
    private StringBuffer url;
    private ListView listview;
    /**
     * Message 1000 carries a JSON string from the network or the cache. A null obj during a
     * load-more only ends the footer. Otherwise it means there was neither a first-page response
     * nor any cached data, so the no-network view is shown.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    progressBar.setVisibility(View.INVISIBLE);
                    if(msg.obj!=null) {
                        String jsondata = msg.obj.toString();
                        initData(jsondata);
                        initScroll();
                    }else if(isLoadMoreFlag) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        isLoadMoreFlag = false;
                    }else {
                        initNoNetView();
                    }
                    break;
            }
        }
    };

    private ListAdapter adapter;
    private List<Item> list;
    /**
     * Available coins, read from shared preferences in onResume and compared with an item's price
     * when its redeem button is pressed.
     */
    private int balance = 0;
    private PhoneUtils phoneUtils;
    /**
     * Items parsed from the latest response before they are appended to list; replaced on every
     * initData call.
     */
    private List<Item> tempInfos = null;
    /**
     * pStatus from the latest parsed response: "1" turns on footer loading in initScroll, and "0"
     * makes the footer show the end text. It is null until a response has been parsed.
     */
    private String isLoadMore = null;
    private boolean isBingPhone = true;
    /**
     * True from LoadMoreData until that page's message is handled. It tells initData to append
     * without replacing the adapter, and tells onFooterRefresh to ignore repeated pulls.
     */
    private boolean isLoadMoreFlag = false;
    /**
     * Page last requested. It is raised before a load-more request and lowered again when that
     * page fails, so the next pull retries the same page. For example, after page 1 a pull asks
     * for page 2; if it fails, the counter goes back to 1.
     */
    private int CurrPageNums = 1;
    private String dataUrl ="";
    private String typeString="";
    private String CacheName="";
    // 加载进度
    private ProgressBar progressBar;
    //滚动view
    private PullToRefreshView mPullToRefreshView;
    private RelativeLayout client_no_net;
    private TextView text_nonet_retry,text_nonet_tip;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the constructor arguments so onCreate can restore them after the fragment is
        // rebuilt through the empty constructor.
        if(outState!=null) {
            outState.putString("dataUrl", dataUrl);
            outState.putString("typeString", typeString);
            outState.putString("CacheName", CacheName);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three keys must be present; otherwise the constructor values, or the empty defaults,
        // stay in place.
        if(savedInstanceState!=null && savedInstanceState.containsKey("dataUrl") && savedInstanceState.containsKey("typeString") && savedInstanceState.containsKey("CacheName")) {
            dataUrl = savedInstanceState.getString("dataUrl");
            typeString =savedInstanceState.getString("typeString");
            CacheName = savedInstanceState.getString("CacheName");
        }
        phoneUtils = TTApplication.getPhoneUtils();
        User currentUser= UserUtil.getUserFromLocal(getActivity());
        // A user with no local record, or with a null or empty mobile number, counts as not bound.
        // It is read again on every resume, so a phone bound on another screen counts.
        if(currentUser==null || currentUser.getMobile()==null || currentUser.getMobile().isEmpty()){
            isBingPhone = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dailyshop_huafei_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview = (ListView) view.findViewById(R.id.dailyshop_list);
        progressBar = (ProgressBar) view.findViewById(R.id.dailshop_progressbar);
        mPullToRefreshView = (PullToRefreshView) view.findViewById((R.id.dailyshop_refresh_view));
        client_no_net = (RelativeLayout) view.findViewById(R.id.shop_client_no_net);
        text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Both pulls start disabled; initScroll turns footer loading on only after a response
        // whose pStatus is "1".
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        // Created before the first load because initData appends to this list and the adapter
        // reads from it.
        list = new ArrayList<>();
        // With neither mobile data nor wifi on, the cached first page is posted without a request;
        // an empty cache gives a null obj, and the handler then shows the no-network view.
        if(!phoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !phoneUtils.isPhoneCurrWifiOpen()){
            String json = getLocalJsonData();
            mHandler.sendMessage(mHandler.obtainMessage(1000, json));
        }else{
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to 0 when no coins have been stored, so any item priced above 0 fails the
        // balance check.
        balance = TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
        isBingPhone = UserUtil.getUserPhoneBindFlag(UserUtil.getUserFromLocal(getActivity()));
    }
    /**
     * 初始化数据
     */

    private void loadData() {
        // Always asks for page 1 by appending "1" to dataUrl.
        url = new StringBuffer();
        url.append(dataUrl).append("1");
        getData(url.toString());
    }

    private void getData(String string) {
        // Both callbacks only post to mHandler, so parsing and view changes happen in
        // handleMessage and not in the callback.
        CtrAsyncHttpResponse.ExecuteHttpRequest(getActivity(), string, RequestType.GET, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                if(Config.__DEBUG_3_5_0__) {
                    Log.e(typeString, jsondata);
                }
                // A first-page response that is not valid JSON posts nothing. The progress bar and
                // the list stay as they were. A later page that is not valid JSON is handled like
                // a failed one.
                if (GsonUtils.isGoodJson(jsondata)) {
                    // Only page 1 is cached, so offline loading always shows just the first page.
                    if(CurrPageNums ==1){CacheUtils.saveDataToCache(getActivity(), CacheName, jsondata);}
                    mHandler.sendMessage(mHandler.obtainMessage(1000, jsondata));
                } else if (isLoadMoreFlag) {
                    mHandler.sendEmptyMessage(1000);
                    // Undoes the increment made in LoadMoreData, so the next pull asks for the
                    // same page again.
                    CurrPageNums--;
                }
            }

            @Override
            public void onFailure(String error) {
                if(Config.__DEBUG_3_5_0__) {
                    Log.e(typeString, ""+error);
                }
                // A failed first page falls back to the cache; if that is empty too, the handler
                // gets a null obj and shows the no-network view.
                if(CurrPageNums ==1) {
                    mHandler.sendMessage(mHandler.obtainMessage(1000, getLocalJsonData()));
                }else{
                    // A failed later page posts an empty message, which closes the footer, and
                    // rolls the page counter back.
                    mHandler.sendEmptyMessage(1000);
                    CurrPageNums--;
                }
            }
            @Override
            public JSONObject onCreate() {
                return null;
            }
        });
    }


    /**获取本地缓存的json数据
     */
    public String getLocalJsonData(){
        // Returns whatever the cache holds under CacheName, which can be null when nothing was
        // cached; the handler treats null as no data.
        return CacheUtils.getDataFromCache(getActivity(), CacheName);
    }
    /**
     * 加载道具数据
     */
    private void initData(String json) {
        // Only the per-response buffer is reset here; list keeps the items of every page loaded so
        // far.
        if(tempInfos !=null) {
            tempInfos.clear();
            tempInfos = null;
        }
        tempInfos = new ArrayList<Item>();

        try {
            // The JSON text is parsed twice, once for pStatus and once for goods. A missing field
            // or a bad item throws and is only logged, and the items parsed before that point are
            // still added. A broken response therefore adds nothing or part of a page.
            isLoadMore = new JSONObject(json).getString("pStatus");
            String goods = new JSONObject(json).getString("goods");
            JSONArray jsonArray = new JSONArray(goods);
            for(int i=0;i< jsonArray.length();i++){
                Item daoju = GsonUtils.loadAs(jsonArray.get(i).toString(), Item.class);
                // The icon URL is built from the item id with a .png suffix, replacing whatever
                // setIconUrl held after parsing.
                daoju.setIconUrl("http://www.shop.example/public/trade/goods/icon/"+daoju.getId() + ".png");
                if(Config.__DEBUG_3_5_8__) {
                    Log.e("tupian",daoju.getIconUrl());
                }
                // Items are filtered here, so the list can hold fewer entries than the response
                // contained.
                if(isAddItem(daoju)) {
                    tempInfos.add(daoju);
                }
            }

        } catch (JSONException e) {
            Log.e(typeString, "", e);
        } catch (Exception e) {
            Log.e(typeString, "", e);
        }
        list.addAll(tempInfos);
        // A first-page message installs a new adapter; a load-more message only appends to the
        // list behind the existing one.
        if (!isLoadMoreFlag) {
            adapter = new ListAdapter();
            listview.setAdapter(adapter);
            }
        if (isLoadMoreFlag) {
            // Closes the footer spinner and clears the flag so the next pull can request another
            // page.
            mPullToRefreshView.onFooterRefreshComplete();
            isLoadMoreFlag = false;
        }
        // Relies on the adapter created by an earlier first-page message when this message is a
        // load-more.
        adapter.notifyDataSetChanged();
    }

    private boolean isAddItem(Item item) {
        // With Daily_Shop_Activity.FLAVOR_SH_CHINA_UNICON set, an item whose name contains the
        // first literal is kept only if it also contains the second; every other item is kept.
        // With the flag off, all items are kept.
        if (Daily_Shop_Activity.FLAVOR_SH_CHINA_UNICON) {
            if (item.getName().contains("话费")) {
                return item.getName().contains("联通");
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Offline, it shows a toast and closes the footer without touching the page counter. Online,
     * it marks a load-more, moves to the next page and requests dataUrl + page, for example
     * dataUrl + "2" after the first page.
     */
    public void LoadMoreData() {
        if(!phoneUtils.isPhoneCurrNetworkOpen(getActivity()) && !phoneUtils.isPhoneCurrWifiOpen()){
            phoneUtils.DisplayToast(getActivity().getString(R.string.connect_net_tip));
            mPullToRefreshView.onFooterRefreshComplete();
        }else {
            isLoadMoreFlag = true;
            CurrPageNums++;
            String loadmoreurl = dataUrl + CurrPageNums;
            if (Config.__DEBUG_3_5_8__) {
                Log.e(typeString, loadmoreurl);
            }
            getData(loadmoreurl);
        }
    }
    /**
     * Reads the fragment's list directly, so items appended to it show up after
     * notifyDataSetChanged; rows are addressed only by position.
     */
    class ListAdapter extends BaseAdapter {
        private FinalBitmap finalBitmap;

        /**
         * Appends to the shared list and refreshes the view; both branches add the same items in
         * the same order.
         */
        public void addItemLast(List<Item> datas) {
            if (Build.VERSION.SDK_INT >= 11) {
                list.addAll(datas);
            } else {
                for (Item a : datas) {
                    list.add(a);
                }
            }
            notifyDataSetChanged();
        }

        public ListAdapter() {
            super();
            // The image loader is tied to the hosting activity, so the adapter must be created
            // while the fragment is attached.
            finalBitmap = FinalBitmap.create(getActivity());
        }

        @Override
        public int getCount() {
            return list.isEmpty() ? 0
                    : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are sized and styled once, when a row is inflated; recycled rows reuse the
            // holder kept in the view tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.dailyshop_list_item, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.dailyshop_list_image = (ImageView) convertView.findViewById(R.id.dailyshop_list_image);
                holder.dailyshop_list_name = (TextView) convertView.findViewById(R.id.dailyshop_list_name);
                holder.dailyshop_list_kucun = (TextView) convertView.findViewById(R.id.dailyshop_list_kucun);
                holder.dailyshop_list_price = (TextView) convertView.findViewById(R.id.dailyshop_list_price);
                holder.dailyshop_list_duihuan = (TextView) convertView.findViewById(R.id.dailyshop_list_duihuan);
                holder.dailyshop_list_right = (LinearLayout) convertView.findViewById(R.id.dailyshop_list_right);
                holder.dailyshop_list_center = (LinearLayout) convertView.findViewById(R.id.dailyshop_list_center);
                //  图片
                LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams((int) (134 * phoneUtils.getWScale(720)), (int) (134 * phoneUtils.getWScale(720)));
                imageParam.setMargins((int) (20 * phoneUtils.getWScale(720)), (int) (8 * phoneUtils.getWScale(720)), (int) (20 * phoneUtils.getWScale(720)), (int) (8 * phoneUtils.getWScale(720)));
                imageParam.gravity = Gravity.CENTER_VERTICAL;
                holder.dailyshop_list_image.setLayoutParams(imageParam);
                // The right-hand area gets the same params object as the icon, so both have the
                // same size and margins.
                holder.dailyshop_list_right.setLayoutParams(imageParam);
                //   中部文字
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams((int) (360 * phoneUtils.getWScale(720)), (int) (160 * phoneUtils.getWScale(720)));
                textParam.gravity = Gravity.CENTER_VERTICAL;
                holder.dailyshop_list_center.setLayoutParams(textParam);
                // 库存、名称
                LinearLayout.LayoutParams kucunParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (48 * phoneUtils.getWScale(720)));
                holder.dailyshop_list_name.setLayoutParams(kucunParam);
                holder.dailyshop_list_name.setTextColor(getResources().getColor(R.color.dark_grey));
                // Each text size scales a design pixel size by the width factor, then px2sp
                // converts the result for setTextSize.
                holder.dailyshop_list_name.setTextSize(phoneUtils.px2sp((float) (33 * phoneUtils.getWScale(720))));
                holder.dailyshop_list_kucun.setLayoutParams(kucunParam);
                holder.dailyshop_list_kucun.setTextColor(getResources().getColor(R.color.shop_kucun_color));
                holder.dailyshop_list_kucun.setTextSize(phoneUtils.px2sp((float) (26 * phoneUtils.getWScale(720))));
                //兑换按钮
                LinearLayout.LayoutParams duihuanParam = new LinearLayout.LayoutParams((int) (124 * phoneUtils.getWScale(720)), (int) (48 * phoneUtils.getWScale(720)));
                duihuanParam.gravity = Gravity.CENTER;
                holder.dailyshop_list_duihuan.setLayoutParams(duihuanParam);
                holder.dailyshop_list_duihuan.setTextColor(getResources().getColor(R.color.white));
                holder.dailyshop_list_duihuan.setBackgroundResource(R.drawable.selector_dailyshop_listitem_button);
                holder.dailyshop_list_duihuan.setTextSize(phoneUtils.px2sp((float) (24 * phoneUtils.getWScale(720))));
                //奖励价格
                LinearLayout.LayoutParams priceParam = new LinearLayout.LayoutParams((int) (136 * phoneUtils.getWScale(720)), (int) (48 * phoneUtils.getWScale(720)));
                holder.dailyshop_list_price.setLayoutParams(priceParam);
                holder.dailyshop_list_price.setTextColor(getResources().getColor(R.color.shop_view_selected));
                holder.dailyshop_list_price.setTextSize(phoneUtils.px2sp((float) (33 * phoneUtils.getWScale(720))));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Values are read again each time a row is shown, recycled rows included, so the text,
            // icon and click handler match the current position.
            if(list.size() != 0){
                //点击事件
                final String id = list.get(position).getId();
                final int price = list.get(position).getPrice();
                final String pricesString = UserUtil.formatPrice(price );
                final String nameString = list.get(position).getName();
                final String iconUrlString = list.get(position).getIconUrl();
                // An item counts as in stock only when its stock count is above zero.
                final boolean hasstock = list.get(position).getStock() > 0;
                String kuncunString = getresString(R.string.shop_stock) + list.get(position).getStock() + getresString(R.string.shop_sales) + list.get(position).getSales() + getresString(R.string.jian);
                // The default image goes in first, so a recycled row does not keep the previous
                // item's icon while the new one loads.
                holder.dailyshop_list_image.setImageResource(R.drawable.shop_def);
                finalBitmap.display(holder.dailyshop_list_image, iconUrlString);
                holder.dailyshop_list_name.setText(nameString);
                holder.dailyshop_list_kucun.setText(kuncunString);
                holder.dailyshop_list_price.setText(pricesString + getresString(R.string.yuan));
                //点击兑换按钮
                holder.dailyshop_list_duihuan.setOnClickListener(new OnPreventFastDoubleClickListener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        // All three checks must pass to open the exchange screen with the item's
                        // type, id, formatted price, name and icon URL; the hosting activity is
                        // then finished.
                        if (balance >= price && isBingPhone && hasstock) {
                            LogUtils.getInstance().LogDebug(typeString, typeString + "参数：id：" + id + ";prices:" + pricesString + ";goodsname" + nameString + ";账户可用积分：" + balance);
                            Intent skipintent = new Intent(getActivity(), Dailyshop_duihuan_huafei_activity.class);
                            skipintent.putExtra("type", typeString);
                            skipintent.putExtra("id", id);
                            skipintent.putExtra("pricesString", pricesString);
                            skipintent.putExtra("nameString", nameString);
                            skipintent.putExtra("iconUrlString", iconUrlString);
                            startActivity(skipintent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            getActivity().finish();
                        } else {
                            // The failure dialog is chosen in this order: a low balance first;
                            // then, with enough balance, a missing phone binding; then, bound and
                            // with enough balance, no stock. For example, balance 50 and price 100
                            // gives the low-balance dialog even when the phone is unbound.
                            if (balance >= price) {
                                if(isBingPhone) {
                                    new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {
                                        @Override
                                        public void onButtonClick(AlertDialog dialog, int index, ShowShare shareDialog) {
                                            if (index == 2) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setToastRes(getresString(R.string.order_fail_dialog_title), getresString(R.string.shop_nostock), getresString(R.string.ok)).setHasShare(false).showDialog();
                                }else{
                                    new DialogManager(getActivity(), false, new DialogManager.setOnButtonClick() {
                                        @Override
                                        public void onButtonClick(AlertDialog dialog, int index, ShowShare shareDialog) {
                                            if (index == 2) {
                                                // Button index 2 opens phone binding; when the user
                                                // comes back, onResume reads the binding flag again.
                                                startActivity(new Intent(getActivity(), PhoneNumsBindActivity.class));
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setToastRes(getresString(R.string.order_fail_dialog_title), getresString(R.string.shop_nobing),
                                            getresString(R.string.ok)).setHasShare(false).showDialog();
                                }
                            }else{
                                new DialogManager(getActivity(), true, new DialogManager.setOnButtonClick() {
                                    @Override
                                    public void onButtonClick(AlertDialog dialog, int index, ShowShare shareDialog) {
                                        // Any button closes this dialog, and index 2 also opens
                                        // the page from openHowMakeMoneyPage.
                                        if (index == 2) { //赚积分页面
                                            Daily_Shop_Activity.openHowMakeMoneyPage(getActivity());
                                        }
                                        dialog.dismiss();
                                    }
                                }).setToastRes(getString(R.string.order_fail_dialog_title), getString(R.string.shop_nobalance)).setButtonRes(getString(R.string.cancel),getString(R.string.makemoney_cheats)).setHasShare(false).showDialog();

                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView dailyshop_list_image;
        TextView dailyshop_list_name, dailyshop_list_kucun, dailyshop_list_price, dailyshop_list_duihuan;
        LinearLayout dailyshop_list_center, dailyshop_list_right;
    }

    public void initScroll(){
       // Turns footer loading on only when pStatus is "1"; any other value leaves the current
       // setting, so once turned on it stays on.
       if("1".equals(isLoadMore)){
           mPullToRefreshView.setEnablePullTorefresh(false);
           mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
       }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pStatus "0" means there are no more pages, so the footer shows the end text and closes
        // with no request. Any other value, including null before the first response, may load.
        // While a page is already loading, extra pulls just close the footer.
        if("0".equals(isLoadMore)){
            mPullToRefreshView.setFooterRefreshString(getresString(R.string.pulltorefresh_end),getresString(R.string.pulltorefresh_end),getresString(R.string.pulltorefresh_end));
            mPullToRefreshView.onFooterRefreshComplete();
        }else {
            if(isLoadMoreFlag){
                mPullToRefreshView.onFooterRefreshComplete();
            } else {
                LoadMoreData();
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }


    public String getresString(int id) {

        return getResources().getString(id);
    }

    /**
     * Shown when there was neither a first-page response nor cached data. Retry checks the network
     * again; if it is on, it hides this view, shows the progress bar and reloads page 1.
     */
    public void initNoNetView() {
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下滑线
        text_nonet_retry.getPaint().setAntiAlias(true);//抗锯齿
        // These text sizes are scaled from a 480-pixel design width, while the list rows use 720.
        text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(16 * TTApplication.getPhoneUtils().getWScale(480)));
        text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(16 * TTApplication.getPhoneUtils().getWScale(480)));
        client_no_net.setVisibility(View.VISIBLE);
        text_nonet_retry.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen() && !TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(getActivity())){
                        TTApplication.showToast(getString(R.string.connect_net_tip));
                    }else {
                        client_no_net.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        loadData();
                    }
                }
            });
    }
}
