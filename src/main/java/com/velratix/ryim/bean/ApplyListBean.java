/*
 * Response holding two paged lists of applications, one for user requests and one for group
 * requests, each with a total, page number, page size and rows.
 */
package com.velratix.ryim.bean;

import java.util.List;

public class ApplyListBean {

    public UserApplyListBean user;
    public GroupApplyListBean group;

    public static class UserApplyListBean {

        public int total;
        public int currentPage;
        public int pageSize;
        public List<ApplyBean> rows;
    }

    public static class GroupApplyListBean {

        public int total;
        public int currentPage;
        public int pageSize;
        public List<ApplyBean> rows;
    }
}
