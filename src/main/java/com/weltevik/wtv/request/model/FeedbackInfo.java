/*
 * Read-only model of one feedback entry: its text and time, a reply state with reply text and
 * time, and a list of attached images.
 */
package com.weltevik.wtv.request.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条反馈记录。state 为 1 表示已回复，此时 recontent、retime 有值。
 */
public class FeedbackInfo {
    private String content;
    private String createTime;
    private int state;
    private String recontent;
    private String retime;
    /**
     * Starts as an empty list, so a newly built object returns a list rather than null.
     */
    private List<FeedBackImageListBean> feedBackImageList = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public String getRecontent() {
        return recontent;
    }

    public String getRetime() {
        return retime;
    }

    public List<FeedBackImageListBean> getFeedBackImageList() {
        return feedBackImageList;
    }

    /**
     * 反馈的截图
     */
    public static class FeedBackImageListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
