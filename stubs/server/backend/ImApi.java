package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import backend.Store.Group;
import backend.Store.Marker;
import backend.Store.User;

import static backend.Sockets.entity;
import static backend.Sockets.str;
import static backend.Sockets.to;

/** The IM module's Retrofit API (plain JSON): chat rooms, history, sessions, uploads, user cards, groups. */
final class ImApi {
    private final Store s;
    private final Sockets sockets;

    ImApi(Store s, Sockets sockets) {
        this.s = s;
        this.sockets = sockets;
    }

    void register(Backend b) {
        b.onPlain("/marker/getChatRoomUsers", this::roomUsers);
        b.onPlain("/marker/chatRoomRecord/{id}", r -> history(r, m -> num(m, "type") == 4 && to(m).equals(r.str("id"))));
        b.onPlain("/group/intoSession", this::singleHistory);
        b.onPlain("/group/record", this::groupHistory);
        b.onPlain("/marker/upload/file", this::upload);
        b.onPlain("/group/getSessions", this::sessions);
        b.onPlain("/chatRoom/list", this::roomList);
        b.onPlain("/user/userInfo/{id}/{token}", r -> userCard(s.user(r.num("id", 0))));
        b.onPlain("/group/create", this::createGroup);
        b.onPlain("/group/list", this::groupList);
        b.onPlain("/group/detail", r -> groupRow(group(r.str("id"))));
        b.onPlain("/group/users", this::groupUsers);
        b.onPlain("/user/queryContacts", this::contacts);
    }

    /** The member uids of a group, for the chat socket. */
    static Set<String> groupMembers(Store s, String gid) {
        Set<String> uids = new LinkedHashSet<>();
        for (Group g : s.groups) if (String.valueOf(g.id).equals(gid)) for (int id : g.members) uids.add(String.valueOf(id));
        return uids;
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private User caller(Req r) {
        User u = r.userOrNull();
        if (u == null) throw new Backend.Refusal(401, "请先登录", 200);
        return u;
    }

    // ---- chat rooms

    private Object roomUsers(Req r) {
        String room = r.need("roomId", "聊天室不存在");
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : sockets.rooms.getOrDefault(room, Set.of())) {
            User u = s.user(Integer.parseInt(uid));
            Sockets.Mute m = sockets.muteOf(room, uid);
            boolean muted = sockets.muted(room, uid);
            users.add(Store.map("uid", uid, "serviceId", uid, "rid", room, "nickName", u == null ? "" : u.nickName,
                    "portrait", u == null ? "" : u.avatar, "forbiddenStatus", muted ? String.valueOf(m.status) : "0",
                    "forbiddenTime", muted ? m.until : "", "forbiddenDate", muted ? m.until : ""));
        }
        return Store.map("users", Store.slice(users, r.page(), r.pageSize(50)), "count", users.size());
    }

    private Object roomList(Req r) {
        User me = r.userOrNull();
        List<Map<String, Object>> all = new ArrayList<>(), joined = new ArrayList<>();
        for (Marker m : s.markers) {
            if (m.manageType == 0) continue;
            Map<String, Object> row = Store.map("id", String.valueOf(m.id), "roomName", m.name + "聊天室", "portrait", m.cover);
            all.add(row);
            if (me != null && sockets.rooms.getOrDefault(String.valueOf(m.id), Set.of()).contains(String.valueOf(me.id))) joined.add(row);
        }
        return Store.map("join", joined, "page", pageOf(all, r, 30));
    }

    // ---- history

    private static Map<String, Object> pageOf(List<?> all, Req r, int defSize) {
        int page = r.page(), size = r.pageSize(defSize);
        return Store.map("rows", Store.slice(all, page, size), "currentPage", page, "pageSize", size, "total", all.size());
    }

    /** ChatMsgListBean: matching, not withdrawn messages, newest first; page 1 is the newest. */
    private Object history(Req r, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : sockets.messages) {
            int type = num(m, "messageType");
            if (which.test(m) && !(m.has("iswithdraw") && m.get("iswithdraw").getAsBoolean()) && type != 0 && type != 3 && type != 7) rows.add(m);
        }
        Collections.reverse(rows);
        return Store.map("page", pageOf(rows, r, 30));
    }

    private Object singleHistory(Req r) {
        String other = r.need("fid", "会话不存在");
        User me = r.userOrNull();
        String mine = me == null ? null : String.valueOf(me.id);
        return history(r, m -> num(m, "type") == 2
                && (mine == null ? (str(m, "senderId").equals(other) || to(m).equals(other))
                : (str(m, "senderId").equals(mine) && to(m).equals(other)) || (str(m, "senderId").equals(other) && to(m).equals(mine))));
    }

    private Object groupHistory(Req r) {
        String gid = r.need("gid", "群组不存在");
        String key = r.str("content");
        return history(r, m -> num(m, "type") == 3 && to(m).equals(gid)
                && (key.isEmpty() || str(entity(m), "content").contains(key)));
    }

    /** ChatBean rows: one per peer, group or room the caller has messages with, latest first. */
    private Object sessions(Req r) {
        String me = String.valueOf(caller(r).id);
        Map<String, Map<String, Object>> byChat = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>(sockets.messages);
        Collections.reverse(all);
        for (JsonObject m : all) {
            int type = num(m, "type");
            String sender = str(m, "senderId"), chatId;
            if (type == 2 && sender.equals(me)) chatId = to(m);
            else if (type == 2 && to(m).equals(me)) chatId = sender;
            else if (type == 3 && groupMembers(s, to(m)).contains(me)) chatId = to(m);
            else continue;
            String key = type + ":" + chatId;
            if (byChat.containsKey(key)) continue;
            String name, portrait;
            if (type == 2) {
                User u = s.user(Integer.parseInt(chatId));
                name = u == null ? "" : u.nickName;
                portrait = u == null ? "" : u.avatar;
            } else {
                Group g = group(chatId);
                name = g.groupName;
                portrait = "";
            }
            String content = str(entity(m), "content");
            byChat.put(key, Store.map("id", key, "chatId", chatId, "type", type == 2 ? 1 : 2, "nickName", name, "portrait", portrait,
                    "content", content, "sessionTime", str(m, "sendTime"), "unReadNum", 0, "isTop", 0));
        }
        return new ArrayList<>(byChat.values());
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) throw Backend.refuse("请选择文件");
        return s.keep(r.files.get(0));
    }

    // ---- users and groups

    private Object userCard(User u) {
        if (u == null) throw Backend.refuse("用户不存在");
        return Store.map("id", String.valueOf(u.id), "uid", String.valueOf(u.id), "name", u.nickName, "nickName", u.nickName,
                "remark", "", "phone", u.phone, "portrait", u.avatar, "isFriend", 2, "isGroup", 0);
    }

    private Group group(String id) {
        for (Group g : s.groups) if (String.valueOf(g.id).equals(id)) return g;
        throw Backend.refuse("群组不存在");
    }

    private Map<String, Object> groupRow(Group g) {
        return Store.map("id", String.valueOf(g.id), "gid", String.valueOf(g.id), "groupName", g.groupName, "groupCode", String.valueOf(g.id),
                "groupAlias", "", "portrait", "", "createTime", g.createTime, "isJoin", 1);
    }

    private Object createGroup(Req r) {
        User me = caller(r);
        String name = r.need("groupName", "请输入群名称");
        Group g = new Group();
        g.id = s.nextId("group", s.groups);
        g.groupName = name;
        g.ownerId = me.id;
        g.members.add(me.id);
        for (String id : Arrays.asList(r.str("userIds").split(","))) {
            if (!id.isBlank() && s.user(Integer.parseInt(id.trim())) != null) g.members.add(Integer.parseInt(id.trim()));
        }
        s.groups.add(g);
        return new Backend.Reply(null, String.valueOf(g.id));
    }

    private Object groupList(Req r) {
        User me = caller(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Group g : s.groups) if (g.members.contains(me.id)) rows.add(groupRow(g));
        return pageOf(rows, r, 15);
    }

    private Object groupUsers(Req r) {
        Group g = group(r.str("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : g.members) {
            User u = s.user(id);
            if (u != null) rows.add(Store.map("uid", String.valueOf(id), "gid", String.valueOf(g.id), "nickName", u.nickName,
                    "portrait", u.avatar, "isAdmin", id == g.ownerId ? 2 : 0));
        }
        return rows;
    }

    /** Contacts by initial: the users the caller follows who follow back (A–Z and "#", each present). */
    private Object contacts(Req r) {
        User me = caller(r);
        Map<String, List<Map<String, Object>>> letters = new LinkedHashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) letters.put(String.valueOf(c), new ArrayList<>());
        letters.put("#", new ArrayList<>());
        String name = r.str("name");
        for (int id : s.follows.getOrDefault(me.id, Set.of())) {
            User u = s.user(id);
            if (u == null || !s.follows(u, me.id) || !u.nickName.contains(name)) continue;
            letters.get("#").add(Store.map("uid", String.valueOf(id), "nickName", u.nickName, "portrait", u.avatar, "isGroup", 1));
        }
        return letters;
    }
}
