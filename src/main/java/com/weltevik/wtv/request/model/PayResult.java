/*
 * Carries the outcome of a payment: the constructor copies three known keys out of a raw string
 * map, which are read back through getters, while public fields hold order and product details set
 * by other code. toString prints both the map values and the public fields.
 */
package com.weltevik.wtv.request.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PayResult implements Serializable {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null; keys other than the three are ignored, and any of
     * the three that is absent stays null. TextUtils.equals compares the key strings and treats
     * two nulls as equal, so a null key matches none of the three.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * The no-arg form leaves every field at its default.
     */
    public PayResult() {
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", payResult=" + payResult +
                ", payStateString='" + payStateString + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", productType=" + productType +
                ", masterId='" + masterId + '\'' +
                ", num='" + num + '\'' +
                ", orderInfo=" + orderInfo +
                '}';
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public boolean payResult;
    public String payStateString;
    public String orderId;
    public String productId;
    public String price;
    public String name;
    public int productType;
    public String masterId;
    public String num;
    public ShopOrderInfo orderInfo;
}
