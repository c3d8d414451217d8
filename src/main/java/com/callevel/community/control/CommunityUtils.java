/*
 * Static helpers for the community screens. They provide a network check through the application's
 * phone utilities, error-level request logging to a fixed log file, analytics event dispatch keyed
 * by a type string, and thin wrappers over CacheUtils.
 */
package com.callevel.community.control;

import android.content.Context;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.CacheUtils;

public class CommunityUtils {

    public static boolean hasNetWork() {
        return TTApplication.getPhoneUtils().hasNetWork(TTApplication.getTTApplication());
    }

    /**
     * Every call is logged at ERROR level under the request tag, with the two values prefixed by
     * "name: " and "value: ".
     */
    public static void printLog(String str, String value) {
        LogUtils.getInstance().printf("log_file_comm", "友盟社区", "request", LogType.ERROR, "name: " + str, "value: " + value);
    }

    /**
     * Type strings that match no case log nothing. Only the open-feed and open-topic events use
     * value. A null type throws NullPointerException from the string switch.
     */
    public static void YouMengLog(Context context, String type, String value) {
        switch (type) {
            case "TYPE_open_feed":
                YouMengLogUtils.comm_feed_det_click(context, value);
                break;
            case "TYPE_post_feed_suc":
                YouMengLogUtils.comm_post_feed_suc(context);
                break;
            case "TYPE_post_feed_click":
                YouMengLogUtils.comm_post_feed_click(context);
                break;
            case "TYPE_show_off_suc":
                YouMengLogUtils.comm_show_off_suc(context);
                break;
            case "TYPE_show_off_click":
                YouMengLogUtils.comm_show_off_click(context);
                break;
            case "TYPE_open_tpoic":
                YouMengLogUtils.comm_open_tpoic_det(context, value);
                break;
        }
    }


    /*****
     * 缓存相关
     ******/
    /**
     * 保存数据到本地Cache文件
     */
    public static void saveDataToCache(Context context, String usreJsonData, String dataString) {
        CacheUtils.saveDataToCache(context, usreJsonData, dataString);
    }

    /**
     * Reads back what saveDataToCache stored; the key argument is handed to CacheUtils unchanged.
     */
    public static String getDataFromCache(Context context, String dataString) {
        return CacheUtils.getDataFromCache(context, dataString);
    }

}
