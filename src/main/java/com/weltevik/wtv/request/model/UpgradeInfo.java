/*
 * Read-only upgrade answer from the server, passed between components as a Parcelable. Besides the
 * upgrade state and the download url, name and remark, it carries the title, icon, page and text
 * used when sharing the app.
 */
package com.weltevik.wtv.request.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本升级信息。upgradeState "0" 无需升级，"2" 强制升级，其他为可选升级。
 * 同时带回 app 分享用的标题、图标、页面和描述。
 */
public class UpgradeInfo implements Parcelable {
    private String upgradeState;
    private String shareTitle;
    private String appIcon;
    private String pageUrl;
    private String shareInfo;
    private String appUrl;
    private String appName;
    private String remark;

    public String getUpgradeState() {
        return upgradeState;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Prints only state, name and url, enough to see which upgrade was offered.
     */
    @Override
    public String toString() {
        return "UpgradeInfo{" +
                "upgradeState='" + upgradeState + '\'' +
                ", appName='" + appName + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }

    /**
     * Needed alongside the Parcel constructor so the class can still be created without a parcel.
     */
    public UpgradeInfo() {
    }

    /**
     * Field order here must match writeToParcel exactly; all eight fields are strings, so a
     * mismatch raises no error and just shifts the values.
     */
    protected UpgradeInfo(Parcel in) {
        upgradeState = in.readString();
        shareTitle = in.readString();
        appIcon = in.readString();
        pageUrl = in.readString();
        shareInfo = in.readString();
        appUrl = in.readString();
        appName = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upgradeState);
        dest.writeString(shareTitle);
        dest.writeString(appIcon);
        dest.writeString(pageUrl);
        dest.writeString(shareInfo);
        dest.writeString(appUrl);
        dest.writeString(appName);
        dest.writeString(remark);
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild single objects and arrays of them.
     */
    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            return new UpgradeInfo(in);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };
}
