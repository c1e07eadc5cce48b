/*
 * Read-only snapshot of one voice work's counts and flags; with no setters, showing newer values
 * means getting a new instance.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * Details of one voice work, as the player refreshes them.
 */
public class AudioDetailsInfo {

    private int id;
    private String nickName;
    /**
     * Price arrives as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String price;
    private int fabulousCount;
    private int commentCount;
    /**
     * isFabulous and isFollow are int flags rather than booleans, and read 0 when the field is
     * absent.
     */
    private int isFabulous;
    private int isFollow;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrice() {
        return price;
    }

    public int getFabulousCount() {
        return fabulousCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIsFabulous() {
        return isFabulous;
    }

    public int getIsFollow() {
        return isFollow;
    }
}
