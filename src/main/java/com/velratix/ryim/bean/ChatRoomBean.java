/*
 * Chat room data. The constructor fills only the name and portrait, so the other strings stay null
 * and maxNum stays 0.
 */
package com.velratix.ryim.bean;

/**
 * 功能描述：聊天室信息<br>
 */
public class ChatRoomBean {

    public String id;
    public String roomName;
    public String description;
    public String portrait;
    public String createTime;
    public int maxNum;

    public ChatRoomBean(String name, String url) {
        this.roomName = name;
        this.portrait = url;
    }
}
