/*
 * Holds a single integer role for a group.
 */
package com.velratix.ryim.bean;

public class GroupRoleBean {


    /**
     * role : 0
     */

    public int role;

}
