/*
 * Six distinct integer codes, 0 through 5, each selecting one kind of edit.
 */
package com.velratix.ryim.config;

public class EditType {
    public static final int MYNAME = 0;
    public static final int GNAME = 1;
    public static final int GNICKNAME = 2;
    public static final int FRIENDREMAKE = 3;
    public static final int ADDFRIENDREMAKE = 4;
    public static final int ADDGROUPREMAKE = 5;
}
