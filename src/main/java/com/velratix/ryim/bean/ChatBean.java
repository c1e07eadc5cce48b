package com.velratix.ryim.bean;

/**
 * 功能描述："id": "string",
 * "toUser": "string",  接收消息对象id
 * "chatId": "string",    好友id 或 群Id   最后这条消息开始的人
 * "type": 0,                      0-好友 1-群聊
 * "content": "string",
 * "portrait": "string",           头像
 * "nickName": "string",           昵称 为好友或群聊昵称，不能为空
 * "sessionTime": "string",        最近会话时间
 * "unReadNum": 0,                 未读消息
 * "isTop": 0,                     是否置顶
 * "msgType": 0                    0-文本 1-语音
 */
public class ChatBean {

    /**
     * type, isTop and msgType are int codes, and the class comment gives their meanings. For
     * example, type 1 is a group chat and msgType 1 is voice.
     */
    public String id;
    public String toUser;
    public String chatId;
    public int type;
    public String content;
    public String portrait;
    public String nickName;
    public String sessionTime;
    public int unReadNum;
    public int isTop;
    public int msgType;


}
