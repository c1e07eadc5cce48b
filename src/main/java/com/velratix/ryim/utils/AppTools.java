/*
 * Static helpers for the chat app. The navigation methods each build an explicit Intent to one
 * activity, add the given values as extras, and start it from the caller's context. The other
 * methods finish a refresh layout, clean or shorten text, join names into a group title, and turn
 * letter-keyed friend JSON into one sorted list. No method keeps state.
 */
package com.velratix.ryim.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.ui.activity.chat.ChatActivity;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomActivity;
import com.velratix.ryim.ui.activity.edit.EditInfoActivity;
import com.velratix.ryim.ui.activity.info.UserInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppTools {

    //进入聊天页，chatType为4时进入聊天室
    public static void goChat(Context context, int chatType, String chatId, String showName) {
        // Chat rooms open a separate activity and get no chatType extra. Every other type goes to
        // ChatActivity with the type attached.
        if (chatType == 4) {
            Intent it = new Intent(context, ChatRoomActivity.class);
            it.putExtra("chatId", chatId);
            it.putExtra("showName", showName);
            context.startActivity(it);
        } else {
            Intent it = new Intent(context, ChatActivity.class);
            it.putExtra("chatId", chatId);
            it.putExtra("showName", showName);
            it.putExtra("chatType", chatType);
            context.startActivity(it);
        }
    }

    /**
     * 进入用户信息页
     */
    public static void goQueryUser(Context context, String userId, String groupId) {
        Intent it = new Intent(context, UserInfoActivity.class);
        it.putExtra("id", userId);
        it.putExtra("groupId", groupId);
        context.startActivity(it);
    }

    //进入资料修改页
    public static void goEditInfo(Context context, int type, String con, String id) {
        Intent it = new Intent(context, EditInfoActivity.class);
        it.putExtra("id", id);
        it.putExtra("con", con);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    //刷新组件完成
    public static void refreshComplete(Object obj) {
        // Both finish calls are made so that whichever of refresh or load-more is running stops.
        // Null or any other object is ignored.
        if (obj != null && obj instanceof RefreshLayout) {
            ((RefreshLayout) obj).finishRefresh();
            ((RefreshLayout) obj).finishLoadMore();
        }
    }

    //去掉换行符
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Each carriage return and line feed is removed on its own, so "a\r\nb" becomes "ab",
            // while spaces and tabs stay. A null input gives an empty result, never null.
            Pattern p = Pattern.compile("\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    //用自己和成员的名称拼接群名称
    public static String getGroupName(List<UserBean> fast) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(UserUtils.getName());
        stringBuilder.append("、");
        if (!StringUtils.isEmpty(fast)) {
            for (UserBean userBean : fast) {
                stringBuilder.append(userBean.showName());
                stringBuilder.append("、");
            }
        }
        // Every name, including your own, is followed by "、", so dropping the last character
        // removes the trailing one. For example, own name "Ann" with members "Bo" and "Cy" gives
        // "Ann、Bo、Cy", and with no members the result is "Ann".
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    //超过4个字符时截断显示
    public static String showMaxLenght(String msg) {
        // Length counts UTF-16 chars, so "abcdef" becomes "abcd...". Null, empty or
        // up-to-four-char strings come back unchanged.
        if (!TextUtils.isEmpty(msg) && msg.length() > 4) {
            msg = msg.substring(0, 4) + "...";
        }
        return msg;
    }

    //整理好友信息
    public static List<UserBean> getFriendData(String str) {
        List<UserBean> userBeans = new ArrayList<>();
        // Arrays are read in this key order, A to Z then "#", and appended one after another into
        // a single list.
        String[] datas = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        JSONObject data = null;
        // A key that is absent is skipped. If parsing fails, an exception is thrown and the loop stops. Members
        // added before that are kept and still sorted.
        try {
            data = new JSONObject(str);
            for (String key : datas) {
                if (!data.has(key)) continue;
                userBeans.addAll(GsonUtil.jsonToList(data.getJSONArray(key).toString(), UserBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (UserBean friend : userBeans) {
            // Pinyin is built from the display name with no separator and stored on each friend
            // for the sort that follows.
            friend.pinyin = Pinyin.toPinyin(friend.showName(), "");
        }
        // 根据a-z进行排序源数据
        Collections.sort(userBeans, new PinYinComparator());
        return userBeans;
    }

}
