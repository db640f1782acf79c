/*
 * Mutable bean for what a share action sends: a title, a link, an image link and body text, filled
 * in through setters.
 */
package com.weltevik.wtv.request.model;

/**
 * 分享一个视频时的内容：标题、链接、图标、描述。
 */
public class ShareModelInfo {
    /**
     * All four fields stay null until set.
     */
    private String title;
    private String shareUrl;
    private String logoUrl;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
