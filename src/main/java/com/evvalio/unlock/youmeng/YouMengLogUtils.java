/*
 * Reports user actions and failures to the Umeng analytics SDK through static methods, each of
 * which calls MobclickAgent.onEvent once with the caller's Context and a fixed event id. Methods
 * that carry data first put their arguments into a new HashMap of string keys and values, and pass
 * it as the event's attributes. The class has no fields, so calls share no state and can be made
 * in any order. Integer arguments are turned into text before they are stored, because the
 * attribute map holds only strings.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;
import android.os.Build;

import com.evvalio.unlock.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件上报工具类.
 */
public class YouMengLogUtils {

    // 信息流 首页竞技入口点击
    public static void open_home_competitive(Context context) {
        // The console shows this event id literal, not the method name. A method can be renamed
        // freely, but changing the literal starts a separate event history.
        MobclickAgent.onEvent(context, "open_home_competitive");
    }

    // 打开发现界面
    public static void open_discovery(Context context) {
        MobclickAgent.onEvent(context, "open_discovery");
    }

    // 进入分享社区
    public static void open_comm_main(Context context) {
        MobclickAgent.onEvent(context, "open_comm_main");
    }

    /**
     * Sends the id open_money with no attributes, so only the number of times the action happens
     * is recorded.
     */
    public static void open_money(Context context) {
        MobclickAgent.onEvent(context, "open_money");
    }

    public static void open_local(Context context) {
        MobclickAgent.onEvent(context, "open_local");
    }


    // 社区 - 初始化失败 参数 - 失败信息
    public static void community_init_error(Context context, String error) {
        // A new map is built on each call, so attributes from one report never leak into the next.
        // The error text goes under the key "error".
        Map<String, String> params = new HashMap<>();
        params.put("error", error);
        MobclickAgent.onEvent(context, "community_init_error", params);
    }

    // 社区 - 打开社区主页
    public static void comm_open_main(Context context) {
        MobclickAgent.onEvent(context, "comm_open_main");
    }

    // 社区 - 打开社区
    public static void comm_open_shequ(Context context) {
        MobclickAgent.onEvent(context, "comm_open_shequ");
    }

    // 社区 - 晒帖成功
    public static void comm_show_off_suc(Context context) {
        MobclickAgent.onEvent(context, "comm_show_off_suc");
    }

    // 社区 - 晒帖点击
    public static void comm_show_off_click(Context context) {
        MobclickAgent.onEvent(context, "comm_show_off_click");
    }

    // 社区 - 发帖(feed)成功
    public static void comm_post_feed_suc(Context context) {
        MobclickAgent.onEvent(context, "comm_post_feed_suc");
    }

    // 社区 - 发帖(feed)点击
    public static void comm_post_feed_click(Context context) {
        MobclickAgent.onEvent(context, "comm_post_feed_click");
    }

    // 社区 - 打开话题详情
    public static void comm_open_tpoic_det(Context context, String topicId) {
        Map<String, String> params = new HashMap<>();
        // Passing the topic id as an attribute lets opens be broken down per topic instead of
        // being counted as one total.
        params.put("topicId", topicId);
        MobclickAgent.onEvent(context, "comm_open_tpoic_det", params);
    }

    // 社区 - Feed详情点击
    public static void comm_feed_det_click(Context context, String feedId) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        MobclickAgent.onEvent(context, "comm_feed_det_click", params);
    }


    // 社区 - 分享(feed)点击
    public static void comm_share_click(Context context) {
        MobclickAgent.onEvent(context, "comm_share_click");
    }

    // 社区 - 分享成功 参数 平台
    public static void comm_share_suc(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, "comm_share_suc", params);
    }

    // 社区 - 点击登录后 - 参数 成功 or 失败
    public static void comm_login_status(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        // The parameter is called name, but its value is stored under the key "status", so callers
        // pass the outcome text here.
        params.put("status", name);
        MobclickAgent.onEvent(context, "comm_login_status", params);
    }

    //红包广告位的点击量和展示量
    public static void red_ad_view(Context context) {
        MobclickAgent.onEvent(context, "red_ad_view");
    }

    /**
     * This pairs with red_ad_view. Dividing this count by that one gives a click rate; for
     * example, 50 clicks over 1000 views is 5%.
     */
    public static void red_ad_click(Context context) {
        MobclickAgent.onEvent(context, "red_ad_click");
    }

    //广告页面的展示量和点击量
    public static void adpage_show(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("show", type);
        // adpage_show and adpage_click report the same event id, "adpage". They are told apart
        // only by the attribute key: "show" here and "click" below. Each key holds the type
        // string.
        MobclickAgent.onEvent(context, "adpage", params);
    }

    public static void adpage_click(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        // The type goes under the key "click", so a single "adpage" report never carries both
        // keys.
        params.put("click", type);
        MobclickAgent.onEvent(context, "adpage", params);
    }

    //广告页面中点击返回的次数
    public static void ad_bounced(Context context) {
        MobclickAgent.onEvent(context, "ad_bounced");
    }

    // 点击广告按钮,APP打开错误点击量
    public static void activity_error(Context context) {
        MobclickAgent.onEvent(context, "activity_error");
    }

    // 点击广告 参数 类型
    public static void ad_click_ad(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // The method is named ad_click_ad, but the event it reports is "click_ad".
        MobclickAgent.onEvent(context, "click_ad", params);
    }

    //httpconn和downloadManager同时失败
    public static void cpa_httpconn_download_error(Context context) {
        MobclickAgent.onEvent(context, "cpa_httpconn_download_error");
    }

    // 任务界面列表请求
    public static void get_task_new_begin(Context context) {
        MobclickAgent.onEvent(context, "get_task_new_begin");
    }

    // 成功
    public static void get_task_new_success(Context context) {
        MobclickAgent.onEvent(context, "get_task_new_success");
    }

    // 失败 参数 原因
    public static void get_task_new_error(Context context, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        MobclickAgent.onEvent(context, "get_task_new_error", params);
    }

    // 开始下载锁屏内容
    public static void downloadLockScreenStart(Context context) {
        // This is reported as download_start_new, which does not match the method name.
        MobclickAgent.onEvent(context, "download_start_new");
    }

    public static void downloadManagerClosed(Context context) {
        MobclickAgent.onEvent(context, "download_manager_closed");
    }

    // 下载失败 参数 错误码 名称 大小比较 机型 DNS
    public static void downloadLockScreenError(Context context, int reason, String name, String sizeCompare) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Joining the int with an empty string turns it into its decimal text, so a reason of 404
        // becomes "404".
        params.put("reason", reason + "");
        params.put("sizeCompare", sizeCompare);
        // Build.MODEL records the device model, so download failures can be grouped by phone.
        params.put("model", Build.MODEL);
        // The DNS details are read from NetUtils at the moment of reporting and prefixed with "DNS
        // is : ", so the stored value is that prefix followed by whatever getCurrDnsInfo returns.
        params.put("dns", "DNS is : " + NetUtils.getCurrDnsInfo(context));
        MobclickAgent.onEvent(context, "download_error_new", params);
    }

    //解压失败
    public static void downloadLockScreenUnzipError(Context context, String name, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("reason", reason);
        // The file name and the reason text are sent as given under the id download_unzip_error1.
        MobclickAgent.onEvent(context, "download_unzip_error1", params);
    }


    // 打开重度任务 参数 任务名称, status 1 or 0
    public static void open_task_cpa(Context context, String name, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The int status is stored as text, so 1 becomes "1" and 0 becomes "0".
        params.put("status", status + "");
        MobclickAgent.onEvent(context, "open_task_cpa", params);
    }

    /**
     * This is kept separate from cpa_download below, so the two counts can be compared for each
     * task name.
     */
    public static void cpa_download_zero(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, "cpa_download_zero", params);
    }

    public static void cpa_download(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, "cpa_download", params);
    }

    // 深度任务列表 参数：来源, 名称
    public static void cpa_deeptask_list(Context context, String from, String names) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        // The names argument is stored under the singular key "name", next to the source given in
        // from.
        params.put("name", names);
        MobclickAgent.onEvent(context, "cpa_deeptask_list", params);
    }

    // 参数：名称
    public static void cpa_deeptask_open(Context context, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        MobclickAgent.onEvent(context, "cpa_deeptask_open", params);
    }


    /**
     * 解密成功，添加锁屏内容成功
     */
    public static void DecodeDownloadLock(Context context) {
        // This is reported as add_content_success, which does not match the method name.
        MobclickAgent.onEvent(context, "add_content_success");
    }

    //是否能用锁屏
    public static void RecordLockScreenUser(Context context) {
        // The event id is service_changedate and no attributes are sent.
        MobclickAgent.onEvent(context, "service_changedate");
    }

    //勾选push开关去关闭push

    public static void SettingsPushClose(Context context) {
        // Only the fact that the switch was turned off is recorded; no setting value is sent.
        MobclickAgent.onEvent(context, "settings_push_close");
    }

    //DIY功能被点击

    public static void openOnClickXuanyaoBtn(Context context) {
        // Sends diy_show. Together with diy_start and diy_save below, it makes three steps whose
        // counts can be compared to see where users drop off.
        MobclickAgent.onEvent(context, "diy_show");
    }

    public static void openDiyActivity(Context context) {
        // Sends diy_start, the middle step between diy_show and diy_save.
        MobclickAgent.onEvent(context, "diy_start");
    }

    public static void openDiySaveProduct(Context context) {
        // Sends diy_save, the last of the three DIY steps.
        MobclickAgent.onEvent(context, "diy_save");
    }

    //点击分享
    public static void openClickShare(Context context, String opentype) {
        Map<String, String> params = new HashMap<>();
        params.put("type", opentype);
        // The opentype argument is stored under the key "type".
        MobclickAgent.onEvent(context, "click_share", params);
    }

    //获取任务列表成功
    public static void getTaskListSuccess(Context context) {
        // The success report sends the id get_tast and no attributes. The failure method below
        // reports get_tast_error with a reason.
        MobclickAgent.onEvent(context, "get_tast");
    }

    public static void getTaskListFaile(Context context, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        // The reason text is stored as given, so the failure causes can be grouped by that string.
        MobclickAgent.onEvent(context, "get_tast_error", params);
    }

    // 开屏广告获取
    public static void openad_get(Context context) {
        MobclickAgent.onEvent(context, "openad_get");
    }

    // 开屏广告 异常,   参数,error
    public static void openad_geterror(Context context, int code) {
        Map<String, String> params = new HashMap<>();
        // The int code is stored as text under the key "reason"; a code of 3, for instance,
        // becomes "3".
        params.put("reason", code + "");
        MobclickAgent.onEvent(context, "openad_geterror", params);
    }

    // 开屏广告点击
    public static void openad_click(Context context) {
        MobclickAgent.onEvent(context, "openad_click");
    }

    // 开屏广告获取 (new)
    public static void openad_new_get(Context context) {
        // The new variants use their own ids, separate from the openad_ ones, so the counts for
        // the two open-screen ad paths stay apart.
        MobclickAgent.onEvent(context, "openad_new_get");
    }

    // 开屏广告 异常(new), 参数,error
    public static void openad_new_geterror(Context context, int code) {
        Map<String, String> params = new HashMap<>();
        // Putting the empty string before the code gives the same text as code + "" above.
        params.put("reason", "" + code);
        MobclickAgent.onEvent(context, "openad_new_geterror", params);
    }

    // 开屏广告点击 (new)
    public static void openad_new_click(Context context) {
        MobclickAgent.onEvent(context, "openad_new_click");
    }

    // 下载log的参数不合法
    public static void formatDoubleError(Context context, String filesize) {
        Map<String, String> params = new HashMap<>();
        params.put("filesize", filesize);
        // The filesize text is passed unchanged as the only attribute of format_double_error.
        MobclickAgent.onEvent(context, "format_double_error", params);
    }
}
