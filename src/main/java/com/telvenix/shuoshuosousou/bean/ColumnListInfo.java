package com.telvenix.shuoshuosousou.bean;

/**
 * One menu column of a merchant.
 */
public class ColumnListInfo {

    private int id;
    private String columnName;

    public int getId() {
        return id;
    }

    public String getColumnName() {
        return columnName;
    }
}
