package com.velratix.ryim.bean.message;

/**
 * 消息的发送状态
 */
public enum MsgSendStatus {
    /**
     * Declaration order fixes ordinal() values, so reordering these changes their ordinals.
     */
    SENDING,//发送中
    FAILED,//失败
    SENT//已发送
}
