/*
 * Holds one friend or group application and exposes an item type, which a multi-type list adapter
 * uses to pick a row layout.
 */
package com.velratix.ryim.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ApplyBean implements MultiItemEntity {

    public static final int NO = 1;
    public static final int YES = 2;

    public String id;
    public String acceptId;
    public String applyId;
    public int entryType;
    public String describe;
    public int state;
    public String nickName;
    public String createTime;
    public String portrait;
    public String applyName;
    public String groupName;
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Stays 0 until setItemType is called, and getItemType returns it.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
