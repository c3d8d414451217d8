/*
 * Keeps the current account's state on the device and syncs it with the server. The identity
 * fields (Tianhao, token, uid and bound mobile) live in FileSpUtils settings, while the whole User
 * is cached as JSON in shared preferences. setUserToLocal writes both stores, and getInitUser
 * rebuilds a User from the settings alone. InitUser is the startup entry: it first tries a
 * per-version migration from a stored third-party login, then refreshes registered accounts or
 * retries their pending profile data, and registers unregistered devices anonymously. Coin
 * balances, login-screen navigation and phone-number checks share the same stores.
 */
package com.evvalio.unlock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.model.community.CommunityInitUtils;
import com.evvalio.unlock.obj.HandyRegisterReturn;
import com.evvalio.unlock.obj.LoginReturnData;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.obj.UserData;
import com.evvalio.unlock.phonenumregister.PhoneNumsLoginActivity;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.lock.funlocker.system.FunLockerMainActivity;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UserUtil {

    private final static String TAG = UserUtil.class.getSimpleName();
    /**
     * Holds 31 province-level names, looked up from 1 by getProvString. The order is the lookup
     * key, so inserting or reordering entries changes which name a stored number maps to.
     */
    private static String[] provStrs = new String[]{"上海市", "云南省", "内蒙古自治区", "北京市", "吉林省", "四川省", "天津市", "宁夏回族自治区",
            "安徽省", "山东省", "山西省", "广东省", "广西壮族自治区", "新疆维吾尔自治区", "江苏省", "江西省", "河北省", "河南省", "浙江省", "海南省",
            "湖北省", "湖南省", "甘肃省", "福建省", "西藏自治区", "贵州省", "辽宁省", "重庆市", "陕西省", "青海省", "黑龙江省"};

    /**
     * Returns null when the key is absent, when the string fails GsonUtils.isGoodJson, or when
     * parsing throws, so callers must handle null.
     */
    public static User getUserFromLocal() {
        User user = null;
        String jsonStr = TTApplication.getSharedPreferences().getString("sp_key_obj_user", null);
        if (GsonUtils.isGoodJson(jsonStr)) {
            try {
                user = GsonUtils.loadAs(jsonStr, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * When no user is cached, rebuilds one from the identity settings and caches it, so later
     * calls find it. The login screen opens only in that rebuild case and only when the settings
     * hold a bound mobile. A cached user, even one without a mobile, is returned as it is.
     */
    public static User getUserFromLocal(Activity activity) {
        User user = getUserFromLocal();
        if (user == null) {
            user = getInitUser();
            setUserToLocal(user);
            if (user != null && user.getMobile() != null && !user.getMobile().isEmpty()) {
                startUserLoginActivity(activity);
            }
        }
        return user;
    }

    /**
     * Every field comes from the settings store, so after clearAllUserData the result carries the
     * emptied values. Mode2 is fixed at 1.
     */
    public static User getInitUser() {
        User user = new User();
        user.setId(getUid());
        user.setToken(getToken());
        user.setLoginName(getTianhao());
        user.setMobile(getBindMobile());
        user.setMode2(1);
        return user;
    }

    /**
     * Writes the four identity settings first, then the JSON copy with a synchronous commit. With
     * a null user the settings are left untouched, but the JSON key is still overwritten with
     * GsonUtils' serialization of null.
     */
    public static void setUserToLocal(User user) {
        if (user != null) {
            TTApplication.getFileSpUtils().setKeyToSetting("curr_user_tianhao", user.getLoginName());
            TTApplication.getFileSpUtils().setKeyToSetting("curr_user_token_value", user.getToken());
            TTApplication.getFileSpUtils().setKeyToSetting("curr_user_uid", user.getId());
            TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", user.getMobile());
        }
        TTApplication.getSharedPreferences().edit().putString("sp_key_obj_user", GsonUtils.toJson(user)).commit();
    }

    /**
     * Clears the login name, token and uid but keeps the bound mobile and the cached User JSON.
     * Failed handy registration uses this so that ifRegister turns false.
     */
    public static void EmptyLocalSettingValue() {
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_tianhao", "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_token_value", "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_uid", "");
    }

    /**
     * Returns the female label for 0 and the male label for 1. Null or any other value gives null.
     */
    public static String getGenderString(Integer gender) {
        String genderStr = null;
        if (gender != null) {
            if (gender == 0) {
                genderStr = "女";
            } else if (gender == 1) {
                genderStr = "男";
            }
        }
        return genderStr;
    }

    public static String getProvString(Integer prov) {
        // The number is 1-based: 1 gives the first entry and 31 the last. Null, 0, negatives and
        // values of 32 or more give an empty string.
        return prov != null && prov > 0 && prov <= provStrs.length ? provStrs[prov - 1] : "";
    }

    /**
     * int to float 分隔符 ##0.00(可能从后台接受的金额单位是毫)
     */
    public static String formatPrice(int price) {
        // Scales by 1000 before formatting. For example, 2500 becomes 2.5 and prints as "2.50",
        // and 250 prints as "0.25"; the pattern forces two decimals and at least one integer
        // digit.
        float f = Float.valueOf(Integer.toString(price)) / 1000;
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(f);
        return dd;
    }
    /**
     * Uses the same pattern without scaling, so callers pass a value already in display units.
     */
    public static String formatPrice(double price) {
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String dd = fnum.format(price);
        return dd;
    }

    public static String getTianhao() {
        return TTApplication.getFileSpUtils().getKeyFromSetting("curr_user_tianhao");
    }

    public static String getBindMobile() {
        return TTApplication.getFileSpUtils().getKeyFromSetting("setting_curr_user_phone_nums");
    }

    /**
     * @param context       请传递activity的上下文
     */
    public static void getTianhaoIfNoRegister(Context context, ResponseListener responseListener) {
        String tianhao = getTianhao();
        if ((tianhao == null || tianhao.isEmpty())) {
            HandleHandyRegister(context, responseListener);
        } else {
            if (responseListener != null) {
                responseListener.onSuccess(tianhao);
            }
        }

    }

    /**
     * Like getTianhaoIfNoRegister, this tests only the login name setting.
     */
    public static boolean isHavaTianHao() {
        String tianhao = getTianhao();
        return !(tianhao == null || tianhao.isEmpty());
    }

    /**
     * Chooses the label in this order. With no login name it shows the get-name prompt, underlined
     * and in linkColorId. Otherwise a non-empty nickname wins. Failing that, the login name is
     * shown when a mobile is bound (read from the cached user, or from settings if none is cached)
     * or when isShowUnBingMobileInfo is true; if neither holds, the bind-mobile prompt is shown.
     * All labels other than the get-name prompt are drawn in white.
     */
    public static void showUserLoginNickName(Context context, final TextView user_login_nick_name, boolean isShowUnBingMobileInfo, int linkColorId) {
        String tianhao = getTianhao();
        String nickName;
        if (tianhao != null && !tianhao.equals("")) {
            User user = getUserFromLocal();
            if (user != null) {
                String nick = user.getNickname();
                if (nick != null && !nick.equals("")) {
                    nickName = nick;
                } else {
                    if (user.getMobile() != null && !user.getMobile().equals("")) {
                        nickName = tianhao;
                    } else {
                        if (isShowUnBingMobileInfo) {
                            nickName = tianhao;
                        } else {
                            nickName = context.getString(R.string.message_bind_mobile);
                        }
                    }
                }
            } else {
                String bindMobile = getBindMobile();
                if (bindMobile != null && !bindMobile.equals("")) {
                    nickName = tianhao;
                } else {
                    if (isShowUnBingMobileInfo) {
                        nickName = tianhao;
                    } else {
                        nickName = context.getString(R.string.message_bind_mobile);
                    }
                }
            }
        } else {
            nickName = context.getString(R.string.click_get_tian_hao);
        }
        // Picks the link styling by comparing the chosen text with the prompt string rather than
        // by tracking which branch set it.
        if (nickName.equals(context.getString(R.string.click_get_tian_hao))) {
            user_login_nick_name.setText(Html.fromHtml("<u>" + nickName + "</u>"));
            user_login_nick_name.setTextColor(linkColorId);
        } else {
            user_login_nick_name.setText(nickName);
            user_login_nick_name.setTextColor(context.getResources().getColor(android.R.color.white));
        }
    }

    /**
     * True only for a non-null user whose mobile is non-null and non-empty.
     */
    public static boolean getUserPhoneBindFlag(User user) {
        return user != null && user.getMobile() != null && !user.getMobile().equals("");
    }

    /**
     * Returns the raw stored integer, defaulting to 0. getStringCoinFromLocal divides it by 1000
     * for display, so 2500 shows as "2.50".
     */
    public static int getAvailCoinFromLocal() {
        return TTApplication.getSharedPreferences().getInt("sp_key_avail_coin", 0);
    }

    public static String getStringCoinFromLocal() {
        return formatPrice(getAvailCoinFromLocal());
    }

    public static void setAvailCoinToLocal(int availCoin) {
        TTApplication.getSharedPreferences().edit().putInt("sp_key_avail_coin", availCoin).commit();
    }

    /**
     * Adds to the stored balance with no lower bound, so a negative amount can drive it below
     * zero. Int addition wraps on overflow.
     */
    public static void addAvailCoinToLocal(int availCoin) {
        int availCoins = getAvailCoinFromLocal() + availCoin;
        TTApplication.getSharedPreferences().edit().putInt("sp_key_avail_coin", availCoins).commit();
    }


    public static int getSoonCoinFromLocal() {
        return TTApplication.getSharedPreferences().getInt("sp_key_soon_get_coin", 0);
    }

    public static void setSoonCoinToLocal(int soonGets) {
        // Stores negative input as 0.
        int i = soonGets < 0 ? 0 : soonGets;
        TTApplication.getSharedPreferences().edit().putInt("sp_key_soon_get_coin", i).commit();
    }

    /**
     * Unlike the setter and the subtraction, adding does not clamp, so a negative argument can
     * leave a negative count.
     */
    public static void addSoonCoinFromLocal(int soonGet) {
        int soonGets = getSoonCoinFromLocal() + soonGet;
        TTApplication.getSharedPreferences().edit().putInt("sp_key_soon_get_coin", soonGets).commit();
    }

    public static void subtractSoonCoinFromLocal(int soonGet) {
        int soonGets = getSoonCoinFromLocal() - soonGet;
        // Clamps at zero: a stored 3 minus 5 stores 0 rather than -2.
        if (soonGets < 0) soonGets = 0;
        TTApplication.getSharedPreferences().edit().putInt("sp_key_soon_get_coin", soonGets).commit();
    }

    public static void startActivity(Activity activity, Class<?> classname) {
        Intent intentUserCenter = new Intent(activity, classname);
        activity.startActivity(intentUserCenter);
        // Must follow startActivity, since the transition applies to the activity that was just
        // started.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Finishes the caller after opening the login screen. DailyLockerMainActivity is the exception
     * and stays on the back stack.
     */
    public static void startUserLoginActivity(Activity activity) {
        startActivity(activity, PhoneNumsLoginActivity.class);
        if (!(activity instanceof DailyLockerMainActivity)) {
            activity.finish();
        }
    }

    /**
     * Records the time of the last accepted call to startUserLoginActivity(Context), shared by all
     * callers. Its starting value of 0 lets the first call through.
     */
    private static long Clicktime = 0l;

    public static void startUserLoginActivity(Context context) {
        // Drops calls within 5000 ms of the last accepted one and logs them. For example, a call
        // accepted at t means one at t+3 s is ignored and one at t+6 s is accepted. The timestamp
        // is updated before the Activity check, so a non-Activity context also starts the window.
        if ((System.currentTimeMillis() - Clicktime) > 5000) {
            Clicktime = System.currentTimeMillis();
            if (context instanceof Activity)
                startUserLoginActivity((Activity) context);
            else Log.e(TAG, "startUserLoginActivity 上下文传递错误");
        } else {
            Log.e(TAG, "startUserLoginActivity 短时间允许调用两次！！！");
        }
    }

    /**
     * Migrates a stored third-party login once per app version. It needs the "fir_enter_client"
     * flag set and the "<version>_update" flag unset, then maps the stored login type to a key
     * prefix and loads "<prefix>_returndata". It returns true as soon as the request is sent, not
     * when it succeeds. The server callback sets the version flag true on success, so later starts
     * skip this, and false on failure, so the next start tries again.
     */
    private static boolean updateVersionHandyRegister(Context context) {
        boolean result = false;
        if (TTApplication.getProcessDataSPOperator().getValueByKey("fir_enter_client", false)) {
            if (!TTApplication.getProcessDataSPOperator().getValueByKey(TTApplication.getPhoneUtils().getCurrVersion() + "_update", false)) {
                String loginType = TTApplication.getProcessDataSPOperator().getValueByKey("sp_login_type", "");
                if (Config.__DEBUG_3_5_0__) Log.e(TAG, "loginType is : " + loginType);
                if (loginType != null && !loginType.equals("")) {
                    // Renames three platform names; any other type is only lowercased. For
                    // example, "QZone" reads "tencentqq_returndata" and "Wechat" reads
                    // "wechat_returndata".
                    if (loginType.equals("SinaWeibo")) loginType = "sinaweibo";
                    else if (loginType.equals("QZone")) loginType = "tencentqq";
                    else if (loginType.equals("TencentWeibo")) loginType = "tencentweibo";
                    String userdata = TTApplication.getProcessDataSPOperator().getValueByKey(loginType.toLowerCase() + "_returndata", "");
                    if (Config.__DEBUG_3_5_0__) Log.e(TAG, "userdata is : " + userdata);
                    if (userdata != null && !userdata.equals("")) {
                        LoginReturnData mLoginReturnData = new LoginReturnData();
                        try {
                            mLoginReturnData = GsonUtils.loadAs(userdata, LoginReturnData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing threw, this checks the freshly constructed instance instead.
                        // The request goes out only when both the login name and the type are
                        // non-empty.
                        if (mLoginReturnData.getLoginName() != null && !mLoginReturnData.getLoginName().equals("")
                                && mLoginReturnData.getType() != null && !mLoginReturnData.getType().equals("")) {
                            getUserDataFromServer(context, mLoginReturnData.getLoginName(), mLoginReturnData.getType());
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Order matters here. A migration, once started, replaces the rest of the startup. A
     * registered account with no cached user is refreshed from the server. One that has a cached
     * user retries any profile name and icon left pending by a failed commit, which needs both
     * values. An unregistered device gets a handy registration.
     */
    public static void InitUser(Context context) {
        if (!updateVersionHandyRegister(context)) {
            if (ifRegister()) {
                User localUser = getUserFromLocal();
                if (localUser == null) {
                    getUserInfoFromServer(context);
                } else {
                    String sharedInfoName = TTApplication.getProcessDataSPOperator().getValueByKey("sharedInfoNameCommit", "");
                    String sharedInfoIcon = TTApplication.getProcessDataSPOperator().getValueByKey("sharedInfoIconCommit", "");
                    if (!TextUtils.isEmpty(sharedInfoName) && !TextUtils.isEmpty(sharedInfoIcon)) {
                        commitSharedInfoToServer(context, sharedInfoName, sharedInfoIcon, null);
                    }
                }
            } else {
                HandleHandyRegister(context);
            }
        }
    }

    /**
     * Follows the same flow as InitUser(Context). However, callBack is called only from the
     * server-refresh and handy-registration branches; it is not called when a migration starts or
     * when a cached user exists.
     */
    public static void InitUser(Context context, final CommitSharedInfoCallBack callBack) {
        if (!updateVersionHandyRegister(context)) {
            if (ifRegister()) {
                User localUser = getUserFromLocal();
                if (localUser == null) {
                    getUserInfoFromServer(context, callBack);
                } else {
                    String sharedInfoName = TTApplication.getProcessDataSPOperator().getValueByKey("sharedInfoNameCommit", "");
                    String sharedInfoIcon = TTApplication.getProcessDataSPOperator().getValueByKey("sharedInfoIconCommit", "");
                    if (!TextUtils.isEmpty(sharedInfoName) && !TextUtils.isEmpty(sharedInfoIcon)) {
                        commitSharedInfoToServer(context, sharedInfoName, sharedInfoIcon, null);
                    }
                }
            } else {
                HandleHandyRegister(context,new ResponseListener() {
                    @Override
                    public void onSuccess(String data) {
                        // Reports the user that the registration has just stored.
                        if(callBack!=null) callBack.onSuccess(getUserFromLocal());
                    }

                    @Override
                    public void onFailure(String error) {
                        if(callBack!=null) callBack.onFailed(error);
                    }
                });
            }
        }
    }

    /**
     * True when the login name is non-empty and a cached user with a non-null login name exists.
     * An empty cached login name still counts.
     */
    public static boolean isCompleteUser() {
        String tianhao = getTianhao();
        if (tianhao != null && !tianhao.equals("")) {
            User localUser = getUserFromLocal();
            if (localUser != null && localUser.getLoginName() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered means the login name, uid and token are all non-empty. The checks stop at the
     * first empty one.
     */
    public static boolean ifRegister() {
        boolean isTrue = false;
        String tianhao = getTianhao();
        if (tianhao == null || tianhao.equals("")) {
            isTrue = false;
        } else {
            String uid = getUid();
            if (uid == null || uid.equals("")) {
                isTrue = false;
            } else {
                String token = getToken();
                isTrue = token == null || token.equals("") ? false : true;
            }
        }
        return isTrue;
    }

    public static void getUserInfoFromServer(Context context) {
        getUserInfoFromServer(context, null);
    }

    public static void getUserInfoFromServer(final Context context, final CommitSharedInfoCallBack callBack) {
        // Without a uid no request is sent and callBack is never called.
        if (getUid() != null && !getUid().equals("")) {
            CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                    "/account/info/user",
                    RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
                        @Override
                        public void onSuccess(String jsondata) {
                            Log.e(TAG, "jsondata : " + jsondata);
                            if (GsonUtils.isGoodJson(jsondata)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsondata);
                                    // A response missing either key, a result other than "000",
                                    // bad user JSON or a parse exception each end in
                                    // onFailed(null).
                                    if (jsonObject.has("result") && jsonObject.has("user")) {
                                        String result = jsonObject.getString("result");
                                        String userJson = jsonObject.getString("user");
                                        if (result.equals("000") && GsonUtils.isGoodJson(userJson)) {
                                            // Replaces the login name, token and mobile from the
                                            // response with the local settings values, so only the
                                            // other profile fields come from the server.
                                            User user = GsonUtils.loadAs(userJson, User.class);
                                            user.setLoginName(getTianhao());
                                            user.setToken(getToken());
                                            user.setMobile(getBindMobile());
                                            setUserToLocal(user);
                                            Log.e(TAG, "user : " + user.getId());
                                            if(callBack!=null) callBack.onSuccess(user);
                                        } else {
                                            if(callBack!=null) callBack.onFailed(null);
                                        }
                                    } else {
                                        if(callBack!=null) callBack.onFailed(null);
                                    }
                                } catch (Exception e) {
                                    if(callBack!=null) callBack.onFailed(null);
                                }
                            } else {
                                if(callBack!=null) callBack.onFailed(null);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Caches a minimal user built from the settings even on a network
                            // failure. As a result getUserFromLocal stops returning null, and
                            // InitUser will not refetch on the next start. The callback still
                            // reports failure with null.
                            User user = new User();
                            user.setId(getUid());
                            user.setLoginName(getTianhao());
                            user.setToken(getToken());
                            user.setMobile(getBindMobile());
                            setUserToLocal(user);
                            if(callBack!=null) callBack.onFailed(null);
                        }

                        @Override
                        public JSONObject onCreate() {
                            return AnyscParamsUtils.pramsNromal();
                        }
                    });
        }
    }

    public static String getUid() {
        return TTApplication.getFileSpUtils().getKeyFromSetting("curr_user_uid");
    }

    public static String getToken() {
        String token = TTApplication.getFileSpUtils().getKeyFromSetting("curr_user_token_value");
        return token;
    }

    /**
     * Sends the stored login name and type to the version-update endpoint. On result "000", the
     * returned user replaces both stores and the version flag is set. A null or unparseable user
     * leaves the flag unset, so the migration is tried again.
     */
    private static void getUserDataFromServer(Context context, final String loginName, final String loginType) {
        CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                "/update/version/35",
                RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        String result = GsonUtils.getResult(jsondata);
                        if (result.equals("000")) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                User user = GsonUtils.loadAs(jsonObject.getString("user"), User.class);
                                if (user != null) {
                                    setUserToLocal(user);
                                    TTApplication.getProcessDataSPOperator().putValue(TTApplication.getPhoneUtils().getCurrVersion() + "_update", true);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Writing false keeps updateVersionHandyRegister eligible on the next
                        // start.
                        TTApplication.getProcessDataSPOperator().putValue(TTApplication.getPhoneUtils().getCurrVersion() + "_update", false);
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsClientUpdate(loginName, loginType);
                    }
                });
    }


    /**
     * Requests a new anonymous account using the parameters built by pramsHandyRegister. On
     * success the returned user is written to both stores before the listener fires, so getTianhao
     * already yields the new name there.
     */
    public static void HandleHandyRegister(final Context context, final ResponseListener responseListener) {
        HttpResponseCallback callback = new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                if (Config.__DEBUG_3_5_0__)
                    Log.e(TAG, "客戶端一鍵註冊 HandyRegisterByPostLocalInfo() : " + jsondata);
                LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页——是否打开赚钱中间页", LogType.INFO, "服务器一键注册：" + jsondata);

                HandyRegisterReturn mHandyRegisterReturn = null;
                try {
                    mHandyRegisterReturn = GsonUtils.loadAs(jsondata, HandyRegisterReturn.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mHandyRegisterReturn != null) {
                    // On this endpoint, success is an integer result of 0, not the string "000"
                    // used elsewhere. Non-zero results and parse failures are reported to the
                    // listener as a failure.
                    if (mHandyRegisterReturn.getResult() == 0) {
                        setUserToLocal(mHandyRegisterReturn.getUser());
                        // The new account signs into the community at once, as a complete user
                        // does at a later start.
                        CommunityInitUtils.InitCommunity(context);
                        // The server's restriction value drives the make-money popup switch: 0
                        // turns it off and any other value turns it on.
                        if (mHandyRegisterReturn.getRestriction() ==0) {
                            // 当后台限制为0的话，就关闭。
                            TTApplication.getProcessDataSPOperator().putValue("sqlite_make_money_popup_switch", false);
                        } else {
                            TTApplication.getProcessDataSPOperator().putValue("sqlite_make_money_popup_switch", true);
                        }
                        if (responseListener != null) responseListener.onSuccess(getTianhao());
                        // Writes the switch log after the listener, even when the listener is
                        // null.
                        RecordLogUtils.unlockMakeMoneySwitchLog(1);
                    } else if (responseListener != null) {
                        responseListener.onFailure("网络君不给力，木有获取到邀请码，稍后再试吧~");
                    }
                } else if (responseListener != null) {
                    responseListener.onFailure("网络君不给力，木有获取到邀请码，稍后再试吧~");
                }
            }

            @Override
            public void onFailure(String error) {
                if (Config.__DEBUG_3_5_0__)
                    Log.e(TAG, "一鍵註冊，失败失败失败失败失败失败！！！error is：" + error);
                // Resets the open count to "0" and clears the login name, token and uid, so
                // ifRegister is false and the next InitUser registers again.
                TTApplication.getProcessDataSPOperator().putValue("record_open_client_nums", "0");
                EmptyLocalSettingValue();
                if (responseListener != null) responseListener.onFailure("网络君不给力，木有获取到邀请码，稍后再试吧~");
            }

            @Override
            public JSONObject onCreate() {
                return AnyscParamsUtils.pramsHandyRegister();
            }
        };
        CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                "/account/tpad/handy-register",
                RequestType.POST_ENCRYPTION, callback);
    }

    public static void HandleHandyRegister(final Context context) {
        HandleHandyRegister(context,null);
    }

    /**
     * Accepts only numeric input that starts with "1" and is exactly 11 characters long. A numeric
     * string starting with "1" but of another length shows the length toast. Anything else,
     * including an empty field, shows the invalid toast.
     */
    public static boolean CheckPhoneNumsIsVaild(EditText edit_phone_nums) {
        boolean result = true;
        if (StringUtils.isNumeric(edit_phone_nums.getText().toString())
                && edit_phone_nums.getText().toString().startsWith("1")) {
            if (edit_phone_nums.getText().length() != 11) {
                result = false;
                TTApplication.getPhoneUtils().DisplayToast(R.string.phone_nums_too_long_or_small);
            }
        } else {
            result = false;
            TTApplication.getPhoneUtils().DisplayToast(R.string.phone_nums_is_not_valid);
        }
        return result;
    }

    /**
     * Clears the four identity settings and the available coins, then stores getInitUser. Because
     * getInitUser reads the just-cleared settings, the cached user is built from those cleared
     * values. The pending-coin count is left unchanged.
     */
    public static void clearAllUserData(Context context) {
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_tianhao", "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_token_value", "");
        TTApplication.getFileSpUtils().setKeyToSetting("curr_user_uid", "");
        TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", "");
        setAvailCoinToLocal(0);
        setUserToLocal(getInitUser());
    }

    /**
     * Passes no callback; InitUser uses this overload to retry pending profile data.
     */
    private static void commitSharedInfoToServer(final Context context, final String nickname, final String icon, final String communityUid) {
        commitSharedInfoToServer(context, nickname, icon, communityUid, null);
    }

    /**
     * Commits a nickname and icon, with an optional community uid, to the server. When the server
     * answers with a result other than "000", or the request fails, the name and icon are saved
     * under the pending keys that InitUser retries at startup. A successful commit with a user
     * deletes those keys.
     */
    private static void commitSharedInfoToServer(final Context context, final String nickname, final String icon,
                                                 final String communityUid, final CommitSharedInfoCallBack callBack) {
        CtrAsyncHttpResponse.ExecuteHttpRequest(context,
                "/account/info/commit",
                RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        Log.e("User", "commitSharedInfoToServer : " + jsondata);
                        String result = GsonUtils.getResult(jsondata);
                        if (result.equals("000")) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                if (jsonObject.has("user")) {
                                    User user = GsonUtils.loadAs(jsonObject.getString("user"), User.class);
                                    // Builds the icon URL from the id in the response before that
                                    // id is replaced by the local uid. The token, uid and login
                                    // name come from local settings, while the rest, including the
                                    // mobile, comes from the server.
                                    user.setIconUrl("http://www.appvendor.example/public/account/user/icon/" + user.getId() + ".png");
                                    user.setToken(getToken());
                                    user.setId(getUid());
                                    user.setLoginName(getTianhao());
                                    setUserToLocal(user);
                                    LogUtils.getInstance().LogDebug(TAG, "第三方用户数据提交成功");
                                    TTApplication
                                            .getProcessDataSPOperator()
                                            .delValueByKey(
                                                    "sharedInfoNameCommit");
                                    TTApplication
                                            .getProcessDataSPOperator()
                                            .delValueByKey(
                                                    "sharedInfoIconCommit");
                                    if(callBack!=null) callBack.onSuccess(user);
                                } else if (callBack != null) {
                                    callBack.onFailed(result);
                                }
                            } catch (Exception e) {
                                // A parse error is reported to the callback as a failure.
                                if(callBack!=null) callBack.onFailed(e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            TTApplication.getProcessDataSPOperator().putValue("sharedInfoNameCommit", nickname);
                            TTApplication.getProcessDataSPOperator().putValue("sharedInfoIconCommit", icon);
                            if(callBack!=null) callBack.onFailed(result);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.getInstance().LogError(TAG, "第三方用户数据提交失败");
                        TTApplication
                                .getProcessDataSPOperator()
                                .putValue("sharedInfoNameCommit", nickname);
                        TTApplication
                                .getProcessDataSPOperator()
                                .putValue("sharedInfoIconCommit", icon);
                        if(callBack!=null) callBack.onFailed(error);
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsCommitByBindThirdAccount(nickname, icon, communityUid);
                    }
                });
    }

    public static void commitUserInfo(Context context, UserData userData, Platform plat,
                                      String communityUid) {
        commitUserInfo(context, userData, plat, communityUid, null);
    }

    public static void commitUserInfo(Context context, UserData userData, Platform plat,
                                      String communityUid, CommitSharedInfoCallBack callBack) {
        commitUserInfo(context, userData, plat, communityUid, null, callBack);
    }

    /**
     * Takes the name and icon from the platform database when userData is null, and otherwise from
     * the avatar fields of userData. A non-empty nickName replaces only the name. plat is
     * dereferenced only in the null-userData branch.
     */
    public static void commitUserInfo(Context context, UserData userData, Platform plat,
                                      String communityUid, String nickName, CommitSharedInfoCallBack callBack) {
        if (userData == null) {
            if (nickName == null || nickName.equals("")) {
                commitSharedInfoToServer(context, plat.getDb().getUserName(), plat.getDb().getUserIcon(), communityUid, callBack);
            } else {
                commitSharedInfoToServer(context, nickName, plat.getDb().getUserIcon(), communityUid, callBack);
            }
        } else {
            if (nickName == null || nickName.equals("")) {
                commitSharedInfoToServer(context, userData.getAvatarName(), userData.getAvatarShowImageUrl(), communityUid, callBack);
            } else {
                commitSharedInfoToServer(context, nickName, userData.getAvatarShowImageUrl(), communityUid, callBack);
            }
        }
    }


    //第一次开锁屏赚钱显示引导提示框
    public static void OpenLockScreenFirMakemoneyShowTips(Activity activity) {
        // Shows the guide screen once: the flag is written after the activity starts, so later
        // calls skip it.
        if (!TTApplication.getFileSpUtils().getSpForBool("sp_key_shared_lockscreen_make_money_fir_tips_show_flag", false)) {
            Intent intent = new Intent(activity, FunLockerMainActivity.class);
            activity.startActivity(intent);
            TTApplication.getFileSpUtils().commitSp("sp_key_shared_lockscreen_make_money_fir_tips_show_flag", true);
        }
    }

    /**
     * Queries the available coin balance. The listener hears the value before it is saved locally.
     * A response without "avail" triggers neither callback and saves nothing, while unparseable
     * JSON reports the exception message.
     */
    public static void getAvailFromServer(final Context context, final OnGetAvailListener getAvailListener) {
        CtrAsyncHttpResponse.ExecuteHttpRequest(context, "/coin/search/avail"
                , RequestType.POST_ENCRYPTION,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(String jsondata) {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "jsondata: " + jsondata);
                        }
                        try {

                            JSONObject jo = new JSONObject(jsondata);
                            if (jo.has("avail")) {
                                int avail = jo.getInt("avail");

                                if (getAvailListener != null) {
                                    getAvailListener.onSuccess(avail);
                                }

                                setAvailCoinToLocal(avail);
                            }
                        } catch (Exception e) {
                            if (getAvailListener != null) {
                                getAvailListener.onFailed(e.getMessage());
                            }
                        }
                    }


                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "error: " + error);
                        }
                        if (getAvailListener != null) {
                            getAvailListener.onFailed(error);
                        }
                    }

                    @Override
                    public JSONObject onCreate() {
                        return AnyscParamsUtils.pramsNromal();
                    }
                });
    }


    /**
     * Reports profile commits and server refreshes. onSuccess gets the user that was just cached;
     * onFailed gets the server result, an error message, or null.
     */
    public interface CommitSharedInfoCallBack {
        void onSuccess(User user);

        void onFailed(String error);
    }

    /**
     * Reports getAvailFromServer. The balance is passed raw, in the units that formatPrice(int)
     * divides by 1000.
     */
    public interface OnGetAvailListener {
        void onSuccess(int avail);

        void onFailed(String error);
    }
}
