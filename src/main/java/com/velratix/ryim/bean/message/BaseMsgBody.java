/*
 * Shared message payload. Text, media and file messages use the private fields through their
 * getter and setter pairs. The mute fields and uid are public, with no accessors, and are read and
 * written directly.
 */
package com.velratix.ryim.bean.message;

/**
 * 消息体 msgEntity：文本、图片、视频、语音、文件共用，禁言消息使用 forbidden* 和 uid
 */
public class BaseMsgBody {
    /**
     * The long fields read 0 and the String fields read null when unset.
     */
    private String content;//文本内容
    private String remoteUrl;//上传后的地址
    private String localPath;//本地路径
    private long duration;//语音时长(秒)
    private long size;//文件大小(字节)
    private String displayName;//文件名

    /**
     * The Integer fields stay null when absent, which keeps absence apart from 0; forbiddenStatus
     * and forbiddenTime both use 0 for lifting the mute.
     */
    public String forbiddenName;//操作人名称
    public Integer forbiddenStatus;//1、禁言  2、禁言且禁麦   0、取消禁言
    public Integer forbiddenTime;//禁言分钟数 -1 永久  0 取消
    public String forbiddenDate;//解封时间
    public String uid;//被禁言用户

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
