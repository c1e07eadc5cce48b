/*
 * Holds one chat message: sender and receiver ids with display name and portrait, group id,
 * message id, a BaseMsgBody payload, two integer type codes, date and send time strings, a
 * withdrawn flag, a command code, notice text and three public forbidden fields. It is filled
 * either through the setters or by setParams, which copies most fields from a MessageBean in one
 * call.
 */
package com.velratix.ryim.bean.message;

public class BaseMessageBean {
    /**
     * Not touched by setParams; only its own setter assigns it.
     */
    private String serviceId;
    private int type;
    private String senderId;
    private String receiverId;
    private String senderName;
    private String senderPortrait;
    private String groupId;
    private String msgId;
    private BaseMsgBody msgEntity;
    private int messageType;
    private String dateTime;
    private String sendTime;
    private boolean iswithdraw;
    private int command;
    private String notice;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public BaseMessageBean() {
    }

    public BaseMessageBean(MessageBean item) {
        // Delegates to setParams, so a null item throws NullPointerException at the first getter
        // call.
        setParams(item);
    }

    /**
     * Copies every field except serviceId and forbiddenDate, which keep their previous values; the
     * two forbidden fields are read straight from MessageBean's public fields rather than through
     * getters.
     */
    public void setParams(MessageBean item) {
        type = item.getType();
        groupId=item.getGroupId();
        msgId = item.getMsgId();
        senderId = item.getSenderId();
        receiverId = item.getReceiverId();
        senderName = item.getSenderName();
        senderPortrait = item.getSenderPortrait();
        msgEntity = item.getMsgEntity();
        messageType = item.getMessageType();
        dateTime = item.getDateTime();
        sendTime = item.getSendTime();
        iswithdraw = item.isIswithdraw();
        command = item.getCommand();
        notice=item.getNotice();
        forbiddenTime=item.forbiddenTime;
        forbiddenStatus=item.forbiddenStatus;
    }

    /**
     * These forbidden fields are public and have no accessors, unlike the private fields above.
     */
    public String forbiddenTime;
    public String forbiddenStatus;
    public String forbiddenDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPortrait() {
        return senderPortrait;
    }

    public void setSenderPortrait(String senderPortrait) {
        this.senderPortrait = senderPortrait;
    }

    public BaseMsgBody getMsgEntity() {
        // Lazily creates an empty body, so this getter never returns null; after
        // setMsgEntity(null) the next call stores and returns a fresh empty instance.
        if (msgEntity == null) {
            msgEntity = new BaseMsgBody();
        }
        return msgEntity;
    }

    public void setMsgEntity(BaseMsgBody msgEntity) {
        this.msgEntity = msgEntity;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isIswithdraw() {
        return iswithdraw;
    }

    public void setIswithdraw(boolean iswithdraw) {
        this.iswithdraw = iswithdraw;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
