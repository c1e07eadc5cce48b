/*
 * Integer codes for the connect, single, group and room chat kinds.
 */
package com.velratix.ryim.config;

public class ChatType {
    public static final int CONNECT = 1;//连接
    public static final int SINGLE = 2;//单聊
    public static final int GROUP = 3;//群聊
    public static final int ROOM = 4;//聊天室
}
