package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The two WebSockets: /chat (IM: single, group and room chat, room join/leave notices, mutes) and
 * /AppWS/sosolive{markerId}/{userId} (live room barrage relayed to every socket of the marker).
 */
final class Sockets {
    private static final Pattern LIVE = Pattern.compile("/AppWS/sosolive(\\d+)/(-?\\d+)");

    /** A room member's mute state. */
    static final class Mute {
        int status;
        int minutes;
        String until = "";
    }

    private final Store s;
    /** IM socket → user id ("-1" until known) */
    private final Map<WebSocket, String> chatSockets = new LinkedHashMap<>();
    /** room id → member uids (joined by notice "1", left by notice "2") */
    final Map<String, Set<String>> rooms = new HashMap<>();
    /** uid → the rooms the user has joined, latest first */
    final Map<String, List<String>> joined = new HashMap<>();
    /** room id → uid → mute state */
    final Map<String, Map<String, Mute>> mutes = new HashMap<>();
    /** every chat frame kept for the history endpoints, in arrival order */
    final List<JsonObject> messages = new ArrayList<>();
    /** marker id → live socket → user id */
    private final Map<Integer, Map<WebSocket, Integer>> live = new HashMap<>();

    Sockets(Store s) {
        this.s = s;
    }

    MockResponse upgrade(String path) {
        if (path.equals("/chat")) return new MockResponse().withWebSocketUpgrade(new Chat());
        Matcher m = LIVE.matcher(path);
        if (m.matches()) return new MockResponse().withWebSocketUpgrade(new Live(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
        return null;
    }

    // ---- IM

    private final class Chat extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (s) {
                JsonObject frame;
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (!e.isJsonObject()) return;
                    frame = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                chatFrame(ws, frame);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            gone(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            gone(ws);
        }
    }

    /** A socket went away: when it was its user's last, the user leaves the rooms, as by a leave notice. */
    private void gone(WebSocket ws) {
        synchronized (s) {
            String uid = chatSockets.remove(ws);
            if (uid == null || chatSockets.containsValue(uid)) return;
            Store.User u = uid.matches("\\d+") ? s.user(Integer.parseInt(uid)) : null;
            for (Map.Entry<String, Set<String>> room : new ArrayList<>(rooms.entrySet())) {
                if (!room.getValue().contains(uid)) continue;
                JsonObject leave = new JsonObject();
                leave.addProperty("type", 4);
                leave.addProperty("senderId", uid);
                leave.addProperty("groupId", room.getKey());
                leave.addProperty("receiverId", room.getKey());
                leave.addProperty("messageType", 1);
                leave.addProperty("notice", "2");
                leave.addProperty("sendTime", Store.now());
                JsonObject body = new JsonObject();
                body.addProperty("content", (u == null ? "" : u.nickName) + "离开了聊天室");
                leave.add("msgEntity", body);
                roomNotice(room.getKey(), uid, "2", leave);
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Where a chat frame goes: its receiver, else its group (or room). */
    static String to(JsonObject f) {
        return str(f, "receiverId").isEmpty() ? str(f, "groupId") : str(f, "receiverId");
    }

    /** A frame's msgEntity object (a new empty one when it has none). */
    static JsonObject entity(JsonObject f) {
        return f.has("msgEntity") && f.get("msgEntity").isJsonObject() ? f.getAsJsonObject("msgEntity") : new JsonObject();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void chatFrame(WebSocket ws, JsonObject f) {
        int type = num(f, "type");
        String sender = str(f, "senderId");
        if (type == 1) {
            chatSockets.put(ws, str(f, "id"));
            return;
        }
        String bound = chatSockets.get(ws);
        if ((bound == null || bound.equals("-1")) && !sender.isEmpty()) chatSockets.put(ws, sender);
        String to = to(f);
        String notice = str(f, "notice");
        if (type == 4 && !notice.isEmpty()) {
            roomNotice(to, sender, notice, f);
            return;
        }
        if (type == 4 && num(f, "messageType") == 0) {
            mute(to, f);
            return;
        }
        if (type == 4 && muted(to, sender)) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("command", 25);
            refusal.addProperty("reason", "您已被禁言");
            ws.send(refusal.toString());
            return;
        }
        if (f.has("iswithdraw") && f.get("iswithdraw").getAsBoolean()) {
            for (JsonObject old : messages) if (str(old, "msgId").equals(str(f, "msgId"))) old.addProperty("iswithdraw", true);
        } else {
            messages.add(f);
        }
        Set<String> targets = new LinkedHashSet<>();
        targets.add(sender);
        if (type == 2) targets.addAll(ImApi.friendPair(s, to));
        if (type == 3) targets.addAll(ImApi.groupMembers(s, to));
        if (type == 4) targets.addAll(rooms.getOrDefault(to, Set.of()));
        sendTo(targets, f.toString());
    }

    private void roomNotice(String room, String sender, String notice, JsonObject f) {
        Set<String> members = rooms.computeIfAbsent(room, k -> new LinkedHashSet<>());
        if (notice.equals("1")) {
            members.add(sender);
            List<String> mine = joined.computeIfAbsent(sender, k -> new ArrayList<>());
            mine.remove(room);
            mine.add(0, room);
        }
        Set<String> targets = new LinkedHashSet<>(members);
        if (notice.equals("2")) members.remove(sender);
        targets.remove(sender);
        sendTo(targets, f.toString());
        // the sender's own echo carries its mute state in the room
        JsonObject echo = f.deepCopy();
        JsonObject entity = entity(echo);
        Mute m = muteOf(room, sender);
        entity.addProperty("forbiddenStatus", muted(room, sender) ? m.status : 0);
        entity.addProperty("forbiddenDate", m.until);
        echo.add("msgEntity", entity);
        sendTo(Set.of(sender), echo.toString());
    }

    Mute muteOf(String room, String uid) {
        return mutes.computeIfAbsent(room, k -> new HashMap<>()).computeIfAbsent(uid, k -> new Mute());
    }

    boolean muted(String room, String uid) {
        Mute m = muteOf(room, uid);
        if (m.status == 0) return false;
        if (m.minutes == -1) return true;
        return m.until.compareTo(Store.now()) > 0;
    }

    /**
     * Mute frame: msgEntity {forbiddenName, forbiddenStatus 0/1/2, forbiddenTime minutes (-1 permanent), uid}; the notice
     * that goes out names the muted user in forbiddenName.
     */
    private void mute(String room, JsonObject f) {
        JsonObject e = entity(f);
        String uid = str(e, "uid");
        if (uid.isEmpty()) return;
        Mute m = muteOf(room, uid);
        m.status = num(e, "forbiddenStatus");
        m.minutes = num(e, "forbiddenTime");
        m.until = m.status == 0 ? "" : m.minutes == -1 ? "2099-12-31 23:59:59"
                : Store.format(new java.util.Date(System.currentTimeMillis() + m.minutes * 60_000L));
        e.addProperty("forbiddenStatus", m.status);
        e.addProperty("forbiddenDate", m.until);
        Store.User target = uid.matches("\\d+") ? s.user(Integer.parseInt(uid)) : null;
        if (target != null) e.addProperty("forbiddenName", target.nickName);
        f.add("msgEntity", e);
        Set<String> targets = new LinkedHashSet<>(rooms.getOrDefault(room, Set.of()));
        targets.add(str(f, "senderId"));
        sendTo(targets, f.toString());
    }

    private void sendTo(Set<String> uids, String text) {
        for (Map.Entry<WebSocket, String> e : new ArrayList<>(chatSockets.entrySet())) {
            if (uids.contains(e.getValue())) e.getKey().send(text);
        }
    }

    // ---- live room barrage

    private final class Live extends WebSocketListener {
        private final int markerId, userId;

        Live(int markerId, int userId) {
            this.markerId = markerId;
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (s) {
                live.computeIfAbsent(markerId, k -> new LinkedHashMap<>()).put(ws, userId);
                liveSend(markerId, userId, "join", "进入了直播间");
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (s) {
                liveSend(markerId, userId, "message", text);
            }
        }

        /** The app closes the room's socket: the server closes its side too, and the user has left. */
        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, null);
            leave(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            leave(ws);
        }

        /** A viewer quits; the host's leaving ends the show. */
        private void leave(WebSocket ws) {
            synchronized (s) {
                Map<WebSocket, Integer> room = live.get(markerId);
                if (room == null || room.remove(ws) == null) return;
                Store.Live show = s.liveOf(markerId);
                if (show != null && show.on && show.userId == userId) {
                    show.on = false;
                    liveSend(markerId, userId, "stop", "结束了直播");
                } else {
                    liveSend(markerId, userId, "quit", "离开了直播间");
                }
            }
        }
    }

    /**
     * Sends a LivePlayBarrageBean to every socket of a room: {type, data{nickName, message, userId},
     * onlineUser[{userId, avatar, nickName}], onlineCount}.
     */
    void liveSend(int markerId, int userId, String type, String message) {
        Map<WebSocket, Integer> room = live.getOrDefault(markerId, Map.of());
        Store.User me = s.user(userId);
        List<Map<String, Object>> online = new ArrayList<>();
        for (int id : new LinkedHashSet<>(room.values())) {
            Store.User u = s.user(id);
            online.add(Store.map("userId", id, "avatar", u == null ? "" : u.avatar, "nickName", u == null ? "游客" : u.nickName));
        }
        String json = Backend.GSON.toJson(Store.map("type", type,
                "data", Store.map("userId", userId, "nickName", me == null ? "游客" : me.nickName, "message", message),
                "onlineUser", online, "onlineCount", online.size()));
        for (WebSocket ws : new ArrayList<>(room.keySet())) ws.send(json);
    }
}
