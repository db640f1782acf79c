/*
 * Holds a member id and an int isVip flag; toString wraps isVip in quotes even though it is an
 * int, so 1 prints as isVip='1'.
 */
package com.weltevik.wtv.request.model;

public class TestPermissionInfo {
    public String memId;
    public int isVip;

    @Override
    public String toString() {
        return "TestPermissionInfo{" +
                "memId='" + memId + '\'' +
                ", isVip='" + isVip + '\'' +
                '}';
    }
}
