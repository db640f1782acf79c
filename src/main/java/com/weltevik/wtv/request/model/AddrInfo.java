/*
 * Plain serializable data holder for one address entry, with a member id, a contact name and
 * mobile, province, city, district and detail strings, and a default flag, all as public fields,
 * plus a toString that prints every field.
 */
package com.weltevik.wtv.request.model;

import java.io.Serializable;

public class AddrInfo implements Serializable{
    public int addrId;
    public int memId;
    public String linkName;
    public String linkMobile;
    public String linkProvince;
    public String linkCity;
    public String linkDistrict;
    public String linkDetail;
    /**
     * Boolean, so it reads false until set.
     */
    public boolean linkDefault;

    @Override
    public String toString() {
        return "AddrInfo{" +
                "addrId=" + addrId +
                ", memId=" + memId +
                ", linkName='" + linkName + '\'' +
                ", linkMobile='" + linkMobile + '\'' +
                ", linkProvince='" + linkProvince + '\'' +
                ", linkCity='" + linkCity + '\'' +
                ", linkDistrict='" + linkDistrict + '\'' +
                ", linkDetail='" + linkDetail + '\'' +
                ", linkDefault=" + linkDefault +
                '}';
    }
}
