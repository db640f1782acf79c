/*
 * Mutable bean describing one package record: id, name, validity flag, area code, remark, price,
 * head string, trade number, begin, bill and end date strings, plus a list of detail entries.
 * Every field sits behind a getter and setter, and toString prints all of them, including the
 * detail list through each entry's own toString. Dates are kept as strings, so no parsing or
 * ordering check happens here.
 */
package com.weltevik.wtv.request.model;

import java.util.List;

public class PayTvPackageInfo {
    private int packageId;
    private String packageName;
    private boolean packageValid;
    private String areaCode;
    private String packageRemark;
    /**
     * Price is a double, so decimal amounts such as 0.1 are held as a binary approximation;
     * toString prints it via Double.toString, so 30 shows as 30.0.
     */
    private double packagePrice;
    private String packageHead;
    private String outTradeNo;
    private String beginDate;
    private String billDate;

    @Override
    public String toString() {
        // Lists endDate and the detail list last even though they are declared further down; a
        // null list prints as payPackageDetailList=null.
        return "PayTvPackageInfo{" +
                "packageId=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", packageValid=" + packageValid +
                ", areaCode='" + areaCode + '\'' +
                ", packageRemark='" + packageRemark + '\'' +
                ", packagePrice=" + packagePrice +
                ", packageHead='" + packageHead + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", billDate='" + billDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", payPackageDetailList=" + payPackageDetailList +
                '}';
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    /**
     * Declared after the methods above but still an ordinary instance field; its placement does
     * not change initialisation.
     */
    private String endDate;
    private List<PayPackageDetailListBean> payPackageDetailList;


    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }



    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style mappers see the property as
     * packageValid.
     */
    public boolean isPackageValid() {
        return packageValid;
    }

    public void setPackageValid(boolean packageValid) {
        this.packageValid = packageValid;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPackageRemark() {
        return packageRemark;
    }

    public void setPackageRemark(String packageRemark) {
        this.packageRemark = packageRemark;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPackageHead() {
        return packageHead;
    }

    public void setPackageHead(String packageHead) {
        this.packageHead = packageHead;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible to this object.
     */
    public List<PayPackageDetailListBean> getPayPackageDetailList() {
        return payPackageDetailList;
    }

    /**
     * Stores the given reference without copying; null is accepted, and later gets then return
     * null.
     */
    public void setPayPackageDetailList(List<PayPackageDetailListBean> payPackageDetailList) {
        this.payPackageDetailList = payPackageDetailList;
    }

    /**
     * Nested static class for one row of the detail list, holding a detail id, a package id and a
     * channel name, with its own getters, setters and toString.
     */
    public static class PayPackageDetailListBean {
        private int detailId;
        /**
         * No code here ties this to the outer packageId; the two are set independently.
         */
        private int packageId;
        private String channelName;

        @Override
        public String toString() {
            return "PayPackageDetailListBean{" +
                    "detailId=" + detailId +
                    ", packageId=" + packageId +
                    ", channelName='" + channelName + '\'' +
                    '}';
        }

        public int getDetailId() {
            return detailId;
        }

        public void setDetailId(int detailId) {
            this.detailId = detailId;
        }

        public int getPackageId() {
            return packageId;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }
}
