/*
 * Holds a list of found communities; each RowsBean has an id, name, cover and color, read through
 * getters.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One page of communities found by name; color is 1-based.
 */
public class SearchResultBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private String name;
        private String cover;
        /**
         * Because color is 1-based, subtract one to index a 0-based array: color 3 maps to index
         * 2.
         */
        private int color;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getColor() {
            return color;
        }
    }
}
