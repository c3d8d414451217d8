/*
 * Shows one shop item, takes a QQ number or an 11-digit mobile number from the user, and submits a
 * buy order through a bound HttpJsonService. onCreate reads the item from the launching Intent,
 * fills the views in initData and binds the service. The button handler validates the input,
 * throttles submissions in CheckShortestClickevent and then calls buytosever. The service
 * callbacks post message 1000 (success) or 2000 (failure) to mHandler, which runs on the thread
 * that constructed the activity. On success the price is deducted from the locally stored coin
 * balance and a dialog leads to the order detail screen or back to the shop.
 */
package com.evvalio.unlock.ui.activity.dailyShop;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Order_Data;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;

import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class Dailyshop_duihuan_huafei_activity extends MakeMoneyBaseActivity{

    private static final String TAG = Dailyshop_duihuan_huafei_activity.class.getSimpleName();

    /**
     * Starts out false, because two different string literals are compared; it is public and not
     * final, so it can be reassigned at runtime, and every carrier-specific branch below reads it
     * at the moment it runs.
     */
    public static boolean FLAVOR_SH_CHINA_UNICON = ((Object)"yingyonghui").equals("sh_china_unicom");

    /**
     * The layout id goes to the base class, which inflates it; findViews and initViews rely on
     * those view ids.
     */
    public Dailyshop_duihuan_huafei_activity() {
        super(R.layout.dailyshop_duihuan_huafei_layout);
    }

    private RelativeLayout shop_duihuan_item;
    private ImageView shop_duihuan_image;
    private TextView shop_duihuan_name;
    private TextView shop_duihuan_price;
    private TextView shop_duihuan_yuan;
    private LinearLayout shop_duihuan_layout;
    private TextView shop_duihuan_type;
    private EditText shop_duihuan_edt;
    private TextView shop_duihuan_button;
    private TextView shop_duihuan_tishi;
    private TextView shop_duihuan_remark;

    private String nameString;
    private String pricesString;
    private String typeString;
    private String id;
    private String iconUrlString;
    private int iconId;
    /**
     * Share text for the success dialog; it is set in initData from the item type, so it is only
     * valid after initData has run.
     */
    private String shareToast;

    private FinalBitmap finalBitmap;
    private HttpJsonService httpJsonService;

    private PhoneUtils mPhoneUtils;

    /**
     * A random UUID made once per activity instance in initData and passed to
     * AnyscParamsUtils.pramsBuy with every order from this screen, so repeated submissions carry
     * the same value.
     */
    private String check;
    /**
     * Holds the stored user mobile after initData, then is overwritten with the trimmed edit-box
     * text on every button press; for QQ orders it holds the QQ number despite its name.
     */
    private String data_phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The "type" extra must be present: initData, buytosever and the click handler call
        // typeString.equals, which throws if it is null.
        typeString = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        pricesString = intent.getStringExtra("pricesString");
        nameString = intent.getStringExtra("nameString");
        iconUrlString = intent.getStringExtra("iconUrlString");
        // -1 when the extra is missing, which makes initData fall back to loading iconUrlString.
        iconId = intent.getIntExtra("iconId", -1);
        setLeftTxt(typeString);
        // initData dereferences shop_duihuan_image and finalBitmap, which findViews assigns, so
        // findViews must already have run when this line is reached.
        initData();

        // 绑定网络请求服务
        Intent httpJsonService = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
        // Binding is asynchronous; httpJsonService stays null until onServiceConnected fires, and
        // buytosever does nothing while it is null.
        bindService(httpJsonService,connection,BIND_AUTO_CREATE);
    }

    /**
     * The disconnect callback leaves httpJsonService set to the old instance rather than clearing
     * it.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            httpJsonService=  ((HttpJsonService.HttpJsonServiceBind)service).getService();
        }
    };


    /**
     * Posts the order asynchronously; the request body is only built when the service calls the
     * callback's onCreate, from order_Data and the shared check value. If the service is not bound
     * yet, the call returns without showing anything.
     */
    private void buytosever(final Order_Data order_Data){
        if(httpJsonService != null) {
            AnyscHttpLoadingShow.showLoadingDialog(this,getString(R.string.order_loading_tips));
            String url = "/trade/id_" + id + "/buy";
            // Only in the carrier flavor with the flow-data item type is the default
            // "/trade/id_<id>/buy" path replaced by the carrier-specific URL.
            if (FLAVOR_SH_CHINA_UNICON && typeString.equals(getString(R.string.shop_duihuan_typeString_liuliang))) {
                // 上海联通流量充值
                url = Constant.SH_CHINA_UNICON_BUY_URL(id);
            }
            httpJsonService.getNetworkJsonData(this, url, RequestType.POST_ENCRYPTION,
                    new HttpResponseCallback() {
                        @Override
                        public void onSuccess(String jsondata) {
                            Log.e(typeString, jsondata);
                            LogUtils.getInstance().LogDebug(typeString,"订单提交成功");
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            // The loading dialog is dismissed before the message is posted, so the
                            // dialogs handleMessage shows never overlap it.
                            mHandler.sendMessage(mHandler.obtainMessage(1000, jsondata));
                        }

                        @Override
                        public void onFailure(String error) {
                            if(Config.__DEBUG_3_5_0__) {
                                Log.e(typeString, error);
                            }
                            LogUtils.getInstance().LogError(typeString,"订单提交失败:"+error);
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            mHandler.sendMessage(mHandler.obtainMessage(2000, error));
                        }

                        @Override
                        public JSONObject onCreate() {
                            // Builds the encrypted POST body; check here is the per-activity UUID
                            // from initData.
                            return AnyscParamsUtils.pramsBuy(order_Data,check);
                        }
                    });
        }
    }

    /**
     * Created during activity construction with no explicit Looper, so it processes messages on
     * that thread; the UI work in getDataFromJson and the dialogs happens here, not in the HTTP
     * callbacks.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1000:

                    // Empty or null payloads are dropped silently, so a success response with no
                    // body changes neither the balance nor the UI.
                    if (msg.obj != null && !"".equals(msg.obj)) {
                        String jsondata = msg.obj.toString();
                        getDataFromJson(jsondata);
                    }
                    break;
                case 2000:
                    if (msg.obj != null && !"".equals(msg.obj)) {
                        String error = msg.obj.toString();
                        // The failure callback's error string is compared as a whole: "402" opens
                        // the order-failure dialog, "502" logs a duplicate submission and shows a
                        // short toast, and any other text is ignored with no feedback.
                        if ("402".equals(error)) {
                            DialogManager dialogManager = new DialogManager(
                                    Dailyshop_duihuan_huafei_activity.this,false,
                                    new DialogManager.setOnButtonClick() {
                                        @Override
                                        public void onButtonClick(AlertDialog dialog,int position,ShowShare share) {
                                            // Only button position 2 acts, returning to the shop
                                            // list and closing this screen; other positions leave
                                            // the dialog open.
                                            if (position==2){
                                                startActivity(new Intent(
                                                        Dailyshop_duihuan_huafei_activity.this,
                                                        Daily_Shop_Activity.class));
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    });
                            dialogManager.setToastRes(getResources().getString(R.string.order_fail_dialog_title),
                                    getResources().getString(R.string.order_fail_dialog_toast),
                                    getResources().getString(R.string.order_fail_dialog_rightbut))
                                    .setHasShare(false)
                                    .showDialog();
                        } else   if ("502".equals(error)) {
                            LogUtils.getInstance().LogError(typeString,"订单重复提交");
                            Toast.makeText(Dailyshop_duihuan_huafei_activity.this,
                                    getResources().getString(R.string.order_yitijiao), 0).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Timestamp of the last submission that passed the throttle; 0 means none yet, so the first
     * click always passes.
     */
    long Clicktime=0;
    /**
     * Re-entry guard for the button handler; it is cleared at the end of the same onClick call.
     */
    private boolean isDoing = false;
    /**
     * Parses the buy response and only proceeds when its "result" field equals "000"; any other
     * value, or malformed JSON, leaves the balance and UI unchanged and only logs.
     */
    private void getDataFromJson(String jsondata) {
        try {
            String result = new JSONObject(jsondata).getString("result");
            if (result.equals("000")) {
                JSONObject json = new JSONObject(jsondata);
                int payback = 0;
                // payback is optional and defaults to 0, which selects the plain-deduction branch
                // below.
                if (json.has("payback")){
                    payback = json.getInt("payback");
                }
                // The "order" field is read as a string and parsed again as JSON; its integer
                // "price" is what gets deducted.
                JSONObject order = new JSONObject(new JSONObject(jsondata).getString("order"));
                int price = order.getInt("price");
                int avail = getAvailCoin();
                // Worked example: balance 1000, price 300, payback 50 gives 1000 - 300 + 50 = 750
                // and a notification; with no payback the result would be 700.
                if (payback>0){
                    // 有返现
                    avail = avail - price + payback;
                    // 直接显示通知
                    new NotificationUtils(this,R.drawable.ic_launcher).showNotification(NotiType.TYPE_SHOW_S,
                            getString(R.string.app_name),getResources().getString(R.string.dailyshop_huafei_duihuan_payback_notifi0)
                                    +UserUtil.formatPrice(payback)+getResources().getString(R.string.dailyshop_huafei_duihuan_payback_notifi1),
                            new NotiCallback() {
                        @Override
                        public Intent OnClickCallBack() {
                            // Tapping the notification opens the main activity in a new task with
                            // these extras, instead of returning to this screen.
                            Intent intent = new Intent(Dailyshop_duihuan_huafei_activity.this,DailyLockerMainActivity.class);
                            intent.putExtra("lock_to_client", true);
                            intent.putExtra("push_guide", false);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            return intent;
                        }
                    });
                } else {
                    // 正常订单扣款
                    avail = avail - price;
                }
                // commit writes synchronously, so other screens that read this key after this
                // point see the new balance at once.
                TTApplication.getSharedPreferences().edit().putInt("sp_key_avail_coin", avail).commit();
                if(FLAVOR_SH_CHINA_UNICON) {
                    // 上海联通版本：成功弹框不带分享，可进入订单详情
                    DialogManager dialogManager = new DialogManager(this,
                            new DialogManager.setOnButtonClick() {
                                @Override
                                public void onButtonClick(AlertDialog dialog,int position,ShowShare share) {
                                    // Position 2 opens the order detail screen and position 0
                                    // reopens the shop list; both close this activity, and any
                                    // other position only leaves the dialog up.
                                    if (position==2){
                                        startActivity(new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Dailyshop_order_info_activity.class));
                                        overridePendingTransition(R.anim.in_from_right,
                                                R.anim.out_to_left);
                                        dialog.dismiss();
                                        finish();
                                    }
                                    if (position == 0){
                                        startActivity(new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Daily_Shop_Activity.class));
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            });
                    dialogManager.setToastRes(getResources().getString(R.string.order_success_dialog_title),
                            getResources().getString(R.string.order_success_dialog_toast))
                            .setButtonRes(getResources().getString(R.string.order_success_dialog_leftbut),
                                    getResources().getString(R.string.order_success_dialog_rightbut))
                            .showDialog();
                } else{
                    Log.e(TAG,"弹框提示");
                    DialogManager dialogManager = new DialogManager(this,
                            new DialogManager.setOnButtonClick() {
                                @Override
                                public void onButtonClick(AlertDialog dialog,int position,ShowShare share) {
                                    // In this variant the share action runs on every button press,
                                    // before the position checks, and the share is unregistered
                                    // afterwards whichever button was pressed.
                                    share.ShareTo();
                                    if (position==2){
                                        startActivity(new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Dailyshop_order_info_activity.class));
                                        overridePendingTransition(R.anim.in_from_right,
                                                R.anim.out_to_left);
                                        dialog.dismiss();
                                        finish();
                                    }
                                    if (position == 0){
                                        startActivity(new Intent(
                                                Dailyshop_duihuan_huafei_activity.this,
                                                Daily_Shop_Activity.class));
                                        dialog.dismiss();
                                        finish();
                                    }
                                    share.unregister();
                                }
                            });
                    // Enables the share area with the type-specific text and the item icon URL as
                    // its image.
                    dialogManager.setHasShare(true,shareToast,iconUrlString);
                    dialogManager.setToastRes(getResources().getString(R.string.order_success_dialog_title),
                            getResources().getString(R.string.order_success_dialog_toast))
                            .setButtonRes(getResources().getString(R.string.order_success_dialog_leftbut),
                                    getResources().getString(R.string.order_success_dialog_rightbut))
                            .showDialog();
                }
            }
        } catch (JSONException e) {
            Log.e(typeString, "", e);
        } catch (Exception e) {
            Log.e(typeString, "", e);
        }
    }

    /**
     * Must run after findViews because it writes to the views; it also sets check, shareToast and
     * the input length limit for the chosen type.
     */
    private void initData() {
        check = UUID.randomUUID().toString();
        data_phoneNumber = UserUtil.getUserFromLocal(this).getMobile();
        // A local drawable is used only when there is no URL and a positive resource id; otherwise
        // FinalBitmap loads iconUrlString, even when it is empty.
        if (TextUtils.isEmpty(iconUrlString) && iconId > 0) {
            shop_duihuan_image.setImageResource(iconId);
        } else {
            finalBitmap.display(shop_duihuan_image, iconUrlString);
        }
        shop_duihuan_tishi.setText(getResources().getString(
                R.string.shop_duihuan_tishi));
        shop_duihuan_name.setText(nameString);
        shop_duihuan_price.setText(pricesString);
        // Any type other than the QQ type string is handled as a phone top-up, including the
        // flow-data type.
        if (typeString.equals(getResources().getString(
                R.string.shop_duihuan_typeString_qq))) {
            //限制Q币最多输入15个字符
            shop_duihuan_edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
            shop_duihuan_type.setText(getResources().getString(
                    R.string.shop_duihuan_type_qq));
            shop_duihuan_remark.setText(getResources().getString(
                    R.string.shop_huafei_duihuan_remark));
            shareToast = getResources().getString(R.string.dailyshop_qbi_duihuan_sharetoast);
        } else {
            shop_duihuan_type.setText(getResources().getString(
                    R.string.shop_duihuan_type_huafei));

            String phoneNumber = data_phoneNumber;
            // Prefills the box with the logged-in user's mobile so the common case needs no
            // typing.
            shop_duihuan_edt.setText(phoneNumber);
            //限制话费最多输入11个字符
            shop_duihuan_edt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            shop_duihuan_remark.setText(getResources().getString(
                    R.string.shop_huafei_duihuan_remark));
            shareToast = getResources().getString(R.string.dailyshop_huafei_duihuan_sharetoast);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is assigned at construction, so this check always passes and the service is
        // unbound once here.
        if(connection != null) {
            unbindService(connection);
        }
    }

    @Override
    public void findViews() {
        // mPhoneUtils is set here and later used for toasts in bindListener, so findViews must run
        // before any click is handled.
        mPhoneUtils = TTApplication.getPhoneUtils();
        finalBitmap = FinalBitmap.create(this);
        shop_duihuan_item = (RelativeLayout) findViewById(R.id.shop_duihuan_item);
        shop_duihuan_image = (ImageView) findViewById(R.id.shop_duihuan_image);
        shop_duihuan_name = (TextView) findViewById(R.id.shop_duihuan_name);
        shop_duihuan_price = (TextView) findViewById(R.id.shop_duihuan_price);
        shop_duihuan_yuan = (TextView) findViewById(R.id.shop_duihuan_yuan);
        shop_duihuan_layout = (LinearLayout) findViewById(R.id.shop_duihuan_layout);
        shop_duihuan_type = (TextView) findViewById(R.id.shop_duihuan_type);
        shop_duihuan_edt = (EditText) findViewById(R.id.shop_duihuan_edt);
        shop_duihuan_button = (TextView) findViewById(R.id.shop_duihuan_button);
        shop_duihuan_tishi = (TextView) findViewById(R.id.shop_duihuan_tishi);
        shop_duihuan_remark = (TextView) findViewById(R.id.shop_duihuan_remark);

    }

    @Override
    public void initViews() {
        // Sizes, margins and text sizes below are given in design units and passed through the
        // base class scaling helpers rather than written in dp.
        LinearLayout.LayoutParams areala = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getScale(164));
        areala.setMargins(getScale(35), 0, getScale(35), 0);
        areala.gravity = Gravity.CENTER_VERTICAL;
        shop_duihuan_item.setLayoutParams(areala);
        android.widget.RelativeLayout.LayoutParams areal = new
                android.widget.RelativeLayout.LayoutParams(
                getScale(134), getScale(134));
        areal.addRule(RelativeLayout.CENTER_VERTICAL);
        shop_duihuan_image.setLayoutParams(areal);

        LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
                getScale(545), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearparams.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        linearparams.setMargins(0, getScale(50), 0, 0);
        shop_duihuan_layout.setLayoutParams(linearparams);

        LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getScale(77));
        edtParams.setMargins(0, getScale(25), 0, getScale(25));
        shop_duihuan_edt.setPadding(getScale(20), 0, 0, 0);
        shop_duihuan_edt.setLayoutParams(edtParams);
        // The button reuses the edit box's params object, so both get the same height and vertical
        // margins.
        shop_duihuan_button.setLayoutParams(edtParams);

        shop_duihuan_edt.setTextSize(getScaleSize720(28));
        shop_duihuan_name.setTextSize(getScaleSize720(34));
        shop_duihuan_price.setTextSize(getScaleSize720(34));
        shop_duihuan_yuan.setTextSize(getScaleSize720(24));
        shop_duihuan_type.setTextSize(getScaleSize720(30));
        shop_duihuan_button.setTextSize(getScaleSize720(30));
        shop_duihuan_tishi.setTextSize(getScaleSize720(24));
        shop_duihuan_remark.setTextSize(getScaleSize720(24));
    }

    /**
     * Allows at most one submission per 60 seconds. Example: the first click passes because
     * Clicktime is 0; a click 30 s later gives 30000, not above 60000, and shows a "submitting"
     * toast; a click 61 s after the first passes again. Clicktime is updated before buytosever
     * runs, so the window also starts when buytosever skips because the service is not bound yet.
     */
    public void CheckShortestClickevent(Order_Data order_Data){
        long Clicktime2=0;
        Clicktime2=System.currentTimeMillis();
        if((Clicktime2-Clicktime)>60*1000){
            Clicktime=Clicktime2;
            buytosever(order_Data);
        }else{
            TTApplication.getPhoneUtils().DisplayToast("正在提交...");
        }
    }

    @Override
    public void bindListener() {
        getleftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        getleftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        shop_duihuan_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View btn) {
                // The flag is set and cleared within this one synchronous call.
                if(isDoing){
                    return;
                }
                isDoing = true;
                // Either a mobile data connection or Wi-Fi counts as online; with neither, no
                // order is attempted.
                if(TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(
                        Dailyshop_duihuan_huafei_activity.this) ||
                        TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()) {
                    Order_Data order_Data = new Order_Data();
                    data_phoneNumber = shop_duihuan_edt.getText().toString().trim();
                    if(typeString.equals(getResources().getString(
                            R.string.shop_duihuan_typeString_qq))) {
                        // QQ numbers need more than 4 characters; with the 15-character filter
                        // from initData that allows 5 to 15 characters.
                        if(data_phoneNumber != null && !data_phoneNumber.equals("")
                                && data_phoneNumber.length() > 4) {
                            order_Data.setQq(data_phoneNumber);
                            CheckShortestClickevent(order_Data);
                        } else {
                            mPhoneUtils.DisplayToast(getResources().getString(
                                    R.string.shop_duihuan_edt_qq));
                        }
                    } else {
                        // 判断是否存在电话号码
                        if(data_phoneNumber != null && !data_phoneNumber.equals("")
                                && data_phoneNumber.length() == 11) {
                            order_Data.setMobile(data_phoneNumber);
                            if (FLAVOR_SH_CHINA_UNICON){
                                AnyscHttpLoadingShow.showLoadingDialog(Dailyshop_duihuan_huafei_activity.this, "正在校验...");
                                String configjson = null;
                                try {
                                    // This request runs inside the click handler, and its result
                                    // decides whether the order may go ahead.
                                    configjson = NetUtils.getStringFromUrl("https://tcc.taobao.com/cc/json/mobile_tel_segment.htm?tel="+data_phoneNumber);
                                    if (Config.__DEBUG_3_5_8__){
                                        Log.e(TAG,"configJson: " + configjson);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG,"configJson",e);
                                }
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                // A null result or one without the expected result marker counts
                                // as a network problem; only a response naming both Shanghai and
                                // Unicom reaches the throttle and order.
                                if (configjson!=null&&configjson.contains("__GetZoneResult_")){
                                    // 如果不是上海联通用户 提示不可兑换
                                    if (configjson.contains("上海")&&configjson.contains("联通")){
                                        CheckShortestClickevent(order_Data);
                                    } else{
                                        mPhoneUtils.DisplayToast("非上海联通用户，不可以兑换");
                                    }
                                } else{
                                    mPhoneUtils.DisplayToast("亲，您的网络不好，请稍后再试");
                                }
                            } else{
                                CheckShortestClickevent(order_Data);
                            }
                        } else {
                            mPhoneUtils.DisplayToast(getResources().getString(
                                    R.string.shop_duihuan_edt_huafei));
                        }
                    }
                }else {
                    Toast.makeText(Dailyshop_duihuan_huafei_activity.this,
                            getResources().getString(R.string.order_no_client),
                            0).show();
                }
                // Reached on every path, including validation failures, so the next tap is handled
                // again.
                isDoing = false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the shop list and finishes this screen, then still passes the key to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving always goes forward to a new Daily_Shop_Activity rather than just popping this
     * screen, and uses the same slide animation as the success dialogs.
     */
    private void finishActivity() {
        Intent daily_shop_success_nav_intent = new Intent(this,
                Daily_Shop_Activity.class);
        startActivity(daily_shop_success_nav_intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
