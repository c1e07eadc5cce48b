/*
 * Wraps one list of marker data beans in a holder object. The list is given to the constructor,
 * read through the getter and swapped through the setter.
 */
package com.telvenix.shuoshuosousou.event;

import com.telvenix.shuoshuosousou.bean.MarkerListBean;

import java.util.ArrayList;

public class EventMarker {

    private ArrayList<MarkerListBean.DataBean>  mMarkerList;


    public EventMarker(ArrayList<MarkerListBean.DataBean> markerList) {
        mMarkerList = markerList;
    }

    public ArrayList<MarkerListBean.DataBean> getmMarkerList() {
        return mMarkerList;
    }

    public void setmMarkerList(ArrayList<MarkerListBean.DataBean> markerList) {
        mMarkerList = markerList;
    }
}
