package com.telvenix.shuoshuosousou.bean;

/**
 * One row of the node-value record: who, when and how much.
 */
public class NodeValueBean {

    private String nickName;
    private String createTime;
    private String amount;

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }
}
