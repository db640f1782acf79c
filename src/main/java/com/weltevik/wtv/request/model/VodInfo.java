/*
 * Read-mostly model of one on-demand video: id, name, play url, thumbnail, description, ad url,
 * category and counts. The comment count is the only value that can change after the object is
 * built.
 */
package com.weltevik.wtv.request.model;

import java.io.Serializable;

/**
 * 点播视频。通过 Intent 以 Serializable 传给播放页。adUrl 非空时先播广告。
 */
public class VodInfo implements Serializable {
    private int id;
    private String mName;
    private String mUrl;
    private String mThumb;
    private String mDescription;
    private String adUrl;
    private String catId;
    private String cataName;
    private int commentNum;
    private int watchNum;

    public int getId() {
        return id;
    }

    public String getmName() {
        return mName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmThumb() {
        return mThumb;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getCatId() {
        return catId;
    }

    public String getCataName() {
        return cataName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Lets the shown count change without fetching the video again.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    /**
     * Prints ids and names only, leaving urls and text out.
     */
    @Override
    public String toString() {
        return "VodInfo{" +
                "id=" + id +
                ", mName='" + mName + '\'' +
                ", catId='" + catId + '\'' +
                ", cataName='" + cataName + '\'' +
                '}';
    }
}
