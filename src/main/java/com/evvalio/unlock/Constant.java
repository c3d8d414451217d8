/*
 * Gathers the app's shared constants in one class: relative server paths that begin with a slash,
 * full logging and download URLs, keys for preference and SQLite storage, broadcast action names,
 * and a tree of on-device directories. Most values are compile-time constants. The directory tree
 * starts from ALBUM_PATH instead, which asks Environment for the external storage root when the
 * class is initialised. Three download folders also call Md5Utils at that time. Each path is built
 * by concatenating one declared above it, so the order of declarations fixes the order in which
 * they are computed.
 */
package com.evvalio.unlock;

import android.os.Environment;

import com.obvelia.common.utils.Md5Utils;

import java.io.File;

/**
 * Every member is static, so the class needs no instance; compile-time constants are copied into
 * the code that reads them, so changing one needs those readers rebuilt.
 */
public class Constant {

	/**
	 * A path relative to a server base, like the other values here that begin with a slash; only
	 * the full URLs further down carry a host.
	 */
	public static final String LOCK_SCREEN_MAKE_MONKEY_TASK_LIST_LINKURL = "/task/view";
    public static final String SP_KEY_IS_SETTING_AVAILABLE = "SP_KEY_IS_SETTING_AVAILABLE";
    
    public static final String SP_KEY_CURRENT_LOCK_URL = "sp_key_current_lock_url";

    public static final String USER_TO_IMPROVE_THE_PERSONAL_INFORMATION = "/account/info/complete"; // 完善个人信息

    public static final String SP_LOCAL_LOCKSCREEN_TASK_UPDATE = "sp_local_lockscreen_task_update_state";

    public static final String SQLITE_CURR_DATE_LOCKSCREEN_TASK_JSONDATE = "sqlite_curr_date_lockscreen_task_jsondata";

    public static final String LOCKSCREEN_SCREENLOCKENABLED = "lockscreen.screenlockenabled";

    public static final String KEYGUARD_UNLOCK_ENABLED = "lockscreen.keyguard_unlock_enabled";

    /**
     * 解锁时间
     */
    public static final String LOCK_PATTERN_AUTOLOCK = "lock_pattern_autolock";

    public static final String LOCKSCREEN_PASSWORD_TYPE = "lockscreen.password_type";

    public static final String FLAVOR_SH_CHINA_UNICON = "sh_china_unicom";

    public static final String FLAVOR_BAIDU = "baidu";

    public static final String SQLITE_FIR_INSTALL_CLIENT_DATE = "sqlite_fir_install_client_data";


    public static final String SP_SHOWED_MIDDLE_PAGE_GUIDE = "showed_middle_page_guide";

    public static final String SP_KEY_SOON_GET_COIN = "sp_key_soon_get_coin";

    public static final String SQLITE_KEY_FIR_INSTALL_MIN_SEC = "sqlite_key_fir_install_min_sec";

    // 库存增删 -- 蜡笔同步时相应的全局化变量以及，一些问题

    public static final String ACTION_ADD_AVAIL_COIN = "action.add.avail.coin";

    /**
     * Paired with ACTION_ADD_AVAIL_COIN; both are plain action strings, so a sender and a receiver
     * match only when both use the same constant.
     */
    public static final String ACTION_SUB_AVAIL_COIN = "action.sub.avail.coin";

    /**
     * The value spells "brocase" while the field name spells "BROCAST"; receivers match on the
     * value, so any filter written by hand must copy "action.brocase.REFRESH_TASK" exactly.
     */
    public static final String ACTION_BROCAST_REFRESH_TASK = "action.brocase.REFRESH_TASK";

    /**
     * Uses the app's package name as its prefix, unlike the shorter action strings above.
     */
    public static final String ACTION_HTTP_JSON_SERVICE = "com.evvalio.unlock.httpjsonservice.action";

    /**
     * Bare cache file names with no directory; where each file lives is decided by whatever code
     * opens it.
     */
    public static final String CACHE_NOTICES_FILE_NAME = "cache_notices.txt";

    public static final String CACHE_Income_statement_activity_FILE_NAME = "cache_income.txt";

    public static final String CACHE_Dailyshop_Qbi_Fragment_FILE_NAME = "cache_qbi_list.txt";

    public static final String CACHE_Dailyshop_huafei_Fragment_FILE_NAME = "cache_huafei_list.txt";

    public static final String CACHE_Dailyshop_liuliang_Fragment_FILE_NAME = "cache_liuliang_list.txt";

    public static final String CACHE_Dailyshop_order_info_activity_FILE_NAME = "cache_order.txt";

    /**
     * Ends with a slash so an icon file name can be appended directly, for example adding "a.png"
     * gives ".../goods/icon/a.png".
     */
    public static final String DAILYSHOP_LIST_ICON_URL = "http://www.lockhost.example/public/trade/goods/icon/";

    public static final String COMMIT_FOR_USER_INFO_CHANGE = "/account/info/modify"; // 修改用户个人信息

    public static final String COMMIT_FOR_NOTICE_DETAILS = "/notice/detail"; // 公告详情

    public static final String COMMIT_FOR_SEARCH_COIN = "/coin/search"; // 查询库存/挖宝俗称

    public static final String COMMIT_FOR_SEARCH_AVAIL_COIN = "/coin/search/avail"; // 查询蜡笔

    /**
     * Ends with "p_" rather than a complete segment, so the path is incomplete until a value is
     * appended; appending "2" yields "/order/list/p_2". COMMIT_FOR_GET_NOTICE_LIST below follows
     * the same pattern.
     */
    public static final String COMMIT_FOR_GET_ORDER_LIST = "/order/list/p_"; // 交易记录列表

    public static final String COMMIT_FOR_GET_NOTICE_LIST = "/notice/list/p_"; // 通知列表

    public static final String COMMIT_FOR_CHANGE_PASSWORD = "/account/pwd/change"; // 修改用户密码

    /**
     * Base for CLIENT_NET_FIND_LIST, CLIENT_NET_FIND_DETAIL_PREFIX, CLIENT_NET_BOUTIQUE_LIST and
     * CLIENT_MAKE_MONEY_MODE, which are joined to it at compile time; it has no trailing slash, so
     * each suffix joined to it starts with one.
     */
    public static final String CLIENT_NET_PREFIX = "http://www.lockhost.example/ums3-client2";

    public static final String COMMIT_PHONE_PASSWORD_NUMS_FOR_RETRIVE_PASSWORD = "/account/pwd/retrieve"; // 找回密码

    public static final String COMMIT_LOG_FOR_COMPLETE_TASK_LINK_URL = "/task/commit"; // 完成任务log

    public static final String CONFIRM_PHONE_PASSWORD_NUMS = "/account/mobile/setup"; // 提交手机手机和修改密码

    public static final String GET_PHONE_VERIFY_NUMS_FOR_REGISTER = "/account/verify/register"; // 注册时获取验证码

    public static final String HANDY_REGISTER_FOR_TIANHAO = "/account/tpad/handy-register"; // 手动注册天豪号

    public static final String CONFIRM_PHONE_VERIFY_NUMS_FOR_REGISTER = "/account/verify/check/register"; // 注册时校验验证码

    public static final String MODIFY_USER_PHONENUM = "/account/mobile/change"; // 修改登录用户手机号

    public static final String GET_PHONE_VERIFY_NUMS_FOR_REPLACE_PHONE = "/account/verify/update"; // 获取替换手机的验证码

    public static final String CONFIRM_PHONE_VERIFY_NUMS_REPLACE_PHONE = "/account/verify/check/update"; // 校验验证码/根据替换的号码来获取是否被占用

	public static final String DB_SERIAL_TASK_ALREADY_EXEC_CPA_PKNAME = "db_serial_task_already_exec_cpa_pkname";

	public static final String SQLITE_TASK_ALREADY_EXEC_CPA_PKNAME = "sqlite_task_already_exec_cpa_pkname";

    public static final String LOGIN_BY_PHONE = "/account/mobile/login"; // 手机号登录

    public static final String COMMIT_FOR_BING_THIRD_ACCOUNT = "/account/info/commit"; // 绑定第三账号

    public static final String GET_USER_INFO = "/account/info/user"; // 获取登录用户信息

    public static final String CLIENT_NET_FIND_LIST = CLIENT_NET_PREFIX
            + "/app/f/topic.json"; // 发现列表

    /**
     * Ends in "tid" with no separator, so an id appended as-is lands right after it, for example
     * "7" gives ".../app/f/topic/tid7".
     */
    public static final String CLIENT_NET_FIND_DETAIL_PREFIX = CLIENT_NET_PREFIX
            + "/app/f/topic/tid";// //发现列表详细

    /**
     * Ends with "?", so query parameters are appended straight after it; CLIENT_CPA_DOWNLOAD_LOG
     * is built the same way.
     */
    public static final String CLIENT_CPA_ACCESS_LOG = "http://lockhost.example/ums3-log/store/cpataskvisitor?";// 点击cpa任务发统计

    public static final String CLIENT_CPA_DOWNLOAD_LOG = "http://lockhost.example/ums3-log/store/cpataskdown?";// cpa任务完成统计

    public static final String URL_GET_TASK_DATE_DEPTH_TASKS = "/task/data/deepTasks";//深度cpa指定任务信息列表

    public static final String BOSS_LOCK_APP_ID = "com.evvalio.unlock.boss";

    public static final String BOSS_LOCK_DOWNLOAD_URL = "http://www.lockhost.example/huodong/BossLocker/bosslocker-ttshare.apk";

    public static final String URL_GET_TASK_DATE_SEARCH = "/task/data/search";//任务信息查询cpa

    /**
     * Ends with "home_" and no extension, so it needs a suffix before it names a resource.
     */
    public static final String CLIENT_NET_BOUTIQUE_LIST = CLIENT_NET_PREFIX
            + "/app/home_";

    public static final String SQLITE_TASK_SHOW_END_TIME = "sqlite_task_show_end_time";//客户端tab任务数据返回的结束时间

    public static final String SQLITE_TASK_SHOW_START_TIME = "sqlite_task_show_start_time";//客户端tab任务数据返回的开始时间

    /**
     * The stored key values read "cap" while the field names say "CPA"; stored data is found by
     * the value, so editing the value would leave rows saved under the old text unread.
     */
    public static final String SQLITE_TASK_CPA_LIST = "sqlite_task_cap_list";//cpa 任务列表

    public static final String SQLITE_TASK_DEPTH_CPA_LIST = "sqlite_task_depth_cap_list";//cpa 深度任务列表

    public static final String SQLITE_MAKE_MONKEY_CPA_FIR_GUAID_TIPS = "sqlite_make_monkey_cpa_fir_guaid_tips";//cpa 首次打开赚钱页引导提示

    public static final String CLIENT_UPDATE = "/update/version/35";// 客户端更新

    public static final String CLIENT_MAKE_MONEY_MODE = CLIENT_NET_PREFIX
            + "/account/info/mode.json";// /锁屏赚钱模式

    public static final String USER_CENTER_MAKE_MONEY_MIJI = "http://mp.weixin.qq.com/s?__biz=MzA4NDg2MzgxNg==&mid=405430187&idx=1&sn=4cd7deae164f9a30fcace64cd773833d#rd";// 用户中心赚钱秘籍

    public static final String CURR_USE = "curr_use";

    public static final String SHARED_USE = "is_using";

    public static final String SHARED_FIR_INSTALL_DATE_FOR_LOG = "fir_install_date_for_log";

    public static final String SHARE_USE_SETTING = "is_using_setting";

    public static final String SHARED_IS_USING_WIFI_AUTO_DOWNLOAD = "is_using_wifi_auto_download";

    public static final String WIFI_AUTO_DOWNLOAD_APK_DONE_TIME = "WIFI_AUTO_DOWNLOAD_APK_DONE_TIME";

    /**
     * Builds a relative trade path from an app id by plain concatenation: appId "42" gives
     * "/trade/id_42/buyUnicom", and a null appId puts the text "null" in its place, as Java string
     * concatenation does. It is the only method in the class and the only value computed per call.
     */
    public static String SH_CHINA_UNICON_BUY_URL(String appId) {
        return "/trade/id_" + appId + "/buyUnicom";
    }

    public static final String SHARE_UNLOCK_EMERGENCY = "is_unlock_Emergency";

    public static final String CONSTANT_APP = "constantApps";

    public static final String SHARE_USE_UNLOCK_FILE = "share_use_unlock_2_9_6";

    public static final String SHARED_FULLSCREEN = "is_FullScreen";

    public static final String SHARED_IS_USING_UNLOCK_MAKE_MONEY = "is_using_unlock_make_money";

    public static final String SP_KEY_AUTO_DOWNLOAD_ALLOW_STORAGE = "auto_download_allow_storage";

    public static final String SP_KEY_IS_AUTO_DOWNLOAD_READY = "auto_download_ready";

    public static final String SP_KEY_SHARED_INFO_ICON_COMMIT = "sharedInfoIconCommit";

    public static final String SP_KEY_SHARED_INFO_NAME_COMMIT = "sharedInfoNameCommit";

    public static final String SP_KEY_UNLOCK_MAKEMONEY_TASK_ID = "unlock_make_money_task_id";

    /**
     * 任务分享图标
     */
    public static final String CLIENT_ICON_NET = "http://www.lockhost.example";

    /**
     * Nine image URLs built from CLIENT_ICON_NET; array index i holds image i + 1, so index 0 is
     * ".../huodong/images/1.jpg". The final modifier fixes the array reference, not its entries.
     */
    public static final String[] INVITE_SHARE_DRAWABLE = {
            CLIENT_ICON_NET + "/huodong/images/1.jpg",
            CLIENT_ICON_NET + "/huodong/images/2.jpg",
            CLIENT_ICON_NET + "/huodong/images/3.jpg",
            CLIENT_ICON_NET + "/huodong/images/4.jpg",
            CLIENT_ICON_NET + "/huodong/images/5.jpg",
            CLIENT_ICON_NET + "/huodong/images/6.jpg",
            CLIENT_ICON_NET + "/huodong/images/7.jpg",
            CLIENT_ICON_NET + "/huodong/images/8.jpg",
            CLIENT_ICON_NET + "/huodong/images/9.jpg"
    };

    /**
     * 项目目录
     */
    public static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory().toString();

    /**
     * State words kept as lowercase strings; a stored or compared state must use these exact
     * values.
     */
    public static final String IDLE = "idle";

    public static final String DEBLOCK = "deblock";

    public static final String SHARE_WALLPAPER = "wallpaper";

    /**
     * 内容目录
     */
    public static final String FILE_UXLOCK_PATH = ALBUM_PATH
            + "/CHANGEUnlock";

    /**
     * With a storage root of "/sdcard" this resolves to "/sdcard/CHANGEUnlock/content/"; the
     * image, config, ad and download folders are siblings built from FILE_UXLOCK_PATH the same
     * way.
     */
    public static final String FILE_UXLOCK_UX = FILE_UXLOCK_PATH
            + "/content/";

    /**
     * 图片目录
     */
    public static final String FILE_UXLOCK_IMG = FILE_UXLOCK_PATH
            + "/image/";

    /**
     * 社区图片
     */
    public static final String FILE_COMMUNITY_IMG = FILE_UXLOCK_IMG
            + "/community/";

    /**
     * 配置文件
     */
    public static final String FILE_UXLOCK_CONFIG = FILE_UXLOCK_PATH
            + "/config/";

    /**
     * 配置log文件
     */
    public static final String FILE_UXLOCK_CONFIG_LOG = FILE_UXLOCK_CONFIG
            + "/log/";

    /**
     * 崩溃日志
     */
    public static final String FILE_UXLOCK_CRASH_LOG = FILE_UXLOCK_CONFIG
            + "/crash/";

    /**
     * 广告目录
     */
    public static final String FILE_UXLOCK_AD = FILE_UXLOCK_PATH + "/ad/";

    /**
     * 下载APK文件夹
     */
    public static final String FILE_UXLOCK_APK = FILE_UXLOCK_PATH
            + "/download/";

    /**
     * 刷机宝标识
     */
    public static final String FILE_FOR_WECHAT_FLAG_PATH = FILE_UXLOCK_PATH
            + "/flag.txt";

    /**
     * 重新登录到标识
     */
    public static final String FILE_FOR_RELOGIN_FLAG_PATH = FILE_UXLOCK_PATH
            + "/relogin_flag";

    /**
     * cpa下载文件夹
     */
    public static final String FILE_UXLOCK_DOWNLOAD_CPA = FILE_UXLOCK_APK
            + Md5Utils.getMD5String("cpa");

    /**
     * 任务图片下载文件夹
     */
    public static final String FILE_DOWNLOAD_TASK_IMAGE = FILE_UXLOCK_APK
            + Md5Utils.getMD5String("image");

    /**
     * 任务页面下载文件夹
     */
    public static final String FILE_DOWNLOAD_TASK_HTML = FILE_UXLOCK_APK
            + Md5Utils.getMD5String("html");

    public static final String SP_KEY_MID_PAGE = "key_mid_page";

    /**
     * 自定义声音文件夹
     */
    public static final String FILE_VOICE_PATH = FILE_UXLOCK_PATH + "/voice/";

    /**
     * 自定义声音名字
     */
    public static final String FILE_UX_VOICE_NAME = "voice";

    /**
     * mp3后缀名
     */
    public static final String FILE_UX_VOICE_MP3_SUFFIX = ".mp3";

    // 当前使用的资源加载地址
    public static final String CURRENT_FILENAME = "current";
    /**
     * FILE_UXLOCK_CONFIG already ends with a slash, so this yields
     * ".../CHANGEUnlock/config/current.xml" with a single separator; fmfile below is built the
     * same way.
     */
    public static final String CURRENT_FILEPATH = FILE_UXLOCK_CONFIG
            + "current.xml";

    // 电台文件的存储

    public static final String FM_FILENAME = "fm";

    public static final String fmfile = FILE_UXLOCK_CONFIG + "fm.txt";

    // 内容列表 con_list

    public static final String CONTENT_LIST_FILENAME = "con_list";

    public static final String MARKET_CONFIG_FILENAME = "market_config";

    public static final String PRESET_INFO = "presetInfo";

    /**
     * 图片存放位置
     */
    public static final String FILE_PRE_FILE_NAME = "/image/";

    /**
     * 开机自启动图片的后缀名
     */
    public static final String PRE_SUFFIX = ".jpg";

    public static final String MESSAGE = "message";

    public static final String CALLLOG = "calllog";

    public static final String PHONEBOOK = "phonebook";

    public static final String CAMERA = "camera";

    public static final String SHAKE = "shake";

    public static final String SHARE_RING = "ring";

    /**
     * 开机动画壁纸
     */
    public static final String FILE_UX_WALLPAPER_FILE_NAME = "/wallpaper/";

    /**
     * 主题包
     */
    public static final String UX_SUFFIX = ".ux";

    public static final int FLAG_FIRSTKILL = 0;
    public static final int FLAG_DEFAULTKILL = 1;
    public static final int FLAG_UNKILL = 2;
    public static final String SHARED_VIBRATE = "vibrate";

    public static final String KILL_FLAG = "kill_flag";

    /**
     * Maker name strings, each paired by field name with an app store package name below; letter
     * case differs between entries, as "OPPO" against "lenovo", so any exact comparison must match
     * each value as written.
     */
    public static final String OPPO = "OPPO";
    public static final String ZTE = "ZTE";
    public static final String JINLI = "GIONEE";
    public static final String LENOVO = "lenovo";
    public static final String BBK = "vivo";
    public static final String HW = "Huawei";
    public static final String ZTE_PKGNAME = "zte.com.market";
    public static final String JINLI_PKGNAME = "com.gionee.aora.market";
    public static final String LENOVO_PKGNAME = "com.lenovo.leos.appstore";
    public static final String BBK_PKGNAME = "com.bbk.appstore";
    public static final String HW_PKGNAME = "com.huawei.appmarket";

    public static final String OPPO_PKGNAME = "com.oppo.market";

    /**
     * An action string under the app's own package, whereas KILL_LOCK_OPPO below is a name in the
     * android.intent.action namespace.
     */
    public static final String KILL_LOCK_BROADCAST = "com.evvalio.unlock.upgrade.CheckSafeLock.kill";

    public static final String KILL_LOCK_OPPO = "android.intent.action.HOME_MODE_CHANGE";

    public static final int model_Width = 480;
    public static final int model_height = 640;
    public static final int MODEL_HVGA = 16;
    public static final int MODEL_WVGA = 32;

    /* 版本 */
    public static final int UX_FORMAT = 16;

    /**
     * The log URLs that follow, and CLIENT_CPA_ACCESS_LOG and CLIENT_CPA_DOWNLOAD_LOG above,
     * repeat this prefix as literal text instead of concatenating it, so changing LOG_PREFIX alone
     * leaves all of them unchanged.
     */
    public static final String LOG_PREFIX = "http://lockhost.example/ums3-log/";

    /* 上传开锁屏次数 */
    public static final String PRODUCT_OPEN_NUMS = "http://lockhost.example/ums3-log/store/workvisitor";

    /* 客户端激活 */
    public static final String OPEN_CLIENT = "http://lockhost.example/ums3-log/client/activate";

    /* 首次客户端安装 */
    public static final String FIR_INSTALL_CLIENT = "http://lockhost.example/ums3-log/client/install";

    /* 用户资料上传 */
    public static final String AUTHOR_VIRSTOR = "http://lockhost.example/ums3-log/store/uservisitor";

    /* 用户查看主题内容 */
    public static final String OPEN_ONLINE_PAGE = "http://lockhost.example/ums3-log/store/detail";

    /* 用户下载主题内容 */
    public static final String LOCK_CONTENT_DOWNLOAD = "http://lockhost.example/ums3-log/store/detaildown";

    public static final String BROADCAST_HAVE_GET_TASK = "BROADCAST_HAVE_GET_TASK";

    public static final String SP_CURR_UNLOCK_NUMS = "sp_curr_unlock_nums";

    public static final String SP_CPA_COUNT = "cpa_count";

    public static final String SP_CURR_IS_ALREADY_EXEC_ALL_CPA_TASK = "sp_curr_is_already_exec_all_cpa_task";

    public static final int D = 101;

    public static final int E = 102;

    public static final int W = 103;

    public static final int I = 100;

    public static final int CLICK_DELAY_TIME = 5000;

    public static final String ONEKEYLOCKPACKAGE = "com.evvalio.onekeylock";

    /**
     * Has the same text as the Java package these classes sit in.
     */
    public static final String FUNLOCK_APP_ID = "com.evvalio.unlock";

    /**
     * FILE_UXLOCK_DOWNLOAD_CPA is FILE_UXLOCK_APK followed directly by the MD5 string of "cpa", so
     * that hash is the folder name right after "/download/"; File.separator then supplies the
     * slash before the fixed non-ASCII file name. The whole path is computed at class
     * initialisation.
     */
    public static final String BOSS_LOCK_SAVE_PATH = FILE_UXLOCK_DOWNLOAD_CPA + File.separator + "老板锁屏.apk";

    /**
     * Ends with a slash so a head icon file name can be appended; FILE_USER_HEAD_IMG is a bare
     * name with no directory.
     */
    public static final String ICON_URL_USER_HEAD_ICON = "http://www.lockhost.example/public/account/user/icon/";

    public static final String FILE_USER_HEAD_IMG = "login_icon.png";

    public static final String DB_KEY_HIDE_TITLE_UNLOCK = "db_key_hide_title_unlock";

    public static final String UMENG_ONLINE_CONFIG_PACKING_CONFIG = "packing_config";

    /**
     * A general index key plus separate ones for cpa and cpc; a value stored under one is not seen
     * under the others.
     */
    public static final String SP_KEY_CURR_EXEC_INDEX = "curr_exec_index";

    public static final String SP_KEY_CURR_EXEC_INDEX_CPA = "curr_exec_index_cpa";

    public static final String SP_KEY_CURR_EXEC_INDEX_CPC = "curr_exec_index_cpc";

    public static final String SP_IS_DEL_CACHE_FILE = "sp_is_del_cache_file";

    public static final String SQLITE_MAKE_MONEY_SWITCH_FLAG = "sqlite_make_money_switch";//是否允许弹出赚钱界面
    public static final String SQLITE_MAKE_MONEY_POPUP_SWITCH_FLAG = "sqlite_make_money_popup_switch";//是否允许在锁屏状态下自动弹出赚钱界面
    public static final String CONNECT_NET_TO_SHOW_ADVIEW = "http://lockhost.example/huodong/cpmad1.txt";//联网获取是否显示广告

    public static final String LOCKAD_DRAWER_IMAGE_NAME = "lockad_drawer";

    public static final String LOCKAD_NAVI_IMAGE_NAME = "lockad_navi";

    public static final String SP_CAN_SHOW_GUIDE_BOSS_LOCK = "can_show_guide_boss_lock";

    /**
     *自定义壁纸预览加载对应分辨率的图片
     */
    public static final String FILE_DIY_USER_IMG_FOULDER = FILE_UXLOCK_PATH + "/album/";

    /**
     * File names without extensions; TXT_SUFFIX and XML_SUFFIX are kept as separate constants for
     * appending.
     */
    public static final String FILE_UX_OLD_WALLPAPER_FILE = "oldwallpaper";

    public static final String FILE_UX_BROADCAST_IMG_FILE_NAME = "bc";

    public static final String FILE_UX_VOICE_NAME_SAVE = "playvoice";

    /**
     * The key ending FROM_SERVER and the one without it are separate entries, so storing one never
     * updates the other; the hourly pair at the end of the class repeats this split.
     */
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_DAY_FROM_SERVER = "unlock_make_money_count_of_day_from_server";
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_DAY = "unlock_make_money_count_of_day";
    public static final String SP_KEY_IS_SHOW_BANNER_ADVIEW = "sp_key_is_show_banner_adview";
    public static final String SP_KEY_IS_SHOW_EXIT_ADVIEW = "sp_key_is_show_exit_adview";
    public static final String SP_KEY_SHARED_LOCKSCREEN_MAKE_MONEY_FIR_TIPS_SHOW_FLAG = "sp_key_shared_lockscreen_make_money_fir_tips_show_flag";
    public static final String SP_KEY_UNLOCK_MAKEMONEY_OF_DAY_CAN_COMMIT = "unlock_make_money_of_day_can_commit";
    public static final String SP_KEY_AVAIL_COIN = "sp_key_avail_coin";
    public static final String DB_KEY_HONG_BAO_TASK = "hongBaoTask";
    public static final String TXT_SUFFIX = ".txt";
    public static final String XML_SUFFIX = ".xml";
    public static final String SQLITE_KEY_WEIXIN_TASK_ID = "sqlite_key_weixin_task_id";
    public static final String SETTING_CURR_USER_TIANHAO = "curr_user_tianhao";//天豪号
    public static final String SETTING_CURR_UID = "curr_user_uid";
    public static final String SETTING_CURR_PHONENUMS = "setting_curr_user_phone_nums";//用户的手机号码
    public static final String SETTIMG_CURR_USER_TOKEN = "curr_user_token_value";//token

    public static final String SP_KEY_OBJ_USER = "sp_key_obj_user";
    /**
     * A one-character non-ASCII string, so it keeps this value only when the source is compiled
     * with a matching encoding.
     */
    public static final String PREFIX = "↓";
    /**
     * Ends with an underscore and is meant to be followed by more text, for example "serial_open_"
     * + "abc" gives "serial_open_abc".
     */
    public static final String PREFIX_SERIAL_OPEN = "serial_open_";
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_HOUR_STR = "unlock_make_money_count_of_hour";
    public static final String SP_KEY_UNLOCK_MAKEMONEY_COUNT_OF_HOUR_FROM_SERVER = "unlock_make_money_count_of_hour_from_server";
}
