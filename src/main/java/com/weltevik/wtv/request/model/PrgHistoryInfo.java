/*
 * Carries one playback record between screens as a Parcelable and also serves as a plain bean for
 * the table row and the upload. The Context constructor fills the device, version and app type
 * fields. Callers set the rest through setters: the live or on-demand type, what was played and
 * where, and the start, end and length of play. Parcel writing and reading walk the fields in one
 * fixed order, and the two must stay in step.
 */
package com.weltevik.wtv.request.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ParamKey;

/**
 * 一条播放记录，对应 prg_history 表的一行。type "0" 直播，"1" 点播。
 * 以 JSON 上传到 /api/playLog.do，所以这里不保存 Context。
 */
public class PrgHistoryInfo implements Parcelable {
    private String type;
    private String memId;
    private String freq;
    private String channelName;
    private String vodCatalog;
    /**
     * vodId and playLen are the only int fields; they are 0 when never set.
     */
    private int vodId;
    private String vodName;
    private String vodUrl;
    private String province;
    private String city;
    private String addr;
    private String appType;
    private String version;
    private String imsi;
    private String device;
    private String deviceId;
    private String playTime;
    private String endTime;
    private int playLen;

    /**
     * Leaves every field null or 0, for callers that set all fields themselves.
     */
    public PrgHistoryInfo() {
    }

    /**
     * 填好设备相关的字段
     */
    public PrgHistoryInfo(Context context) {
        // Each value is looked up once at construction, so a record keeps the device and version
        // it was created with.
        device = AppUtil.getDevice();
        deviceId = AppUtil.getDeviceId(context);
        imsi = AppUtil.getIMSI(context);
        version = AppUtil.getCurrentVersionInfo(context).versionName;
        // type, memId, the played item, location and time fields are left unset here; vodId and
        // playLen start at 0.
        appType = ParamKey.ANDROID_PHONE;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getVodCatalog() {
        return vodCatalog;
    }

    public void setVodCatalog(String vodCatalog) {
        this.vodCatalog = vodCatalog;
    }

    public int getVodId() {
        return vodId;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPlayLen() {
        return playLen;
    }

    public void setPlayLen(int playLen) {
        this.playLen = playLen;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Any field added, removed or reordered
     * in one method must change the same way in the other, or later values land in the wrong
     * fields. For example, swapping freq and channelName in only one of them would put the channel
     * name into freq.
     */
    protected PrgHistoryInfo(Parcel in) {
        type = in.readString();
        memId = in.readString();
        freq = in.readString();
        channelName = in.readString();
        vodCatalog = in.readString();
        // vodId is read with readInt between the strings, matching writeInt at the same position.
        vodId = in.readInt();
        vodName = in.readString();
        vodUrl = in.readString();
        province = in.readString();
        city = in.readString();
        addr = in.readString();
        appType = in.readString();
        version = in.readString();
        imsi = in.readString();
        device = in.readString();
        deviceId = in.readString();
        playTime = in.readString();
        endTime = in.readString();
        playLen = in.readInt();
    }

    /**
     * Writes all nineteen fields; the strings may be null, since writeString records null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(memId);
        dest.writeString(freq);
        dest.writeString(channelName);
        dest.writeString(vodCatalog);
        dest.writeInt(vodId);
        dest.writeString(vodName);
        dest.writeString(vodUrl);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(addr);
        dest.writeString(appType);
        dest.writeString(version);
        dest.writeString(imsi);
        dest.writeString(device);
        dest.writeString(deviceId);
        dest.writeString(playTime);
        dest.writeString(endTime);
        dest.writeInt(playLen);
    }

    /**
     * No file descriptors are written, so no content flags are needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; unparcelling calls createFromParcel, which goes through the
     * protected Parcel constructor.
     */
    public static final Creator<PrgHistoryInfo> CREATOR = new Creator<PrgHistoryInfo>() {
        @Override
        public PrgHistoryInfo createFromParcel(Parcel in) {
            return new PrgHistoryInfo(in);
        }

        @Override
        public PrgHistoryInfo[] newArray(int size) {
            return new PrgHistoryInfo[size];
        }
    };
}
