/*
 * Keeps the signed-in user as one JSON object stored through SPUtil under the "user" key. Every
 * getter reads and parses that object again, and each setter reads it, changes it and saves it
 * back. Getters return fallbacks such as "-1" or "" when no user or field is stored.
 */
package com.velratix.ryim.utils;

import com.velratix.ryim.bean.UserBean;

/**
 * 用户设置类
 */
public class UserUtils {

    public static void saveUser(UserBean userBean) {
        if (userBean != null) {
            SPUtil.putObject("user", userBean);
        }
    }

    public static UserBean getUser() {
        return SPUtil.getObject("user", UserBean.class);
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static String getUid() {
        UserBean userBean = getUser();
        if (userBean != null && userBean.userId != null) {
            return userBean.userId;
        }
        return "-1";
    }

    public static String getToken() {
        UserBean userBean = getUser();
        if (userBean != null && userBean.token != null) {
            return userBean.token;
        }
        return "";
    }

    public static String getName() {
        UserBean userBean = getUser();
        if (userBean != null && userBean.nickName != null) {
            return userBean.nickName;
        }
        return "没有昵称";
    }

    public static String getHead() {
        UserBean userBean = getUser();
        if (userBean != null && userBean.portrait != null) {
            return userBean.portrait;
        }
        return "";
    }

    /**
     * 设置头像
     */
    public static void setHead(String head) {
        UserBean userBean = getUser();
        // Without a stored user the change is dropped, since there is nothing to update.
        if (userBean != null) {
            userBean.portrait = head;
            saveUser(userBean);
        }
    }

    /**
     * 设置名字
     */
    public static void setName(String name) {
        UserBean userBean = getUser();
        if (userBean != null) {
            userBean.nickName = name;
            saveUser(userBean);
        }
    }

    public static void exitLogin() {
        // Overwrites the entry with an empty string, which getObject parses to null, so isLogin
        // then returns false.
        SPUtil.removeObje("user");
    }

}
