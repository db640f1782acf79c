/*
 * Mutable bean for one record with a creation time, two ids, a member name, a trade number, begin
 * and end date strings, a month count and two double amounts, each behind a getter and setter,
 * with a toString that lists all ten fields.
 */
package com.weltevik.wtv.request.model;

public class VipHistoryInfo {
    private String createTime;
    /**
     * Both ids are ints, so an unset id reads 0.
     */
    private int id;
    private int memId;
    private String outTradeNo;
    /**
     * Begin and end are strings; nothing here checks that end follows begin or that the span
     * matches vipMonth.
     */
    private String vipBegin;
    private String vipEnd;
    private int vipMonth;
    /**
     * Price and total are independent doubles; no code here derives total from price and month, so
     * 10.0 over 3 months need not give 30.0.
     */
    private double vipPrice;
    private double vipTotal;
    private String memberName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemId() {
        return memId;
    }

    public void setMemId(int memId) {
        this.memId = memId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getVipBegin() {
        return vipBegin;
    }

    public void setVipBegin(String vipBegin) {
        this.vipBegin = vipBegin;
    }

    public String getVipEnd() {
        return vipEnd;
    }

    public void setVipEnd(String vipEnd) {
        this.vipEnd = vipEnd;
    }

    public int getVipMonth() {
        return vipMonth;
    }

    public void setVipMonth(int vipMonth) {
        this.vipMonth = vipMonth;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getVipTotal() {
        return vipTotal;
    }

    public void setVipTotal(double vipTotal) {
        this.vipTotal = vipTotal;
    }

    @Override
    public String toString() {
        // Doubles print via Double.toString, so a total of 30 appears as vipTotal=30.0.
        return "VipHistoryInfo{" +
                "createTime='" + createTime + '\'' +
                ", id=" + id +
                ", memId=" + memId +
                ", memberName='" + memberName + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", vipBegin='" + vipBegin + '\'' +
                ", vipEnd='" + vipEnd + '\'' +
                ", vipMonth=" + vipMonth +
                ", vipPrice=" + vipPrice +
                ", vipTotal=" + vipTotal +
                '}';
    }
}
