package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One message of the live-room socket: type (such as "start", "stop" or a chat message), the
 * chat line, and the users online.
 */
public class LivePlayBarrageBean {

    private String type;
    private DataBean data;
    private List<OnlineUserBean> onlineUser;
    private int onlineCount;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public List<OnlineUserBean> getOnlineUser() {
        return onlineUser;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public static class DataBean {

        private String nickName;
        private String message;

        public String getNickName() {
            return nickName;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class OnlineUserBean {

        private int userId;
        private String avatar;

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
