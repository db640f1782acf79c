/*
 * Serializable bean for one price option: an int id, a name, a month count, an int price and
 * total, and a detail string, each behind a getter and setter, plus a public orderId field that is
 * set directly.
 */
package com.weltevik.wtv.request.model;

import java.io.Serializable;

public class VipPriceInfo implements Serializable{
    private int prId;
    private String prName;
    private int prMonth;
    /**
     * Price and total are ints, so no fraction can be stored; nothing here derives one from the
     * other.
     */
    private int prPrice;
    private int prTotal;
    private String prDetail;

    public int getPrId() {
        return prId;
    }

    public void setPrId(int prId) {
        this.prId = prId;
    }

    public String getPrName() {
        return prName;
    }

    public void setPrName(String prName) {
        this.prName = prName;
    }

    public int getPrMonth() {
        return prMonth;
    }

    public void setPrMonth(int prMonth) {
        this.prMonth = prMonth;
    }

    public int getPrPrice() {
        return prPrice;
    }

    public void setPrPrice(int prPrice) {
        this.prPrice = prPrice;
    }

    public int getPrTotal() {
        return prTotal;
    }

    public void setPrTotal(int prTotal) {
        this.prTotal = prTotal;
    }

    public String getPrDetail() {
        return prDetail;
    }

    public void setPrDetail(String prDetail) {
        this.prDetail = prDetail;
    }

    @Override
    public String toString() {
        return "VipPriceInfo{" +
                "prId=" + prId +
                ", prName='" + prName + '\'' +
                ", prMonth=" + prMonth +
                ", prPrice=" + prPrice +
                ", prTotal=" + prTotal +
                ", prDetail='" + prDetail + '\'' +
                '}';
    }
    /**
     * Public and left out of toString, so the printed output never shows it.
     */
    public String orderId;
}
