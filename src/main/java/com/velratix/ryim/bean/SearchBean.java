/*
 * Search result that combines matched users and matched groups, both set in the constructor.
 */
package com.velratix.ryim.bean;

import java.util.List;

public class SearchBean {

    public List<UserBean> user;
    public List<GroupListBean.GroupBean> group;

    public SearchBean(List<UserBean> user, List<GroupListBean.GroupBean> group) {
        this.user = user;
        this.group = group;
    }
}
