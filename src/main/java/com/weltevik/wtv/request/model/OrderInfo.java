/*
 * Payment order data that inherits the six signed fields of WXPayInfo and adds the pay type and a
 * single signed string.
 */
package com.weltevik.wtv.request.model;

/**
 * 后台生成的支付信息。payType "1" 支付宝（用 signstr），"2" 微信（用继承的 appid 至 sign）。
 */
public class OrderInfo extends WXPayInfo {
    private String payType;
    private String signstr;

    public String getPayType() {
        return payType;
    }

    public String getSignstr() {
        return signstr;
    }

    /**
     * Prints only the type and two inherited ids, leaving the signatures out.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "payType='" + payType + '\'' +
                ", appid='" + getAppid() + '\'' +
                ", prepayid='" + getPrepayid() + '\'' +
                '}';
    }
}
