/*
 * Read-only set of six signed values returned by the signing request and used to start a payment;
 * OrderInfo inherits these fields.
 */
package com.weltevik.wtv.request.model;

/**
 * 微信支付签名接口（getUsersignwx）返回的调起支付参数。
 */
public class WXPayInfo {
    private String appid;
    private String partnerid;
    private String noncestr;
    private String prepayid;
    private String timestamp;
    private String sign;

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
}
