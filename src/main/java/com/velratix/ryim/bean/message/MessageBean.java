/*
 * Extends BaseMessageBean with client-side state. sentStatus and success have setters, while
 * reason has only a getter and stays null unless filled reflectively.
 */
package com.velratix.ryim.bean.message;

/**
 * 聊天消息：在线路上的字段之外，再带本地发送状态、送达结果和服务端拒收原因
 */
public class MessageBean extends BaseMessageBean {
    private MsgSendStatus sentStatus;//本地发送状态
    private boolean success;//消息是否已发出(由socket回显或发送失败时设置)
    private String reason;//command 25 时服务端给出的原因

    public MsgSendStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MsgSendStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getReason() {
        return reason;
    }
}
