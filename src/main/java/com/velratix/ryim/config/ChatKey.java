/*
 * String key names shared across the chat code; the same constant must be used wherever a value is
 * stored and read back.
 */
package com.velratix.ryim.config;

public class ChatKey {
    public static final String S_NAME = "showName";
    public static final String S_ID = "senderId";
    public static final String R_ID = "receiverId";
    public static final String G_ID = "groupId";
    public static final String C_ID = "chatId";
    public static final String C_TYPE = "chatType";
    public static final String SELECT_USER = "selectUser";
    public static final String IS_SINGLE="isSingle";
}
