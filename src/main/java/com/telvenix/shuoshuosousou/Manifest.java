/*
 * Holds the app's four custom permission names as string constants in the nested permission class.
 * Each one starts with the app's package name.
 */
package com.telvenix.shuoshuosousou;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.telvenix.shuoshuosousou.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.telvenix.shuoshuosousou.permission.JPUSH_MESSAGE";

    public static final String MESSAGE = "com.telvenix.shuoshuosousou.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.telvenix.shuoshuosousou.permission.MIPUSH_RECEIVE";
  }
}
