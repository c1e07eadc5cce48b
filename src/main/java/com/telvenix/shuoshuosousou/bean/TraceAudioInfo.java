package com.telvenix.shuoshuosousou.bean;

import java.util.ArrayList;

/**
 * One page of the voice works the user has listened to.
 */
public class TraceAudioInfo {

    private ArrayList<MyPublishInfo> rows;

    public ArrayList<MyPublishInfo> getRows() {
        return rows;
    }
}
