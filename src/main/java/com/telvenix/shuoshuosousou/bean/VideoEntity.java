/*
 * Public-field record of one video's id, title, file path, size and duration.
 */
package com.telvenix.shuoshuosousou.bean;

public class VideoEntity {

    public  int  ID;
    public String  title;
    public String filePath;
    public int size;
    public int duration;
}
