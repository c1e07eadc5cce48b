/*
 * Shared constants: strings for account session states, contact list entries, message attributes
 * and conference data keys, plus two parallel arrays of string and drawable resource ids for tags.
 * Most members are final, but userIds and RESOURCE_BASE_URL are not and act as shared state for
 * the whole process.
 */
package com.telvenix.shuoshuosousou.constants;

import com.telvenix.shuoshuosousou.R;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * These values are compared as exact text wherever they are used, so changing one changes
     * every comparison that relies on it.
     */
    public final static String ACCOUNT_REMOVED = "account_removed";

    public final static String ACCOUNT_CONFLICT = "conflict";

    public final static String ACCOUNT_FORBIDDEN = "user_forbidden";

    public final static String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";

    public final static String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";



    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    //群聊
    public static final String GROUP_USERNAME = "item_groups";

    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";

    //聊天机器人
    public static final String CHAT_ROBOT = "item_robots";
    //消息附属
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


    //群聊改变
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

    //联系人改变
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    //会议
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    /**
     * Has the same text as EXTRA_CONFERENCE_PASS, so the two keys address the same entry in any
     * map they share.
     */
    public static final String MSG_ATTR_CONF_PASS = "password";
    public static final String MSG_ATTR_EXTENSION = "msg_extension";
    public static final String OP_INVITE= "invite";

    /**
     * One static list shared by all code in the process; it starts empty and keeps whatever
     * callers add until they remove it.
     */
    public static List<String> userIds = new ArrayList<String>();
    /**
     * Not final, so any code can replace the base address at run time; the value ends with a
     * slash.
     */
    public static String RESOURCE_BASE_URL  = "https://resources.example/";
    public static final String EM_CONFERENCE_ID = "em_conference_id";
    public static final String EM_CONFERENCE_PASSWORD = "em_conference_password";
    public static final String EM_MEMBER_NAME = "em_member_name";
    public static final String OP_REQUEST_TOBE_SPEAKER ="request_tobe_speaker";
    public static final String OP_REQUEST_TOBE_AUDIENCE ="request_tobe_audience";
    /**
     * Unlike the string keys around it this is an int, and code that checks it must compare
     * against this same constant.
     */
    public static final int LOGIN_REQUEST_CODE=999;

    public static final String EM_CONFERENCE_TYPE = "em_conference_type";
    public static final String EM_CONFERENCE_OP = "em_conference_op";

    /**
     * These keys differ in text from the EM_CONFERENCE keys above, so a value stored under one set
     * cannot be read back with the other.
     */
    public static final String EXTRA_CONFERENCE_ID = "confId";
    public static final String EXTRA_CONFERENCE_PASS = "password";
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";

    //标签
    public static final int EMOTION_TAG_0 = R.string.emoion_tag_0;
    public static final int EMOTION_TAG_1 = R.string.emoion_tag_1;
    public static final int EMOTION_TAG_2 = R.string.emoion_tag_2;
    public static final int EMOTION_TAG_3 = R.string.emoion_tag_3;
    public static final int EMOTION_TAG_4 = R.string.emoion_tag_4;
    public static final int EMOTION_TAG_5 = R.string.emoion_tag_5;
    public static final int EMOTION_TAG_6 = R.string.emoion_tag_6;

    /**
     * Holds resource ids, not text, so each entry must be resolved through the app resources to
     * get its label; indexes 0 to 6 follow EMOTION_TAG_0 to EMOTION_TAG_6 in order. final fixes
     * only the array reference, so its elements can still be overwritten.
     */
    public static final int EMOTION_TAG_LIST[]={
            EMOTION_TAG_0,
            EMOTION_TAG_1,
            EMOTION_TAG_2,
            EMOTION_TAG_3,
            EMOTION_TAG_4,
            EMOTION_TAG_5,
            EMOTION_TAG_6
    };
    /**
     * Has seven entries like EMOTION_TAG_LIST, so any index valid in one is valid in the other.
     */
    public static final int COMMUNITY_TAG_BG[]={
            R.drawable.community_tag_circle_0,
            R.drawable.community_tag_circle_1,
            R.drawable.community_tag_circle_2,
            R.drawable.community_tag_circle_3,
            R.drawable.community_tag_circle_4,
            R.drawable.community_tag_circle_5,
            R.drawable.community_tag_circle_6
    };
}
