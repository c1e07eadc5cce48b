/*
 * Process-wide singleton holding chat display and behaviour options as public fields. Code reads
 * the fields directly and changes them through chainable setters that return the same instance.
 * getInstance creates the instance lazily with double-checked locking.
 */
package com.velratix.ryim;

public class RyIMConfig {
    /**
     * volatile makes a thread that sees a non-null instance also see a fully constructed object
     * under double-checked locking.
     */
    private static volatile RyIMConfig instance = null;
    public boolean singleShowName = false;//单聊是否显示名称,默认不显示
    public boolean groupShowName = true;//群聊是否显示名称,默认显示
    public boolean roomShowHead = true;//一对一现场时是否显示头像,默认显示
    /**
     * The default is 60 * 1000 = 60000.
     */
    public int voiceDuration = 60 * 1000;//语音录制时长
    public int withdrawTime = 3;//撤回时长限制 默认3
    public boolean isAddDelete = false;//是否添加删除功能,默认不添加

    private RyIMConfig() {
    }

    /*单例模式*/
    public static RyIMConfig getInstance() {
        if (instance == null) {
            synchronized (RyIMConfig.class) {
                if (instance == null) {
                    instance = new RyIMConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the value exactly as passed; RyApp passes 60, which replaces the 60000 default.
     */
    public RyIMConfig setVoiceDuration(int voice) {
        voiceDuration = voice;
        return this;
    }

    public RyIMConfig setAddDelete(boolean is) {
        isAddDelete = is;
        return this;
    }

    public RyIMConfig setSingleShowName(boolean single) {
        singleShowName = single;
        return this;
    }

    public RyIMConfig setGroupShowName(boolean group) {
        groupShowName = group;
        return this;
    }

    public RyIMConfig setRoomShowHead(boolean room) {
        roomShowHead = room;
        return this;
    }

    /**
     * Stored as given, with no range check.
     */
    public RyIMConfig setWithdrawTime(int time) {
        withdrawTime = time;
        return this;
    }
}
