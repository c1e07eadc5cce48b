package com.velratix.ryim.bean.message;

/**
 * 消息的类型
 */
public class MsgType {
    /**
     * FORBIDDEN is 0, which is also the default of an unset int field. An unfilled type therefore
     * reads as FORBIDDEN.
     */
    public static final int FORBIDDEN = 0;//系统禁言消息
    public static final int TEXT = 1;//文本
    public static final int IMAGE = 2;//图片
    public static final int EMOJIN = 3;//表情
    public static final int VOICE = 4;//语音
    public static final int VIDEO = 5;//视频
    public static final int FILE = 6;//文件
    public static final int LINK = 7;//聊天室链接
    public static final int LOCATION = 8;//位置
    public static final int BUSINESSCARD = 9;//名片
}
