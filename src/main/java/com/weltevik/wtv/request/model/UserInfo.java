/*
 * Mutable bean for one user: a string id, name, avatar, nickname and remark, and an int isVip,
 * each behind a getter and setter, with a toString that prints all six.
 */
package com.weltevik.wtv.request.model;

public class UserInfo {
    private String id;
    private String memName;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored as given; nothing here
     * limits the range.
     */
    private int isVip;
    private String memAvatar;
    private String memNickName;
    private String remark;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemAvatar() {
        return memAvatar;
    }

    public void setMemAvatar(String memAvatar) {
        this.memAvatar = memAvatar;
    }

    public String getMemNickName() {
        return memNickName;
    }

    public void setMemNickName(String memNickName) {
        this.memNickName = memNickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    @Override
    public String toString() {
        // Quotes isVip as if it were a string, so 1 prints as isVip='1', and places memName last.
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", isVip='" + isVip + '\'' +
                ", memAvatar='" + memAvatar + '\'' +
                ", memNickName='" + memNickName + '\'' +
                ", remark='" + remark + '\'' +
                ", memName='" + memName + '\'' +
                '}';
    }
}
