/*
 * User or group member record that inherits pinyin sorting from PinYinBean and carries profile,
 * friendship, mute and group membership fields.
 */
package com.velratix.ryim.bean;

import android.text.TextUtils;

public class UserBean extends PinYinBean {

    public String id;
    public String loginName;
    public String nickName;
    public String name;
    public String portrait;
    public String token;
    public String signature;
    public String phone;
    public int isAdmin;
    public int isFriend;
    public int isFrends;
    public String forbiddenStatus;
    public String forbiddenDate;
    public String forbiddenTime;


    public String uid;
    public String remark;
    public String rid;
    public String gid;
    public String groupAlias;
    public int isGroup;
    public String userId;
    public String serviceId;


    /**
     * Picks the group alias first, then the remark, then the nickname, and treats empty strings as
     * missing: an alias of "" with a remark of "Bob" shows "Bob". If all three are empty, nickName
     * is returned even when it is null.
     */
    public String showName(){
        if (!TextUtils.isEmpty(groupAlias)){
            return groupAlias;
        }else if (!TextUtils.isEmpty(remark)){
            return remark;
        }else
            return nickName;
    }
}
