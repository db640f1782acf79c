/*
 * Serializable bean holding a package id, an end date string and a list of detail entries. Each
 * entry is a serializable nested class with its own getters, setters and toString. The outer
 * toString prints endDate first, then the id and the list.
 */
package com.weltevik.wtv.request.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every field's runtime type must be serializable too: the nested detail class
 * implements it, and the list's runtime class must as well for Java serialization to succeed.
 */
public class PayTvPackageUserInfo implements Serializable {
    private int packageId;
    private String endDate;
    private List<PayPackageDetailListBean> payPackageDetailList;

    @Override
    public String toString() {
        return "PayTvPackageUserInfo{" +
                "endDate='" + endDate + '\'' +
                ", packageId=" + packageId +
                ", payPackageDetailList=" + payPackageDetailList +
                '}';
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<PayPackageDetailListBean> getPayPackageDetailList() {
        return payPackageDetailList;
    }

    public void setPayPackageDetailList(List<PayPackageDetailListBean> payPackageDetailList) {
        this.payPackageDetailList = payPackageDetailList;
    }

    /**
     * Same shape as the detail class nested in the package info bean, but a separate type, so
     * instances of one cannot be assigned to the other.
     */
    public static class PayPackageDetailListBean implements Serializable {
        private int detailId;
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
