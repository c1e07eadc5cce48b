package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.bean.message.MsgSendStatus;
import com.velratix.ryim.ui.activity.chat.adapter.ConversationAdapter;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomActivity;
import com.velratix.ryim.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The IM module com.velratix.ryim: chat rooms, single and group chats, friends and groups, against the /chat socket. */
public class ImTest extends AppTest {
    private Peer peer;

    @After
    public void closePeer() {
        if (peer != null) peer.ws.close(1000, "bye");
    }

    /** Another user's IM socket: it logs in, sends frames as that user, and keeps what reaches it. */
    static final class Peer extends WebSocketListener {
        final String uid;
        final WebSocket ws;
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        Peer(String uid) {
            this.uid = uid;
            ws = new OkHttpClient().newWebSocket(new Request.Builder().url(backend.url().replace("http", "ws") + "/chat").build(), this);
            ws.send("{\"id\":\"" + uid + "\",\"type\":1}");
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }

        /** A frame of this user to a chat (type 2 single, 3 group, 4 room), with a text body unless given one. */
        JsonObject frame(int type, String chatId, int messageType, String content) {
            JsonObject f = new JsonObject();
            f.addProperty("type", type);
            f.addProperty("senderId", uid);
            f.addProperty("senderName", "小红");
            f.addProperty("receiverId", chatId);
            f.addProperty("groupId", chatId);
            f.addProperty("msgId", UUID.randomUUID().toString());
            f.addProperty("messageType", messageType);
            f.addProperty("sendTime", "2024-12-20 10:00:00");
            JsonObject body = new JsonObject();
            body.addProperty("content", content);
            f.add("msgEntity", body);
            return f;
        }

        JsonObject send(JsonObject f) {
            ws.send(f.toString());
            return f;
        }

        /** The next frame that reaches this user and matches. */
        JsonObject next(Predicate<JsonObject> which) throws InterruptedException {
            for (JsonObject f; (f = frames.poll(5, TimeUnit.SECONDS)) != null; ) if (which.test(f)) return f;
            throw new AssertionError("no such frame reached user " + uid);
        }
    }

    /**
     * Logs in through the login screen, opens the mood screen that it leads to (it connects the IM
     * socket and names the user), then enters the chat room of community 3 from its details, which
     * gives the IM user id (community J11). Returns the chat room's Intent.
     */
    private static Intent imLogIn(String phone, String password) {
        Activity login = logIn(phone, password);
        start(EmotionSelectActivity.class, started(login));
        until("the user's name", () -> !UserUtils.getName().equals("没有昵称"));
        until("the IM socket", () -> RyIMManager.getInstance().getClient() != null && RyIMManager.getInstance().getClient().isOpen());
        CommunityDetailsActivity details = start(CommunityDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityDetailsActivity.class).putExtra("marker_id", 3));
        AppLauncher.swipeTo(details.findViewById(R.id.vp_container), 1);
        settle();
        until("the chat room tab", () -> shown(details, R.id.tv_join) != null && ((TextView) shown(details, R.id.tv_join)).getText().toString().equals("进入聊天室"));
        AppLauncher.tap(shown(details, R.id.tv_join));
        Intent[] room = new Intent[1];
        until("the chat room", () -> (room[0] = started(details)) != null);
        return room[0];
    }

    /** The data of an IM API answer, as the server gives it now. */
    private static JsonObject api(String pathAndQuery) throws java.io.IOException {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + pathAndQuery).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static View shown(Activity a, int id) {
        List<View> views = AppLauncher.shown(a.getWindow().getDecorView(), id);
        return views.isEmpty() ? null : views.get(0);
    }

    /** The rows of a chat (ConversationFragment's list) of the activity. */
    private static List<MessageBean> rows(Activity a) {
        RecyclerView list = (RecyclerView) AppLauncher.shown(a.getWindow().getDecorView(), R.id.recyclerview).get(1);
        return ((ConversationAdapter) list.getAdapter()).getData();
    }

    private static MessageBean row(Activity a, String content) {
        for (MessageBean m : rows(a)) if (content.equals(m.getMsgEntity().getContent())) return m;
        return null;
    }

    /** Types a text into the chat's input and sends it. */
    private static void say(Activity a, String text) {
        type(a, R.id.et_input_content, text);
        click(a, R.id.tv_input_send);
    }

    /** Jobs 1, 2, 3 (and 5, 10 in a room): connect, enter a community's room, talk with another member, leave. */
    @Test
    public void chatRoomEnterTalkLeave() throws Exception {
        Intent intent = imLogIn("86-13800000001", "123456");
        assertEquals("1", UserUtils.getUid());
        assertEquals("3", intent.getStringExtra("chatId"));
        ChatRoomActivity room = start(ChatRoomActivity.class, intent);
        assertEquals("王府井步行街聊天室", text(room, R.id.customheadlayout_title_text));
        until("me among the members", () -> text(room, R.id.tv_number).equals("1人"));

        peer = new Peer("2");
        JsonObject join = peer.frame(4, "3", 1, "小红加入了聊天室");
        join.addProperty("notice", "1");
        peer.send(join);
        until("the other member", () -> text(room, R.id.tv_number).equals("2人"));
        assertEquals("小红加入了聊天室", text(room, R.id.tv_msg));

        say(room, "大家好[微笑]");
        MessageBean mine = row(room, "大家好[微笑]");
        JsonObject got = peer.next(f -> f.has("msgEntity") && f.getAsJsonObject("msgEntity").get("content").getAsString().equals("大家好[微笑]"));
        assertEquals("1", got.get("senderId").getAsString());
        until("my message sent", () -> mine.getSentStatus() == MsgSendStatus.SENT);

        peer.send(peer.frame(4, "3", 1, "欢迎欢迎"));
        until("the other's message", () -> row(room, "欢迎欢迎") != null);

        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        settle();
        assertTrue(room.isFinishing());
        JsonObject leave = peer.next(f -> f.has("notice") && f.get("notice").getAsString().equals("2"));
        assertEquals("1", leave.get("senderId").getAsString());
        assertEquals(1, api("/marker/getChatRoomUsers?roomId=3").get("count").getAsInt());
    }
}
