/*
 * Holds one comment entry as five public strings (an id, a creation time, an avatar, a nickname
 * and the note text), with a toString that prints them quoted.
 */
package com.weltevik.wtv.request.model;

public class CommentInfo {
    public String mediasId;

    public String createTime;
    public String memAvatar;
    public String memNickname;
    public String commentNote;

    @Override
    public String toString() {
        return "CommentInfo{" +
                "mediasId='" + mediasId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", memAvatar='" + memAvatar + '\'' +
                ", memNickname='" + memNickname + '\'' +
                ", commentNote='" + commentNote + '\'' +
                '}';
    }
}
