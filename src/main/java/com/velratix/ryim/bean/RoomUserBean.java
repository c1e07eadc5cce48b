/*
 * Has only getters: users stays null and count stays 0 unless the fields are filled reflectively,
 * as a JSON converter does.
 */
package com.velratix.ryim.bean;

import java.util.List;

/**
 * 聊天室在线用户：本页用户和总人数
 */
public class RoomUserBean {
    private List<UserBean> users;
    private int count;

    public List<UserBean> getUsers() {
        return users;
    }

    public int getCount() {
        return count;
    }
}
