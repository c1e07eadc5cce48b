package com.velratix.ryim.utils;

import java.util.List;

/**
 * Static lists, null until assigned, and gone when the process ends.
 */
public class UserPermissionUtils {

    /**
     * 角色列表
     */
    public static List<Integer> roleIds;


    /**
     * 权限列表
     */
    public static List<Integer> permissionIds;

    public static List<Integer> o;//当前社区 o 列表的用户
    public static List<Integer> v;//当前社区 v 列表的用户

}
