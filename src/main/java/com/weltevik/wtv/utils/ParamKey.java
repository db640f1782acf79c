/*
 * Holds request parameter names and a few fixed codes sent with them. Each name is compared as
 * exact text, so case matters, and the values mix camel case with a few other forms such as CPId
 * and ANDROID_PHONE. As compile-time constants they are copied into every class that uses them, so
 * changing one means rebuilding those classes.
 */
package com.weltevik.wtv.utils;

/**
 * description : json请求参数key值
 */

public class ParamKey {
    public static final String DEVICE_ID      = "deviceId";
    public static final String TERMINAL_TYPE  = "terminalType";
    public static final String SIGN           = "sign";
    public static final String TYPE           = "type";
    public static final String TYPE_PAY       = "typePay";
    public static final String APP_TYPE       = "appType";
    public static final String DEVICE         = "device";
    public static final String APP_PACKAGE    = "appPackage";
    public static final String SYSTEM         = "system";
    public static final String VERSION        = "version";
    public static final String ANDROID        = "android";
    public static final String IMSI           = "imsi";
    public static final String MEM_NAME       = "memName";
    public static final String MEM_PASSWORD   = "memPassword";
    public static final String MEM_NICK_NAME  = "memNickname";
    public static final String MOBILE         = "mobile";
    public static final String VERIFY_CODE    = "verifyCode";
    public static final String MEDIAS_ID      = "mediasId";
    public static final String CURR_PAGE      = "currPage";
    public static final String MASTER_ID      = "masterId";
    public static final String CAT_ID         = "catId";
    public static final String TOKEN          = "token";
    public static final String PRODUCT_ID     = "productId";
    public static final String PRODUCT_TYPE   = "productType";
    public static final String ADDR_ID        = "addrId";
    public static final String LINK_NAME      = "linkName";
    public static final String LINK_MOBILE    = "linkMobile";
    public static final String LINK_PROVINCE  = "linkProvince";
    public static final String LINK_CITY      = "linkCity";
    public static final String LINK_DISTRICT  = "linkDistrict";
    public static final String LINK_DETAIL    = "linkDetail";
    public static final String LINK_DEFAULT   = "linkDefault";
    public static final String PRODUCT_COLOR  = "productColor";
    public static final String PRODUCT_NUM    = "productNum";
    public static final String REMARK         = "remark";
    public static final String OUT_TRADE_NO   = "outTradeNo";
    public static final String PAY_TYPE       = "payType";
    public static final String ANDROID_PHONE  = "ANDROID_PHONE";
    /**
     * Integer codes, one per product kind named in the suffix; they are ints, unlike the string
     * pay codes further down.
     */
    public static final int    PRODUCT_TYPE_VIP     = 1;
    public static final int    PRODUCT_TYPE_SHOP    = 2;
    public static final int    PRODUCT_TYPE_PACKAGE = 3;
    public static final String COMMENT_NOTE      = "commentNote";
    public static final String CP_ID             = "CPId";
    public static final String PRODUCT_QTY       = "productQty";
    public static final String CONTENT           = "content";
    public static final String JSON_DATA         = "jsonData";
    /**
     * The pay codes are the strings "1" and "2", not numbers, so they must be compared with equals
     * rather than == or an int match.
     */
    public static final String TYPE_PAY_ALI      = "1";//支付宝
    public static final String TYPE_PAY_WX       = "2";//微信
}
