package com.telvenix.shuoshuosousou.bean;

/**
 * A coordinate (marker) a work can be placed at. The id comes as text; hasAuth is 1 when the
 * user may publish there.
 */
public class AudioCoordinateInfo {

    private String id;
    private String name;
    private int hasAuth;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getHasAuth() {
        return hasAuth;
    }
}
