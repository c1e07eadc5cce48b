package com.velratix.ryim.bean;

import java.util.List;

public class GroupListBean {

    /**
     * currentPage : 0
     * pageSize : 0
     * rows : [{"describe":"string","gid":"string","groupLabel":"string","groupName":"string","id":"string","isJoin":0,"portrait":"string"}]
     * total : 0
     */

    private int currentPage;
    /**
     * The paging fields are private with no accessors, so only rows is readable outside this
     * class.
     */
    private int pageSize;
    private int total;
    public List<GroupBean> rows;

    public static class GroupBean {
        /**
         * describe : string
         * gid : string
         * groupLabel : string
         * groupName : string
         * id : string
         * isJoin : 0
         * portrait : string
         */

        public String describe;
        public String gid;
        public String groupLabel;
        public String groupName;
        public String id;
        /**
         * isJoin is an int flag, as in the sample above, not a boolean.
         */
        public int isJoin;
        public String portrait;
    }
}
