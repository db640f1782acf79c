/*
 * Holds shared names and a few process-wide settings: string keys, mode label prefixes, build-time
 * flags, and some non-final static fields that any class can read and overwrite. The final
 * primitives and strings are compile-time constants, so Java copies their values into every class
 * that uses them, and changing one means rebuilding those classes. The non-final fields are read
 * at run time, are not synchronized and live only as long as the process.
 */
package com.weltevik.wtv.utils;

/**
 * description : 常量
 */
public class ConstantKey {
    //包含了广告链接
    public static final boolean CHANGE_AD            = false;
    //是否更改wifi名称，与wifi用户名
    public static final boolean CHANGE_WIFI          = false;
    //演示机模式的类型
    public static final int     CHARGE_DEMO          = 1;
    //演示机是否有包月用户
    public static final int     CHARGE_DEMO_PACKAGE  = 1;
    //演示机是否VIP用户
    public static final int     CHARGE_DEMO_VIP      = 0;

    /**
     * Each key is only a name: the code that writes and the code that reads must use the same
     * constant, because the text is compared exactly, case included.
     */
    public static final String  CID                = "cid";
    public static final String IS_VIP               = "isVip";
    public static final String IS_LIVE              = "isLive";
    public static final String VOD_INFO             = "vodInfo";
    public static final String CURR_LIVE_INDEX      = "currLiveIndex";
    public static final String IS_USER_LOGIN        = "isUserLogin";
    public static final String USER_NAME            = "userName";
    public static final String USER_ID              = "userId";
    public static final String USER_AVATAR          = "userAvatar";
    public static final String USER_REMARK          = "userRemark";
    public static final String TITLE                = "title";
    public static final String USER_TOKEN           = "userToken";
    public static final String LIST_CAT_STRING      = "listCat";
    public static final String REQUEST_VIP_STRING   = "requestVipCode";
    public static final String PARAMETER_PAY        = "PARAMETER_PAY";//支付中参数
    public static final String UPGRADE_INFO         = "upgradeInfo";
    public static final String PACKAGE_TV_USER      = "packageTvUser";
    public static final String NICK_NAME            = "nickName";
    //网关和调制模式文案
    public static final String OLD_MODE             = "网关：";
    public static final String DVBC_MODE            = "DVBC：";
    public static final String DVBS_MODE            = "DVBS：";
    public static final String DTMB_MODE            = "DTMB：";
    public static final String OTG_MODE             = "OTG：";
    public static final String UNKNOWN              = "信号：未知的协议!";
    // 设置类型Key
    public static final String SETTING_TYPE         = "settingType";
    // gateway网关、model调制方式
    public static final String SETTING_TYPE_GATEWAY = "gateway";
    /**
     * These two values are the choices for the SETTING_TYPE key above.
     */
    public static final String SETTING_TYPE_MODEL   = "model";
    //调制方式
    public static final String MODEL_WIFI_SSID      = "model_wifi_ssid";
    public static final String MODEL_WIFI_PWD       = "model_wifi_pwd";
    public static final String MODEL_HOT_SSID       = "model_hot_ssid";
    public static final String MODEL_HOT_PWD        = "model_hot_pwd";
    /**
     * Not final and with no initializer, so it stays null until some code assigns it; being
     * static, one value is shared across the whole process.
     */
    public static String       WIFI_MODE;
    // VOD点播
    public static final String VOD                  = "vod";
    //直播视频url
    public static final String VIDEO_URL            = "video_url";
    public static final String PAY                  = "pay";
    //webview
    public static final String URL                  = "url";
    public static final String PAGE                 = "page";
    //分享
    public static final String APP_SHARE_INFO       = "app_share_info";
    public static final String APP_SHARE_ICON       = "app_share_icon";
    public static final String APP_SHARE_TITLE      = "app_share_title";
    public static final String APP_SHARE_PAGE       = "app_share_page";

    //首次启动app
    public static final String IS_FIRST_START_APP   = "isFirstStartApp";
    //电视台播放记录
    public static final String PRG_HISTORY_INFO     = "prgHistoryInfo";
    public static final String CNAME                = "cName";//标题名称
    //微信ID
    public static final String WX_ID                = "YOUR_WX_APP_ID";
    //顶部状态栏高度，初始化为-1
    public static int          STATUS_BAR_HEIGHT    = -1;
    //机器硬件当前是否已经启动
    public static boolean      isAlreadyStart       = false;
    //当前调制方式
    public static int          current_model        = 0;
    //是否需要请求会员信息
    public static boolean      IS_NEED_GET_MY_INFO  = false;
}
