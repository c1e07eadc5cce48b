package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.JsonObject;

import backend.Store.Apply;
import backend.Store.ChatRoom;
import backend.Store.Friend;
import backend.Store.Group;
import backend.Store.Marker;
import backend.Store.User;

import static backend.Sockets.entity;
import static backend.Sockets.str;
import static backend.Sockets.to;

/**
 * The IM module's Retrofit API (plain JSON): chat rooms, history, sessions, uploads, friends and
 * their requests, user cards, search, groups. The IM user id is the app user id; the single chat
 * of two friends has their friend record's id as its chat id.
 */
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
        b.onPlain("/group/intoSession", r -> history(r, m -> num(m, "type") == 2 && to(m).equals(r.need("fid", "会话不存在"))));
        b.onPlain("/group/record", this::groupHistory);
        b.onPlain("/marker/upload/file", this::upload);
        b.onPlain("/group/getSessions", this::sessions);
        b.onPlain("/group/setSessionTop", this::pin);
        b.onPlain("/group/delete", this::deleteSession);
        b.onPlain("/chatRoom/list", this::roomList);
        b.onPlain("/chatRoom/add", this::createRoom);
        b.onPlain("/user/userInfo/{id}/{token}", r -> userCard(caller(r), user(r.str("id")), null));
        b.onPlain("/user/getGroupUserInfo/{uid}/{gid}/{token}", r -> userCard(caller(r), user(r.str("uid")), group(r.str("gid"))));
        b.onPlain("/user/queryUserOrGroup", this::search);
        b.onPlain("/user/queryContacts", this::contacts);
        b.onPlain("/user/sendApp", this::sendApply);
        b.onPlain("/user/queryAppList", this::applyList);
        b.onPlain("/user/adoptApp", this::adoptApply);
        b.onPlain("/user/delFriend/{id}/{token}", this::deleteFriend);
        b.onPlain("/user/setRemark", this::remark);
        b.onPlain("/group/create", this::createGroup);
        b.onPlain("/group/list", this::groupList);
        b.onPlain("/group/detail", r -> groupRow(caller(r), group(r.str("id"))));
        b.onPlain("/group/users", this::groupUsers);
        b.onPlain("/user/queryAuthFromGroup/{gid}/{token}", r -> Store.map("role", role(group(r.str("gid")), caller(r).id)));
        b.onPlain("/group/invite", this::invite);
        b.onPlain("/group/examine", this::examine);
        b.onPlain("/group/removeGroup", this::removeMembers);
        b.onPlain("/group/update", this::renameGroup);
        b.onPlain("/group/setRemark/{gid}/{name}/{token}", this::groupAlias);
        b.onPlain("/group/abandon", this::transfer);
        b.onPlain("/group/setAdmin", this::setAdmins);
    }

    /** The member uids of a group, for the chat socket. */
    static Set<String> groupMembers(Store s, String gid) {
        Set<String> uids = new LinkedHashSet<>();
        for (Group g : s.groups) if (String.valueOf(g.id).equals(gid)) for (int id : g.members) uids.add(String.valueOf(id));
        return uids;
    }

    /** The two uids of the single chat whose chat id is a friend record id. */
    static Set<String> friendPair(Store s, String fid) {
        Set<String> uids = new LinkedHashSet<>();
        for (Friend f : s.friends) {
            if (String.valueOf(f.id).equals(fid)) {
                uids.add(String.valueOf(f.a));
                uids.add(String.valueOf(f.b));
            }
        }
        return uids;
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The signed-in user, by the token param or header, or the token in the path. */
    private User caller(Req r) {
        User u = r.userOrNull() != null ? r.userOrNull() : s.userByToken(r.str("token"));
        if (u == null) throw new Backend.Refusal(401, "请先登录", 200);
        return u;
    }

    private User user(String id) {
        User u = id.matches("\\d+") ? s.user(Integer.parseInt(id)) : null;
        if (u == null) throw Backend.refuse("用户不存在");
        return u;
    }

    /** The uids of a comma-joined list ("2,3"). */
    private static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String id : list.split(",")) if (id.trim().matches("\\d+")) out.add(Integer.parseInt(id.trim()));
        return out;
    }

    // ---- chat rooms

    /** A room's name and portrait: a community's (marker id) or one created here ("r1"). */
    private Map<String, Object> room(String id) {
        for (Marker m : s.markers) {
            if (m.manageType != 0 && String.valueOf(m.id).equals(id)) return Store.map("id", id, "roomName", m.name + "聊天室", "portrait", m.cover);
        }
        for (ChatRoom c : s.chatRooms) if (c.id.equals(id)) return Store.map("id", id, "roomName", c.roomName, "portrait", c.portrait);
        return null;
    }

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

    /** ChatRoomListBean: the rooms the caller joined, latest first, and a page of all rooms, most members first. */
    private Object roomList(Req r) {
        User me = r.userOrNull();
        List<Map<String, Object>> all = new ArrayList<>(), joined = new ArrayList<>();
        for (Marker m : s.markers) if (m.manageType != 0) all.add(room(String.valueOf(m.id)));
        for (ChatRoom c : s.chatRooms) all.add(room(c.id));
        all.sort((a, b) -> sockets.rooms.getOrDefault((String) b.get("id"), Set.of()).size()
                - sockets.rooms.getOrDefault((String) a.get("id"), Set.of()).size());
        if (me != null) for (String id : sockets.joined.getOrDefault(String.valueOf(me.id), List.of())) joined.add(room(id));
        return Store.map("join", joined, "page", pageOf(all, r, 15));
    }

    private Object createRoom(Req r) {
        caller(r);
        ChatRoom c = new ChatRoom();
        c.roomName = r.need("roomName", "聊天室名称不能为空");
        c.portrait = r.need("portrait", "聊天室头像不能为空");
        c.id = "r" + (s.chatRooms.size() + 1);
        s.chatRooms.add(c);
        return new Backend.Reply(null, c.id);
    }

    // ---- history and sessions

    private static Map<String, Object> pageOf(List<?> all, Req r, int defSize) {
        int page = r.page(), size = r.pageSize(defSize);
        return Store.map("rows", Store.slice(all, page, size), "currentPage", page, "pageSize", size, "total", all.size());
    }

    private static boolean shown(JsonObject m) {
        int type = num(m, "messageType");
        return !(m.has("iswithdraw") && m.get("iswithdraw").getAsBoolean()) && type != 0 && type != 3 && type != 7;
    }

    /** ChatMsgListBean: matching, not withdrawn messages, newest first; page 1 is the newest. */
    private Object history(Req r, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : sockets.messages) if (which.test(m) && shown(m)) rows.add(m);
        Collections.reverse(rows);
        return Store.map("page", pageOf(rows, r, 30));
    }

    private Object groupHistory(Req r) {
        String gid = r.need("gid", "群组不存在");
        String key = r.str("content");
        return history(r, m -> num(m, "type") == 3 && to(m).equals(gid)
                && (key.isEmpty() || (num(m, "messageType") == 1 && str(entity(m), "content").contains(key))));
    }

    /** The session id ("type-chatId", ChatBean types 1 single, 2 group, 4 room) of a message for the user, or null. */
    private String sessionOf(JsonObject m, int me) {
        int type = num(m, "type");
        String to = to(m);
        if (type == 2 && friendPair(s, to).contains(String.valueOf(me))) return "1-" + to;
        if (type == 3 && groupMembers(s, to).contains(String.valueOf(me))) return "2-" + to;
        if (type == 4 && sockets.joined.getOrDefault(String.valueOf(me), List.of()).contains(to)) return "4-" + to;
        return null;
    }

    private static String preview(JsonObject m) {
        switch (num(m, "messageType")) {
            case 2: return "[图片]";
            case 4: return "[语音]";
            case 5: return "[视频]";
            case 6: return "[文件]";
            default: return str(entity(m), "content");
        }
    }

    /** ChatBean rows: one per chat that has messages for the caller since they deleted it; pinned first, then latest first. */
    private Object sessions(Req r) {
        User me = caller(r);
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (int i = 0; i < sockets.messages.size(); i++) {
            JsonObject m = sockets.messages.get(i);
            String id = shown(m) ? sessionOf(m, me.id) : null;
            if (id == null || i < s.sessionsDeleted.getOrDefault(me.id + "|" + id, 0)) continue;
            last.remove(id);
            last.put(id, m);
            unread.put(id, str(m, "senderId").equals(String.valueOf(me.id)) ? 0 : unread.getOrDefault(id, 0) + 1);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            String id = e.getKey(), chatId = id.substring(2);
            int type = id.charAt(0) - '0';
            String name, portrait;
            if (type == 1) {
                Friend f = friend(chatId);
                User other = s.user(f.other(me.id));
                name = showName(me.id, f, other);
                portrait = other.avatar;
            } else if (type == 2) {
                Group g = group(chatId);
                name = g.groupName;
                portrait = g.portrait;
            } else {
                Map<String, Object> room = room(chatId);
                name = (String) room.get("roomName");
                portrait = (String) room.get("portrait");
            }
            boolean top = s.pinned.contains(me.id + "|" + id);
            rows.add(0, Store.map("id", id, "chatId", chatId, "type", type, "nickName", name, "portrait", portrait,
                    "content", preview(e.getValue()), "sessionTime", str(e.getValue(), "sendTime"),
                    "unReadNum", unread.get(id), "isTop", top ? 1 : 0));
        }
        rows.sort((a, b) -> (int) b.get("isTop") - (int) a.get("isTop"));
        return rows;
    }

    private Object pin(Req r) {
        String key = caller(r).id + "|" + r.need("id", "会话不存在");
        if (r.num("status", 0) == 1) s.pinned.add(key); else s.pinned.remove(key);
        return true;
    }

    private Object deleteSession(Req r) {
        String key = caller(r).id + "|" + r.need("id", "会话不存在");
        s.sessionsDeleted.put(key, sockets.messages.size());
        s.pinned.remove(key);
        return null;
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) throw Backend.refuse("请选择文件");
        return s.keep(r.files.get(0));
    }

    // ---- friends and requests

    private Friend friend(String id) {
        for (Friend f : s.friends) if (String.valueOf(f.id).equals(id)) return f;
        throw Backend.refuse("好友不存在");
    }

    private Friend friendOf(int me, int other) {
        for (Friend f : s.friends) if ((f.a == me && f.b == other) || (f.b == me && f.a == other)) return f;
        return null;
    }

    private static String remarkOf(int me, Friend f) {
        return f == null ? "" : f.a == me ? f.remarkA : f.remarkB;
    }

    private static String showName(int me, Friend f, User other) {
        String remark = remarkOf(me, f);
        return remark.isEmpty() ? other.nickName : remark;
    }

    /** A UserBean as the caller sees the user: id is their friend record's id when they are friends. */
    private Map<String, Object> userCard(User me, User u, Group g) {
        Friend f = friendOf(me.id, u.id);
        Map<String, Object> card = Store.map("id", String.valueOf(f != null ? f.id : u.id), "uid", String.valueOf(u.id),
                "name", u.phone, "nickName", u.nickName, "remark", remarkOf(me.id, f), "phone", u.phone, "portrait", u.avatar,
                "isFriend", u.id == me.id ? 0 : f != null ? 1 : 2, "isGroup", g != null && g.members.contains(u.id) ? 0 : 1);
        if (g != null) card.put("groupAlias", g.aliases.getOrDefault(u.id, ""));
        return card;
    }

    private Object search(Req r) {
        User me = caller(r);
        String key = r.str("name");
        if (key.isEmpty()) throw Backend.refuse("请输入搜索内容");
        List<Map<String, Object>> users = new ArrayList<>(), groups = new ArrayList<>();
        for (User u : s.users) {
            if (u.id == me.id || !(String.valueOf(u.id).equals(key) || u.phone.endsWith(key) || u.nickName.contains(key))) continue;
            users.add(Store.map("uid", String.valueOf(u.id), "loginName", u.nickName, "nickName", u.nickName, "portrait", u.avatar,
                    "isFrends", friendOf(me.id, u.id) != null ? 1 : 2));
        }
        for (Group g : s.groups) if (String.valueOf(g.id).equals(key) || g.groupName.contains(key)) groups.add(groupRow(me, g));
        return Store.map("user", users, "group", groups);
    }

    /** Contacts by the initial of their shown name (A–Z and "#", each present); isGroup 0 = already in the group gid. */
    private Object contacts(Req r) {
        User me = caller(r);
        Map<String, List<Map<String, Object>>> letters = new LinkedHashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) letters.put(String.valueOf(c), new ArrayList<>());
        letters.put("#", new ArrayList<>());
        String name = r.str("name"), gid = r.str("gid");
        Group g = gid.isEmpty() ? null : group(gid);
        for (Friend f : s.friends) {
            if (f.a != me.id && f.b != me.id) continue;
            User u = s.user(f.other(me.id));
            String shown = showName(me.id, f, u);
            if (!shown.contains(name)) continue;
            String initial = Pinyin.toPinyin(shown.charAt(0)).substring(0, 1).toUpperCase();
            letters.getOrDefault(initial, letters.get("#")).add(Store.map("uid", String.valueOf(u.id), "nickName", u.nickName,
                    "remark", remarkOf(me.id, f), "portrait", u.avatar, "isGroup", g != null && g.members.contains(u.id) ? 0 : 1));
        }
        return letters;
    }

    private Object sendApply(Req r) {
        User me = caller(r);
        User to = user(r.need("acceptId", "用户不存在"));
        if (to.id == me.id) throw Backend.refuse("不能添加自己为好友");
        if (friendOf(me.id, to.id) != null) throw Backend.refuse("对方已经是您的好友");
        Apply a = new Apply();
        a.id = s.nextId("apply", s.applies);
        a.applyId = me.id;
        a.acceptId = to.id;
        a.state = 2;
        a.describe = r.str("describe");
        a.applyName = me.nickName;
        a.portrait = me.avatar;
        s.applies.removeIf(old -> old.gid == 0 && old.applyId == me.id && old.acceptId == to.id && old.state == 2);
        s.applies.add(a);
        return null;
    }

    private Apply apply(Req r) {
        for (Apply a : s.applies) if (String.valueOf(a.id).equals(r.str("id"))) return a;
        throw Backend.refuse("申请不存在");
    }

    /** ApplyListBean: friend requests to the caller, and requests to join the groups that the caller manages; latest first. */
    private Object applyList(Req r) {
        User me = caller(r);
        List<Map<String, Object>> users = new ArrayList<>(), groups = new ArrayList<>();
        for (Apply a : s.applies) {
            User from = s.user(a.applyId);
            if (a.gid == 0 && a.acceptId == me.id) {
                users.add(0, Store.map("id", String.valueOf(a.id), "acceptId", String.valueOf(a.acceptId), "applyId", String.valueOf(a.applyId),
                        "applyName", a.applyName, "portrait", a.portrait, "describe", a.describe, "state", a.state));
            } else if (a.gid != 0 && role(group(String.valueOf(a.gid)), me.id) > 0) {
                groups.add(0, Store.map("id", String.valueOf(a.id), "applyId", String.valueOf(a.applyId), "nickName", from.nickName,
                        "groupName", group(String.valueOf(a.gid)).groupName, "portrait", from.avatar, "describe", a.describe, "state", a.state));
            }
        }
        return Store.map("user", pageOf(users, r, 15), "group", pageOf(groups, r, 15));
    }

    private Object adoptApply(Req r) {
        User me = caller(r);
        Apply a = apply(r);
        if (a.gid != 0 || a.acceptId != me.id) throw Backend.refuse("没有权限");
        if (a.state != 2) throw Backend.refuse("该申请已处理");
        a.state = r.num("state", 1) == 0 ? 0 : 1;
        if (a.state == 0 && friendOf(a.applyId, a.acceptId) == null) {
            Friend f = new Friend();
            f.id = s.nextId("friend", s.friends);
            f.a = a.applyId;
            f.b = a.acceptId;
            s.friends.add(f);
        }
        return null;
    }

    private Object deleteFriend(Req r) {
        User me = caller(r);
        Friend f = friend(r.str("id"));
        if (f.a != me.id && f.b != me.id) throw Backend.refuse("没有权限");
        s.friends.remove(f);
        return null;
    }

    private Object remark(Req r) {
        User me = caller(r);
        Friend f = friend(r.str("uid"));
        if (f.a == me.id) f.remarkA = r.str("name");
        else if (f.b == me.id) f.remarkB = r.str("name");
        else throw Backend.refuse("没有权限");
        return null;
    }

    // ---- groups

    private Group group(String id) {
        for (Group g : s.groups) if (String.valueOf(g.id).equals(id)) return g;
        throw Backend.refuse("群组不存在");
    }

    /** 2 owner, 1 admin, 0 member (or not in the group). */
    private static int role(Group g, int uid) {
        return g.ownerId == uid ? 2 : g.admins.contains(uid) ? 1 : 0;
    }

    private static Group manage(Group g, User me, int least) {
        if (!g.members.contains(me.id) || role(g, me.id) < least) throw Backend.refuse("没有权限");
        return g;
    }

    /** GroupDetailBean and GroupBean fields; isJoin 0 = the caller is a member. */
    private Map<String, Object> groupRow(User me, Group g) {
        return Store.map("id", String.valueOf(g.id), "gid", String.valueOf(g.id), "groupName", g.groupName, "groupCode", String.valueOf(g.id),
                "groupAlias", g.aliases.getOrDefault(me.id, ""), "portrait", g.portrait, "createTime", g.createTime,
                "isJoin", g.members.contains(me.id) ? 0 : 1);
    }

    private Object createGroup(Req r) {
        User me = caller(r);
        List<Integer> members = ids(r.str("userIds"));
        if (members.isEmpty()) throw Backend.refuse("请选择联系人");
        Group g = new Group();
        g.id = s.nextId("group", s.groups);
        g.groupName = r.need("groupName", "请输入群名称");
        g.ownerId = me.id;
        g.members.add(me.id);
        for (int id : members) if (friendOf(me.id, id) != null) g.members.add(id);
        s.groups.add(g);
        return new Backend.Reply(null, String.valueOf(g.id));
    }

    private Object groupList(Req r) {
        User me = caller(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Group g : s.groups) if (g.members.contains(me.id)) rows.add(groupRow(me, g));
        return pageOf(rows, r, 15);
    }

    /** Members: owner, admins, then the others; names as the caller sees them. */
    private Object groupUsers(Req r) {
        User me = caller(r);
        Group g = group(r.str("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : g.members) {
            Map<String, Object> row = userCard(me, s.user(id), g);
            row.put("gid", String.valueOf(g.id));
            row.put("isAdmin", role(g, id));
            rows.add(row);
        }
        rows.sort((a, b) -> (int) b.get("isAdmin") - (int) a.get("isAdmin"));
        return rows;
    }

    /** entryType "1": a member adds friends at once; "2": the caller asks to join (applyId is the caller). */
    private Object invite(Req r) {
        User me = caller(r);
        Group g = group(r.str("gid"));
        if (r.str("entryType").equals("1")) {
            manage(g, me, 0);
            for (int id : ids(r.str("applyId"))) if (friendOf(me.id, id) != null) g.members.add(id);
            return null;
        }
        if (g.members.contains(me.id)) throw Backend.refuse("您已在该群聊中");
        s.applies.removeIf(a -> a.gid == g.id && a.applyId == me.id && a.state == 0);
        Apply a = new Apply();
        a.id = s.nextId("apply", s.applies);
        a.gid = g.id;
        a.applyId = me.id;
        a.describe = r.str("describe");
        s.applies.add(a);
        return null;
    }

    private Object examine(Req r) {
        User me = caller(r);
        Apply a = apply(r);
        if (a.gid == 0) throw Backend.refuse("申请不存在");
        Group g = manage(group(String.valueOf(a.gid)), me, 1);
        if (a.state != 0) throw Backend.refuse("该申请已处理");
        a.state = r.num("status", 2) == 1 ? 1 : 2;
        if (a.state == 1) g.members.add(a.applyId);
        return null;
    }

    /** The owner removes anyone but themself; an admin removes plain members. */
    private Object removeMembers(Req r) {
        User me = caller(r);
        Group g = manage(group(r.str("gid")), me, 1);
        List<Integer> out = ids(r.str("uid"));
        for (int id : out) if (id == me.id || role(g, id) >= role(g, me.id)) throw Backend.refuse("没有权限");
        for (int id : out) {
            g.members.remove(id);
            g.admins.remove(id);
            g.aliases.remove(id);
        }
        return null;
    }

    private Object renameGroup(Req r) {
        manage(group(r.str("id")), caller(r), 1).groupName = r.need("groupName", "群聊名称不能为空");
        return null;
    }

    private Object groupAlias(Req r) {
        User me = caller(r);
        manage(group(r.str("gid")), me, 0).aliases.put(me.id, r.need("name", "昵称不能为空"));
        return null;
    }

    private Object transfer(Req r) {
        User me = caller(r);
        Group g = manage(group(r.str("id")), me, 2);
        int owner = r.num("groupOwnerId", 0);
        if (owner == me.id || !g.members.contains(owner)) throw Backend.refuse("请选择群成员");
        g.ownerId = owner;
        g.admins.remove(owner);
        return null;
    }

    /** The admins become exactly the members listed. */
    private Object setAdmins(Req r) {
        User me = caller(r);
        Group g = manage(group(r.str("gid")), me, 2);
        g.admins.clear();
        for (int id : ids(r.str("uid"))) if (g.members.contains(id) && id != g.ownerId) g.admins.add(id);
        return null;
    }
}
