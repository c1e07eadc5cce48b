/*
 * Details of one group: name, alias, owner id, groupNum, code, label, description, portrait and
 * create and update metadata. groupOwner is typed as Object, so its shape must be checked before
 * use.
 */
package com.velratix.ryim.bean;

public class GroupDetailBean {

    public Object groupOwner;
    public String createTime;
    public String groupOwnerId;
    public String groupAlias;
    public int groupNum;
    public String describe;
    public String appId;
    public String portrait;
    public String updateTime;
    public String updateBy;
    public String groupCode;
    public String createBy;
    public String groupLabel;
    public String id;
    public String groupName;
}
