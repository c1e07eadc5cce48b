/*
 * Holds the parsed game list as nested read-only objects: the outer object carries the result code
 * and message, data wraps the rows, and each row gives the name GameAdapter shows plus a URL.
 * There are no setters, so the values only come from parsing.
 */
package com.telvenix.shuoshuosousou.adapter;

import java.util.List;

/**
 * Response of /markerGame/getMarkerGame: {code, msg, data: {rows: [{gameName, gameUrl}]}}.
 */
public class GameListBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        /**
         * Returns the list object itself, not a copy, so a caller's changes to it show in this
         * bean.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String gameName;
            private String gameUrl;

            public String getGameName() {
                return gameName;
            }

            public String getGameUrl() {
                return gameUrl;
            }
        }
    }
}
