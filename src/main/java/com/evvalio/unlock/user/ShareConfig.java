/*
 * Holds constants for the user and sharing features: two service endpoint URLs, SharedPreferences
 * keys, and the login-type strings for third-party platforms. The constant named for QQ login
 * holds "QZone", not "QQ".
 */
package com.evvalio.unlock.user;

public class ShareConfig {
    /**
     * 分享产品广场链接
     */
    public static final String product_square_link_url = "http://www.service.example/ums3-client2/app/work.json";
    /**
     * 新版产品广场id
     */
    public static final String SP_NEW_PRODUCT_SQUARE_ID = "";
    /**
     * 用户个人信息保存的topicId
     */
    public static final String LATEST_USER_INFO_TOPICID = "the_latest_user_info_topicid";

    /**
     * 登录类型第三方 value：QQ
     */
    public static final String LOGIN_TYPE_QQ = "QQ";
    /**
     * 登录类型第三方 value：Wechat
     */
    public static final String LOGIN_TYPE_WECHAT = "Wechat";
    /**
     * 登录类型第三方 value：SinaWeibo
     */
    public static final String LOGIN_TYPE_SINA_WEIBO = "SinaWeibo";
    /**
     * 登录类型第三方 value：QZone
     */
    public static final String LOGIN_TYPE_TENCENT_QQ = "QZone";
    /**
     * 登录类型第三方 value：TencentWeibo
     */
    public static final String LOGIN_TYPE_TENCENT_WEIBO = "TencentWeibo";
    /**
     * “我”的小红点是否显示 key
     */
    public static final String SP_SHOW_USER_INFO_NEWS = "is_show_user_info_shows";
    /**
     * sharepreferences --"sp_allow_comment"
     */
    public static final String SP_ALLOW_COMMENT = "sp_allow_comment";

    /**
     * A SharedPreferences key; only its literal is defined here.
     */
    public static final String SP_ALLOW_POST = "sp_allow_post";

    /**
     * Ends with "?", so callers can append a query string directly.
     */
    public static final String update_user_profile_info_link_url = "http://www.service.example/ums3-client2/app/member/update.json?";
    /**
     * 登录的类型
     */
    public static final String SP_LOGIN_TYPE = "sp_login_type";

}
