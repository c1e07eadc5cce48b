/*
 * Wraps one page of fans as a code plus data, with data holding rows a screen can tick; each row
 * has a selected flag that only setSelected changes.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * Whole response of one page of fans to notify. selected is kept on the client only.
 */
public class FansListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int userId;
            private String nickName;
            private String avatar;
            /**
             * Starts false on every new row, so a reloaded page starts with nothing ticked, and
             * selections last only as long as these row objects do.
             */
            private boolean selected;

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            /**
             * Named getSelected rather than isSelected, so JavaBeans-style tools that expect the
             * is-prefix for a boolean will not treat it as the property's getter.
             */
            public boolean getSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
