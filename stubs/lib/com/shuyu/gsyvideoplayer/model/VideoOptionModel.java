// Stand-in for GSYVideoPlayer VideoOptionModel: one player engine option (category, name, value).
package com.shuyu.gsyvideoplayer.model;

/**
 * The value is stored but has no getter, unlike GSYVideoPlayer, whose class offers getValueInt and
 * getValueString.
 */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final String valueString;
    private final int valueInt;

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueInt = 0;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueString = null;
        this.valueInt = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
