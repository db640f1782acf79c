/*
 * Serializable holder for one shop order as public fields: ids, fee and total amounts, product
 * color, id, number, name, price and head, a bill date, logistics name, bill number and fee, a
 * trade number, and contact name, mobile and address parts. Every amount and count apart from
 * resultTag is a string, so no arithmetic or validation happens here; toString quotes each string
 * field.
 */
package com.weltevik.wtv.request.model;

import java.io.Serializable;

public class ShopOrderInfo implements Serializable {

    public String masterId;
    public String totalFee;
    public String total;
    /**
     * The only int field, so it defaults to 0 when unset while every string field defaults to
     * null; toString prints it bare.
     */
    public int resultTag;
    public String productColor;
    public String productId;
    public String productNum;
    public String billDate;
    public String productName;
    public String productPrice;
    public String productHead;
    public String memId;
    public String logisticsName;
    public String logisticsBillNo;
    public String logisticsFee;
    public String outTradeNo;
    public String linkName;
    public String linkMobile;
    /**
     * These address parts match the link fields of the address holder, but no code here copies
     * between them.
     */
    public String linkProvince;
    public String linkCity;
    public String linkDistrict;
    public String linkDetail;

    @Override
    public String toString() {
        return "ShopOrderInfo{" +
                "masterId='" + masterId + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", total='" + total + '\'' +
                ", resultTag=" + resultTag +
                ", productColor='" + productColor + '\'' +
                ", productId='" + productId + '\'' +
                ", productNum='" + productNum + '\'' +
                ", billDate='" + billDate + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", productHead='" + productHead + '\'' +
                ", memId='" + memId + '\'' +
                ", logisticsName='" + logisticsName + '\'' +
                ", logisticsBillNo='" + logisticsBillNo + '\'' +
                ", logisticsFee='" + logisticsFee + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", linkName='" + linkName + '\'' +
                ", linkMobile='" + linkMobile + '\'' +
                ", linkProvince='" + linkProvince + '\'' +
                ", linkCity='" + linkCity + '\'' +
                ", linkDistrict='" + linkDistrict + '\'' +
                ", linkDetail='" + linkDetail + '\'' +
                '}';
    }
}
