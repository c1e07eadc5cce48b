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


}
