/*
 * Read-only record of one community manager: profile data, two separate manage-type codes, and a
 * trial period bounded by a start and an end time.
 */
package com.telvenix.shuoshuosousou.bean;

/**
 * One manager of a community. manageType 2 grants permissions, 1 the role.
 */
public class CommunityManagerBean {

    private int userId;
    private String nickName;
    private String avatar;
    /**
     * fansCount is text, not an int, so it needs parsing before any comparison or sum.
     */
    private String fansCount;
    private int manageType;
    private int userManageType;
    /**
     * isExperience is an int flag, and startTime and endTime stay unparsed text; code that checks
     * whether a period is still running must parse both first.
     */
    private int isExperience;
    private String startTime;
    private String endTime;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFansCount() {
        return fansCount;
    }

    public int getManageType() {
        return manageType;
    }

    public int getUserManageType() {
        return userManageType;
    }

    public int getIsExperience() {
        return isExperience;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
