package com.weltevik.wtv.request.model;

/**
 * 后台生成的支付信息。payType "1" 支付宝（用 signstr），"2" 微信（用 appid 至 sign）。
 */
public class OrderInfo {
    private String payType;
    private String signstr;
    private String appid;
    private String partnerid;
    private String noncestr;
    private String prepayid;
    private String timestamp;
    private String sign;

    public String getPayType() {
        return payType;
    }

    public String getSignstr() {
        return signstr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "payType='" + payType + '\'' +
                ", appid='" + appid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                '}';
    }
}
