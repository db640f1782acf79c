/*
 * Holds the byte range one download thread covers, that thread's progress, the file length and the
 * source url; only fileSize and url have getters.
 */
package com.weltevik.wtv.request.download;

/**
 * 一个下载线程负责的区间：从 startPos 到 endPos，已完成 completeSize，文件总长 fileSize。
 */
public class DownloadInfo {
    private int threadId;
    /**
     * Positions and sizes are int, so offsets are limited to Integer.MAX_VALUE bytes.
     */
    private int startPos;
    private int endPos;
    private int completeSize;
    private int fileSize;
    private String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int completeSize, int fileSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.fileSize = fileSize;
        this.url = url;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }
}
