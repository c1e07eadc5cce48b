package com.telvenix.shuoshuosousou.bean;

import java.util.ArrayList;

/**
 * One page of the videos the user has viewed.
 */
public class VideoListInfo {

    private ArrayList<VideoInfo> rows;

    public ArrayList<VideoInfo> getRows() {
        return rows;
    }
}
