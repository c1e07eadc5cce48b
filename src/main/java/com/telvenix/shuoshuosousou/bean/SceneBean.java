package com.telvenix.shuoshuosousou.bean;

/**
 * One scene type a community can have.
 */
public class SceneBean {

    private int id;
    private String typeName;
    private String cover;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCover() {
        return cover;
    }
}
