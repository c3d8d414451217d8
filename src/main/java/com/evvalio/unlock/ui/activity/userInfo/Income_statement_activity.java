/*
 * Shows the user's available coin balance, lifetime total and a list of income entries. On create
 * the activity binds to the HTTP JSON service, and once connected it posts an encrypted request to
 * "/coin/search". A successful reply is cached to "cache_income.txt", and a failed request falls
 * back to that cache; either way the JSON string goes to the handler, which hides the progress bar
 * and either fills the labels and list or shows the no-network panel with a retry link. Amounts
 * arrive as integers and are divided by 1000, then printed with two decimals and the currency
 * string.
 */
package com.evvalio.unlock.ui.activity.userInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Income_item;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.CacheUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**收入明细界面
 *
 *
 *
 */
public class Income_statement_activity extends MakeMoneyBaseActivity {
    private TextView income_user_balance_text;
    private TextView income_user_balance;
    private TextView income_user_history_text;
    private TextView income_user_history;
    private TextView income_text;
    private ListView list;
    private RelativeLayout relativeprogressbar;
    private RelativeLayout client_no_net;
    private TextView text_nonet_retry;
    private TextView text_nonet_tip;

    //网络获取数据（数据列表）
    private final int WHAT_GET_INCOME_LIST = 1000;
    /**
     * Entries parsed from the "details" array; until the first parse reaches the list, this is
     * null, and the adapter treats that as zero rows.
     */
    private List<Income_item> income_items;
    /**
     * Set when the binding connects; while it is null, loadData sends no request and posts no
     * message.
     */
    private HttpJsonService httpJsonService;

    public Income_statement_activity() {
        super("", R.layout.activity_income_statement, false);
    }

    @Override
    public void findViews() {
        setLeftTxt(getResources().getString(R.string.income_statement));
        income_user_balance_text= (TextView) findViewById(R.id.income_user_balance_text);
        income_user_balance= (TextView) findViewById(R.id.income_user_balance);
        income_user_history_text= (TextView) findViewById(R.id.income_user_history_text);
        income_user_history= (TextView) findViewById(R.id.income_user_history);
        income_text= (TextView) findViewById(R.id.income_text);
        list= (ListView) findViewById(R.id.income_list);
        relativeprogressbar=(RelativeLayout)findViewById(R.id.income_progressbar);
        client_no_net=(RelativeLayout)findViewById(R.id.income_client_no_net);
        text_nonet_retry=(TextView)findViewById(R.id.nonet_retry);
        text_nonet_tip=(TextView)findViewById(R.id.nonet_title);
    }

    @Override
    public void initViews() {
        // One scaled size from base 33 is applied to all five header labels so they match.
        float textsize=getScaleSize720(33);
        income_user_balance_text.setTextSize(textsize);
        income_user_balance.setTextSize(textsize);
        income_user_history_text.setTextSize(textsize);
        income_user_history.setTextSize(textsize);
        income_text.setTextSize(textsize);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent service = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
        // The service is found by its action string in this package and unbound in onDestroy. The connection must
        // stay the same object for that unbind to match.
        bindService(service, connection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Kept in a field so the same instance is passed to bindService and unbindService.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If the cast fails, the exception is swallowed, the field stays null, and loadData
            // below returns without a request.
            try {
                httpJsonService = ((HttpJsonService.HttpJsonServiceBind)service).getService();
            } catch (Exception e) {
            }
            // Runs on every connection, so a reconnect also reloads the list.
            loadData();
        }
    };

    /**
     * Both callbacks post WHAT_GET_INCOME_LIST, so the screen is updated from the handler
     * whichever way the request ends.
     */
    private void loadData(){
        if (httpJsonService!=null) {
            httpJsonService.getNetworkJsonData(Income_statement_activity.this, "/coin/search",
                    RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
                @Override
                public void onSuccess(String jsondata) {
                    //缓存数据
                    CacheUtils.saveDataToCache(Income_statement_activity.this, "cache_income.txt", jsondata);
                    // The cache is written before posting, so a later failed request can show this
                    // reply.
                    handler.sendMessage(handler.obtainMessage(WHAT_GET_INCOME_LIST, jsondata));
                }

                @Override
                public void onFailure(String error) {
                    if(Config.__DEBUG_3_5_0__) Log.e("收入明细error", error);
                    //使用本地缓存数据
                    handler.sendMessage(handler.obtainMessage(WHAT_GET_INCOME_LIST, getLocalJsonData()));
                }

                @Override
                public JSONObject onCreate() {
                    // This onCreate is the callback's hook that supplies the request parameters,
                    // not the activity lifecycle method.
                    return AnyscParamsUtils.pramsNromal();
                }
            }
            );
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so the view
     * updates that follow HTTP callbacks run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_INCOME_LIST:
                    //加载收入明细列表
                    relativeprogressbar.setVisibility(View.GONE);
                    // Null and "" both count as no data: for example, a failed request with
                    // nothing cached reaches initNoNetView.
                    if (msg.obj != null && !"".equals(msg.obj)) {
                        String jsondata = msg.obj.toString();
                        //加载数据
                        updateView(jsondata);

                    }else{
                        //缓存何本地数据异常，显示异常
                        initNoNetView();

                    }

                    break;
            }

        }

        ;
    };

    /**
     * Parses first so that balance, history and income_items are set before the labels and the new
     * adapter read them.
     */
    public void updateView(String jsondata)
    {
        getDataList(jsondata);
        income_user_balance.setText(balance);
        income_user_history.setText(history);
        list.setAdapter(new listAdapter());
    }
    /**
     * The formatted strings persist between loads; if parsing throws before they are set, they
     * keep their earlier values, initially empty.
     */
    private String balance="";
    private String history="";
    /**
     * Reads "avail", "history" and "details"; a missing key or bad JSON throws JSONException,
     * which is caught, so values set before the throw stay and the rest keep their earlier values.
     */
    private void getDataList(String jsondata){
            if(Config.__DEBUG_3_5_0__) Log.e("收入明细",jsondata);

            try {
                //可用
                int avail =new JSONObject(jsondata).getInt("avail");
                //历史
                int history_avail =new JSONObject(jsondata).getInt("history");
                // A zero balance is not written locally, so the stored coin count keeps its last
                // non-zero value.
                if(avail!=0) {
                    UserUtil.setAvailCoinToLocal(avail);
                }
                balance=formatPrice(avail);
                history=formatPrice(history_avail);
                // For example, [{"name":"x","value":1500}] gives one row showing x and 1.50
                // followed by the currency string.
                JSONArray details =new JSONArray( new JSONObject(jsondata).getString("details") );
                income_items=new ArrayList<Income_item>();
                for (int i = 0; i < details.length(); i++) {
                    Income_item income_item=new Income_item();
                    income_item.setName(details.getJSONObject(i).getString("name"));
                    income_item.setInCome( details.getJSONObject(i).getInt("value"));
                    income_items.add( income_item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
    class listAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            // A null list and an empty list both give 0 rows.
            return (null!=income_items&&!income_items.isEmpty())?income_items.size():0;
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
            ViewHolder holder;
            // Recycled rows carry their holder in the tag, so inflating and view lookups happen
            // only for new rows.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.income_list_item, parent, false);
                holder=new ViewHolder();
                assert convertView != null;
                holder.income_item_from= (TextView) convertView.findViewById(R.id.income_item_from);
                holder.income_item_money= (TextView)convertView.findViewById(R.id.income_item_money);
                holder.income_item_from.setTextSize(getScaleSize720(33));
                holder.income_item_money.setTextSize(getScaleSize720(30));
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Keeps getView from reading a null list.
            if(null!=income_items&&!income_items.isEmpty()) {
                holder.income_item_from.setText(income_items.get(position).getName());
                holder.income_item_money.setText(formatPrice(income_items.get(position).getInCome()));
            }

            return convertView;
        }
    }
    class ViewHolder {
        TextView income_item_from;
        TextView income_item_money;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in onCreate, using the same connection object.
        unbindService(connection);
    }

    /**
     * Divides by 1000 and keeps two decimals: 1500 becomes 1.5, shown as "1.50" plus the currency
     * string; 0 gives "0.00", because the pattern's "0" forces a leading digit.
     */
    public String formatPrice(int price) {
        float f = Float.valueOf(Integer.toString(price))  / 1000f;
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(f) + getResources().getString(R.string.yuan);
        return dd;
    }
    /**
     * 获取本地的json数据格式
     *
     * @return
     */
    public String getLocalJsonData() {
        return CacheUtils.getDataFromCache(Income_statement_activity.this, "cache_income.txt");
    }



    /**
     * Styles and shows the no-network panel; the retry link reloads only when Wi-Fi or a network
     * is on, and otherwise shows a toast asking the user to connect.
     */
    public void initNoNetView(){
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        text_nonet_retry.getPaint().setAntiAlias(true);//抗锯齿
        text_nonet_retry.setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * 16f));
        text_nonet_tip.setTextSize(TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * 16f));
        client_no_net.setVisibility(View.VISIBLE);
        text_nonet_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()||TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(Income_statement_activity.this)){
                    client_no_net.setVisibility(View.GONE);
                    // The progress bar is shown again because the handler hides it when the next
                    // reply arrives.
                    relativeprogressbar.setVisibility(View.VISIBLE);
                    loadData();

                }else {
                    TTApplication.getPhoneUtils().DisplayToast(R.string.connect_net_tip);
                }
            }
        });
    }
}
