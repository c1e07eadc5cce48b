package com.telvenix.shuoshuosousou.bean;

/**
 * One selectable mood: name, animation and voice. bg is the background the client assigns.
 */
public class EmotionSelectBean {

    private int id;
    private String emotion;
    private String animationUrl;
    private String voiceUrl;
    private int bg;

    public int getId() {
        return id;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }
}
