/*
 * Result of a chat history query: a single page object with page number, page size, total count
 * and MessageBean rows.
 */
package com.velratix.ryim.bean;

import com.velratix.ryim.bean.message.MessageBean;

import java.util.List;

/**
 * 功能描述：聊天记录查询 返回bean
 */
public class ChatMsgListBean {

    public PageBean page;

    public static class PageBean {
        /**
         * currentPage : 0
         * pageSize : 0
         * rows : []
         * total : 0
         */

        public int currentPage;
        public int pageSize;
        public int total;
        public List<MessageBean> rows;
    }
}
