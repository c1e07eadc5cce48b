/*
 * Read-only snapshot of one video's place, creation time, view, comment and like counts, and
 * follow state. With private fields and no setters or constructor, only reflection-based parsing
 * such as Gson can fill it. isFollow is an int flag, not a boolean.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * Details of one video as the player refreshes them.
 */
public class VideoDetailsInfo {

    private String address;
    private String createTime;
    private int browseTimes;
    private int commentCount;
    private int fabulousCount;
    private int isFollow;

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getBrowseTimes() {
        return browseTimes;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFabulousCount() {
        return fabulousCount;
    }

    public int getIsFollow() {
        return isFollow;
    }
}
