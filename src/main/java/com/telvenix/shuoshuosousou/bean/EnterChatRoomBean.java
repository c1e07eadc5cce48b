package com.telvenix.shuoshuosousou.bean;

/**
 * Users present in a live chat room, as the audience list shows them.
 */
public class EnterChatRoomBean {


    public static class DataBean {


        public static class UsersBean {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
