package com.telvenix.shuoshuosousou.bean;

import java.util.ArrayList;

/**
 * One page of the picture posts the user has viewed.
 */
public class TraceTeletextInfo {

    private ArrayList<TeletextListInfo> rows;

    public ArrayList<TeletextListInfo> getRows() {
        return rows;
    }
}
