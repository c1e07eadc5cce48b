/*
 * App-wide constants: server and WebSocket addresses, two string keys, a user type key, two
 * integer sizes and the two image picking option labels.
 */
package com.velratix.ryim.config;

public class Constants {
    //    服务器
    public static final String APP_URL_PRETEST = "https://www.chatapp.example";
    public static final String USER_KEY = "user";
    public static final String ROLE_KEY = "role";
    public static final String WS_URL = "wss://im.chatapp.example/chat";
    public static final int CHAT_MSG_SIZE = 30;
    public static final int Page_Size = 15;
    public static final String USER_TYPE = "user_type";
    public static final String[] selectImg = {"拍照", "从相册选择"};

}
