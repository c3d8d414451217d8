/*
 * Decides whether the money-making feature and ads are shown. Both are on once three whole days
 * have passed since the time saved by init; before that, the flags cached in process preferences
 * decide. getShowMakeMoneyFlag answers at once when both are on. Otherwise it reads the
 * "packing_config" online parameter through OnlineConfigAgent, caches its flags when the entry
 * matches, and reports the result through Callback.
 */
package com.evvalio.unlock.logic;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.obj.PackingConfig;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;

public class MakeMoneyShowLogic {


    private static MakeMoneyShowLogic instance = null;

    public static MakeMoneyShowLogic getInstance() {
        if (instance == null) {
            instance = new MakeMoneyShowLogic();
        }
        return instance;
    }

    private MakeMoneyShowLogic() {

    }

    public static final String KEY_SHOW_MAKE_MONEY_FLAG = "key_show_make_money_flag";
    public static final String KEY_SHOW_AD_FLAG = "key_show_ad_flag";

    /**
     * Overwrites first_open_time with now on every call, so calling it again restarts the
     * three-day count.
     */
    public void init() {
        TTApplication.getProcessDataSPOperator().putValue("first_open_time", System.currentTimeMillis());
    }

    public boolean isOpenedThreeDayOrMore() {

        // A missing first_open_time defaults to now, giving zero days.
        long first_open_time = TTApplication.getProcessDataSPOperator().getValueByKey("first_open_time", System.currentTimeMillis());

        // The long division yields whole days before 0.5 is added, and the cast truncates the 0.5
        // away, so 2 days 23 hours gives 2 and false.
        long betweenDays = (long) ((System.currentTimeMillis() - first_open_time) / (1000 * 3600 * 24) + 0.5);

        Log.e("MakeMoneyShowLogic", "betweenDays: " + betweenDays);

        return betweenDays >= 3;
    }

    /**
     * True after three days; before that, the cached KEY_SHOW_AD_FLAG, which is false when never
     * stored.
     */
    public boolean isShowAd() {

        boolean isShow = isOpenedThreeDayOrMore();

        if (!isShow) {
            isShow = TTApplication.getProcessDataSPOperator().getValueByKey(KEY_SHOW_AD_FLAG, false);
        }

        return isShow;
    }


    public boolean isShowMakeMoney() {

        boolean isShow = isOpenedThreeDayOrMore();

        if (!isShow) {
            isShow = TTApplication.getProcessDataSPOperator().getValueByKey(KEY_SHOW_MAKE_MONEY_FLAG, false);
        }

        return isShow;
    }

    /**
     * callback may be null. Both flags default to true before the remote lookup. So bad JSON, a
     * missing entry, a parse exception or another versionCode all report true, true without
     * touching the cache.
     */
    public void getShowMakeMoneyFlag(Context context, Callback callback) {

        boolean showMakeMoney = isShowMakeMoney();
        boolean showAd = isShowAd();
        Log.e("MakeMoneyShowLogic", "showMakeMoney: " + showMakeMoney + " , showAd: " + showAd);

        if (showMakeMoney && showAd) {
            if (callback != null) {
                callback.onComplete(showMakeMoney, showAd);
            }
        } else {

            showMakeMoney = true;
            showAd = true;

            String configJson = OnlineConfigAgent.getInstance().getConfigParams(context, "packing_config");
            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance().printf("log_file_task", "友盟打包配置", "友盟打包配置", LogType.INFO, "" + configJson);
            }

            if (Config.__DEBUG_3_5_8__) {
                Log.e("友盟打包配置", "" + configJson);
            }

            if (GsonUtils.isGoodJson(configJson)) {

                try {

                    JSONObject jsonObject = new JSONObject(configJson);

                    String FLAVOR = "yingyonghui".trim();

                    // Only the entry under this flavor key is read, and its versionCode must equal
                    // 487 before its flags are cached and returned.
                    if (jsonObject.has(FLAVOR)) {

                        PackingConfig packingConfig = GsonUtils.loadAs(jsonObject.getString(FLAVOR), PackingConfig.class);

                        if (packingConfig != null && packingConfig.getVersionCode() == 487) {
                            TTApplication.getProcessDataSPOperator().putValue(KEY_SHOW_MAKE_MONEY_FLAG, packingConfig.isSHOW_MAKE_MONEY());
                            TTApplication.getProcessDataSPOperator().putValue(KEY_SHOW_AD_FLAG, packingConfig.isSHOW_AD());

                            showMakeMoney = packingConfig.isSHOW_MAKE_MONEY();
                            showAd = packingConfig.isSHOW_AD();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onComplete(showMakeMoney, showAd);
                }
            } else {

                if (callback != null) {
                    callback.onComplete(showMakeMoney, showAd);
                }
            }

        }


    }


    /**
     * Receives both flags once per getShowMakeMoneyFlag call.
     */
    public interface Callback {

        void onComplete(boolean showMakeMoney, boolean showAd);
    }
}
