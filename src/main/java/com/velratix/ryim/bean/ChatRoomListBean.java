/*
 * Chat room listing with a separate join list of rooms, plus one page of room rows and its paging
 * fields.
 */
package com.velratix.ryim.bean;

import java.util.List;

public class ChatRoomListBean {

    public List<ChatRoomBean> join;
    public PageBean page;

    public static class PageBean {
        public int total;
        public int currentPage;
        public int pageSize;
        public List<ChatRoomBean> rows;
    }
}
