/*
 * Drives the chat module end to end under Robolectric. Each test logs in through the app's own
 * screens and then works its room, chat, friend and group screens. Meanwhile a second user, a Peer
 * with its own OkHttp WebSocket to the backend's /chat endpoint, sends frames and collects what
 * the server relays. Assertions read the app's views and message rows, and also the server's
 * state, either through its HTTP API or straight from backend.store(). The peer field is shared
 * within a test, and closePeer resets the backend after every test. Waiting goes through until and
 * settle, and through Peer.next, which idles the main looper while it polls.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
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
import com.velratix.ryim.ui.activity.chat.ChatActivity;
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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // QR codes are drawn and read
public class ImTest extends AppTest {
    /**
     * The second user's socket for the running test, or null while none has been made; peerSays
     * creates it on first use, and Peer and peerJoins replace it.
     */
    private Peer peer;

    /** Each test begins from the seeded server state: its chats, friends and groups are the seed's. */
    @After
    public void closePeer() {
        // 1000 is the WebSocket normal-closure code; the null check covers tests that never made a
        // peer.
        if (peer != null) peer.ws.close(1000, "bye");
        // As an @After method this runs after failed tests too, so users, friends and groups that
        // a test added to backend.store() never reach the next test.
        backend.reset();
    }

    /** Another user's IM socket: it logs in, sends frames as that user, and keeps what reaches it. */
    static final class Peer extends WebSocketListener {
        /**
         * Written into senderId of every frame this peer builds; the first frame sent also logs
         * this id in.
         */
        final String uid;
        final WebSocket ws;
        /**
         * OkHttp's listener thread fills this queue and next drains it on the test thread, hence a
         * thread-safe blocking queue; frames that next rejects are dropped, not put back.
         */
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        /**
         * newWebSocket returns before the handshake finishes; OkHttp queues the login frame and
         * any later sends and writes them in order once the socket opens.
         */
        Peer(String uid) {
            this.uid = uid;
            // String.replace rewrites every occurrence of http, so an http base becomes ws and an
            // https base becomes wss, with /chat appended.
            ws = new OkHttpClient().newWebSocket(new Request.Builder().url(backend.url().replace("http", "ws") + "/chat").build(), this);
            // A type 1 frame names this socket's user; no reply is awaited, so frames sent right
            // after rely on OkHttp keeping send order.
            ws.send("{\"id\":\"" + uid + "\",\"type\":1}");
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            // Each text frame is parsed as one JSON object; getAsJsonObject throws on the listener
            // thread for any other JSON, and such a frame never reaches the queue.
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }

        /** A frame of this user to a chat (type 2 single, 3 group, 4 room), with a text body unless given one. */
        JsonObject frame(int type, String chatId, int messageType, String content) {
            // The frame's type picks the chat kind, while messageType is the kind of message
            // inside it; the tests use 1 for text and 0 for mute notices.
            JsonObject f = new JsonObject();
            f.addProperty("type", type);
            f.addProperty("senderId", uid);
            // senderName is the same for every peer, whatever uid it logged in with.
            f.addProperty("senderName", "小红");
            // chatId goes into both receiverId and groupId, so one builder serves single chats,
            // groups and rooms, whichever field the type reads.
            f.addProperty("receiverId", chatId);
            f.addProperty("groupId", chatId);
            // A fresh random msgId per frame lets echo find the server's copy of exactly this
            // frame, and lets a test later resend the same object as a withdraw.
            f.addProperty("msgId", UUID.randomUUID().toString());
            f.addProperty("messageType", messageType);
            f.addProperty("sendTime", "2024-12-20 10:00:00");
            JsonObject body = new JsonObject();
            // With a null content, Gson's addProperty stores a JSON null; the mute tests build
            // such bodies and then add their own uid and forbidden fields.
            body.addProperty("content", content);
            f.add("msgEntity", body);
            return f;
        }

        JsonObject send(JsonObject f) {
            // The frame is serialised at the moment of sending, so later edits to the object only
            // affect a later send.
            ws.send(f.toString());
            // Returning the frame lets callers keep it, change fields and send it again.
            return f;
        }

        /** Sends a frame and waits for the server's echo of it. */
        JsonObject echo(JsonObject f) throws InterruptedException {
            // The id is read from the object as sent, before any waiting starts.
            String id = send(f).get("msgId").getAsString();
            // The match is by msgId alone, so whatever frame first carries that id counts as the
            // echo.
            return next(e -> e.has("msgId") && e.get("msgId").getAsString().equals(id));
        }

        /** The next frame that reaches this user and matches; the app's main looper runs meanwhile (30 s at most, on a loaded machine). */
        JsonObject next(Predicate<JsonObject> which) throws InterruptedException {
            // 600 rounds, each polling for at most 50 ms, make the 30 s limit; time spent idling
            // the looper comes on top of that.
            for (int i = 0; i < 600; i++) {
                // Runs the app's queued main-thread work on each round, so the app keeps reacting
                // while the test thread blocks here.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                // poll returns null when no frame arrives within 50 ms.
                JsonObject f = frames.poll(50, TimeUnit.MILLISECONDS);
                // A frame that fails the predicate is discarded, so no later call can match it;
                // tests must wait for frames in the order they need them.
                if (f != null && which.test(f)) return f;
            }
            throw new AssertionError("no such frame reached user " + uid);
        }
    }

    /**
     * Logs in through the login screen, opens the mood screen that it leads to (it connects the IM
     * socket and names the user), then enters the chat room of community 3 from its details, which
     * gives the IM user id (community J11). Returns the chat room, which has told the socket who
     * this is.
     */
    private static ChatRoomActivity imLogIn(String phone, String password) {
        // Delegates with hub false, so the content hub is not opened.
        return imLogIn(phone, password, false);
    }

    /** As above; first, as a manager would, the community's content hub, which gives the manager's kind (user_type). */
    private static ChatRoomActivity imLogIn(String phone, String password, boolean hub) {
        // EmotionSelectActivity is started from the intent that the login screen fired, with the
        // extras the app gave it.
        Activity login = logIn(phone, password);
        start(EmotionSelectActivity.class, started(login));
        // Waits until UserUtils no longer reports 没有昵称 as the name, so the screens opened next see
        // this user's name.
        until("the user's name", () -> !UserUtils.getName().equals("没有昵称"));
        // The client can still be null at this point, so it is checked before isOpen is called.
        until("the IM socket", () -> RyIMManager.getInstance().getClient() != null && RyIMManager.getInstance().getClient().isOpen());
        if (hub) {
            // Marker 3 is the same place as community 3 below; this screen is opened only to get
            // the manager's kind stored.
            start(com.telvenix.shuoshuosousou.activity.search.CoordinateDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    com.telvenix.shuoshuosousou.activity.search.CoordinateDetailsActivity.class).putExtra("markerId", 3).putExtra("name", "王府井步行街"));
            // Later screens read user_type from SPUtil, so the wait makes sure the value is
            // already 1 before the room opens.
            until("the manager's kind", () -> com.velratix.ryim.utils.SPUtil.getInt("user_type") == 1);
        }
        // Community 3's room is the room that the peer frames address with chat id 3.
        CommunityDetailsActivity details = start(CommunityDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityDetailsActivity.class).putExtra("marker_id", 3));
        // Page 1 of the view pager holds the chat room tab; settle lets its content load.
        AppLauncher.swipeTo(details.findViewById(R.id.vp_container), 1);
        settle();
        // findShown runs twice because the first call only rules out null before text reads the
        // button.
        until("the chat room tab", () -> findShown(details.getWindow().getDecorView(), R.id.tv_join) != null
                && text(findShown(details.getWindow().getDecorView(), R.id.tv_join)).equals("进入聊天室"));
        AppLauncher.tap(findShown(details.getWindow().getDecorView(), R.id.tv_join));
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final variables.
        Intent[] room = new Intent[1];
        // The intent is assigned inside the condition, so the wait ends with it already in hand.
        until("the chat room", () -> (room[0] = started(details)) != null);
        // The room starts from the intent the details screen fired, so it gets exactly the extras
        // the app passed.
        return start(ChatRoomActivity.class, room[0]);
    }

    /** Logs in as above and leaves the room again. */
    private static void imUser(String phone, String password) {
        // Back closes the room screen and settle runs its exit; the login stays, and the later
        // chat screens use it.
        AppLauncher.pressBack(imLogIn(phone, password));
        settle();
    }

    /** The data of an IM API answer, as the server gives it now. */
    private static JsonObject api(String pathAndQuery) throws java.io.IOException {
        // fetch sends a plain GET with no token; only the data object of the answer is returned,
        // so callers read fields such as count or page directly.
        return JsonParser.parseString(fetch(backend.url() + pathAndQuery)).getAsJsonObject().getAsJsonObject("data");
    }

    /** The rows of a chat (ConversationFragment's list) of the activity. */
    private static List<MessageBean> rows(Activity a) {
        // Several lists can share this id when screens or fragments are stacked, so the last one
        // shown is taken as the chat's.
        List<View> lists = AppLauncher.shown(a.getWindow().getDecorView(), R.id.recyclerview);
        // The cast fails if that list's adapter is not a ConversationAdapter; getData is read
        // afresh on every call, so polling sees rows added later.
        return ((ConversationAdapter) ((RecyclerView) lists.get(lists.size() - 1)).getAdapter()).getData();
    }

    private static MessageBean row(Activity a, String content) {
        // content.equals is used rather than the reverse, so rows with a null content are skipped;
        // the first match wins and null means no row.
        for (MessageBean m : rows(a)) if (content.equals(m.getMsgEntity().getContent())) return m;
        return null;
    }

    /** Types a text into the chat's input and sends it. */
    private static void say(Activity a, String text) {
        // The text goes through the input and its send button, so the row appears through the
        // app's own send path.
        type(a, R.id.et_input_content, text);
        click(a, R.id.tv_input_send);
    }

    /** Jobs 1, 2, 3 (and 5, 10 in a room): connect, enter a community's room, talk with another member, leave. */
    @Test
    public void chatRoomEnterTalkLeave() throws Exception {
        // Seed user 1's phone, as the next assertion confirms.
        ChatRoomActivity room = imLogIn("86-13800000001", "123456");
        assertEquals("1", UserUtils.getUid());
        assertEquals("王府井步行街聊天室", text(room, R.id.customheadlayout_title_text));
        // tv_number counts the room's members; 1人 means one person.
        until("me among the members", () -> text(room, R.id.tv_number).equals("1人"));

        peer = new Peer("2");
        // A type 4 frame to room 3 with notice 1 announces a join; notice 2 announces a leave,
        // which the test waits for at the end.
        JsonObject join = peer.frame(4, "3", 1, "小红加入了聊天室");
        join.addProperty("notice", "1");
        peer.send(join);
        until("the other member", () -> text(room, R.id.tv_number).equals("2人"));
        // tv_msg is the room's banner, and it shows the join text.
        assertEquals("小红加入了聊天室", text(room, R.id.tv_msg));

        say(room, "大家好[微笑]");
        // The row is read right after say and kept; its status changes on this same object, so the
        // later wait reads it through the kept reference.
        MessageBean mine = row(room, "大家好[微笑]");
        // The server relays the app's message to the peer, and senderId shows it came from user 1.
        JsonObject got = peer.next(f -> f.has("msgEntity") && f.getAsJsonObject("msgEntity").get("content").getAsString().equals("大家好[微笑]"));
        assertEquals("1", got.get("senderId").getAsString());
        until("my message sent", () -> mine.getSentStatus() == MsgSendStatus.SENT);

        // Frames sent after the join need no notice field; the text appears as a chat row.
        peer.send(peer.frame(4, "3", 1, "欢迎欢迎"));
        until("the other's message", () -> row(room, "欢迎欢迎") != null);

        AppLauncher.pressBack(room);
        settle();
        // isFinishing is already true once back has been handled, so no wait is needed.
        assertTrue(room.isFinishing());
        // Leaving makes the app send a notice 2 frame from user 1, which reaches the other member.
        JsonObject leave = peer.next(f -> f.has("notice") && f.get("notice").getAsString().equals("2"));
        assertEquals("1", leave.get("senderId").getAsString());
        // The count is read only after the leave frame arrived, so the server has already dropped
        // user 1 and only the peer remains.
        assertEquals(1, api("/marker/getChatRoomUsers?roomId=3").get("count").getAsInt());
    }

    /** The chat with a friend as UserInfoActivity opens it (chat id: their friend record). */
    private static ChatActivity chat(int chatType, String chatId, String name) {
        // chatType 2 is a single chat and 3 a group, as in the peer frames; chatId is the friend
        // record for a single chat and the group id for a group.
        return start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatId", chatId).putExtra("showName", name).putExtra("chatType", chatType));
    }

    /** Jobs 4, 5, 10, 11, 12: a single chat with history in pages, a text both ways, copy and withdraw on both sides; offline, a text fails. */
    @Test
    public void singleChatTalkHistoryCopyWithdraw() throws Exception {
        // imUser leaves the app logged in, with the IM socket open and no room on screen.
        imUser("86-13800000001", "123456");
        // Each of the 32 texts goes through echo, so all are on the server before the chat opens;
        // 32 is more than one page of 30.
        for (int i = 1; i <= 32; i++) peerSays(2, "旧消息" + i);
        ChatActivity chat = chat(2, "1", "小红");
        assertEquals("小红", text(chat, R.id.customheadlayout_title_text));
        // The first load gives the newest 30, messages 3 to 32, with 旧消息32 last at index 29.
        until("the newest page", () -> rows(chat).size() == 30);
        assertEquals("旧消息32", rows(chat).get(29).getMsgEntity().getContent());
        // The pull loads the older page: 30 + 2 = 32 rows, with 旧消息1 first at index 0.
        AppLauncher.pull(chat.findViewById(R.id.refreshlayout));
        until("the older page", () -> rows(chat).size() == 32);
        assertEquals("旧消息1", rows(chat).get(0).getMsgEntity().getContent());

        say(chat, "[微笑]你好");
        JsonObject mine = peer.next(f -> f.has("msgEntity") && f.getAsJsonObject("msgEntity").get("content").getAsString().equals("[微笑]你好"));
        // receiverId is the chat id the app was opened with, friend record 1, not the peer's user
        // id.
        assertEquals("1", mine.get("receiverId").getAsString());
        until("sent", () -> row(chat, "[微笑]你好").getSentStatus() == MsgSendStatus.SENT);

        // The frame is kept so that it can be resent later as a withdraw of this same msgId.
        JsonObject theirs = peer.send(peer.frame(2, "1", 1, "在吗"));
        until("the answer", () -> row(chat, "在吗") != null);

        holdRow(chat, "[微笑]你好");
        // The long press opened a popup window, and its copy item puts the text on the clipboard
        // and shows 已复制.
        tap(findShown(popupWindow(), R.id.tv_copy));
        assertEquals("已复制", toast());
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("[微笑]你好", clip.getPrimaryClip().getItemAt(0).getText().toString());

        holdRow(chat, "[微笑]你好");
        AppLauncher.tap(findShown(popupWindow(), R.id.tv_withdraw));
        // The app's withdraw goes out as a frame with iswithdraw true that carries the msgId of
        // the message being withdrawn.
        JsonObject withdrawn = peer.next(f -> f.has("iswithdraw") && f.get("iswithdraw").getAsBoolean());
        assertEquals(mine.get("msgId").getAsString(), withdrawn.get("msgId").getAsString());
        until("my row gone", () -> row(chat, "[微笑]你好") == null);

        // The peer withdraws its own message by sending the same frame again, now with iswithdraw
        // set.
        theirs.addProperty("iswithdraw", true);
        peer.send(theirs);
        until("their row gone", () -> row(chat, "在吗") == null);
        // 32 old texts plus one from each side make 34; a total of 32 shows that both withdrawn
        // messages left the session's history.
        JsonObject page = api("/group/intoSession?fid=1&pageNum=1&pageSize=30").getAsJsonObject("page");
        assertEquals(32, page.get("total").getAsInt());

        // closeBlocking returns only once the close has finished, so the next send meets a closed
        // client and fails.
        RyIMManager.getInstance().getClient().closeBlocking(); // the connection is lost
        say(chat, "还在吗");
        until("not sent", () -> row(chat, "还在吗").getSentStatus() == MsgSendStatus.FAILED);
    }

    /** Long-presses the bubble of a row of the chat. */
    private static void holdRow(Activity a, String content) {
        // Every shown bubble whose text matches is held; if none matches, nothing is held.
        for (View v : AppLauncher.shown(a.getWindow().getDecorView(), R.id.chat_item_content_text)) {
            if (((TextView) v).getText().toString().equals(content)) AppLauncher.hold(v);
        }
        // settle runs the work the long press posted, so the popup exists when the caller looks
        // for it.
        settle();
    }

    /** Taps the row of the shown popup window whose text is given. */
    private static void tapPopupRow(String text) {
        // Taps every matching row, not just the first, and settles so the tap's effect is in
        // place.
        for (View v : AppLauncher.shown(popupWindow(), R.id.tv_name)) if (text(v).equals(text)) AppLauncher.tap(v);
        settle();
    }

    /** What the picture selector hands back for a picked (cropped) file. */
    private static Intent picked(java.io.File file) {
        // Path and compress path point to the same file, so whichever one the app reads, it gets
        // that file.
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        // The list is wrapped in the result intent that the picture selector would hand back to
        // its caller.
        return com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(media)));
    }

    /** Ticks the device gallery's item in the picture selector that the chat opened, and hands the pick back. */
    private static String pick(Activity chat, int messageType) {
        // answer works the selector that the chat started: ticking the first row's box picks the
        // first listed gallery item, and ok hands it back.
        answer(chat, com.luck.picture.lib.PictureSelectorActivity.class, p -> {
            tapFirstRow(p, R.id.btnCheck);
            click(p, R.id.picture_tv_ok);
        });
        // The sent message is the list's last row, and its type must be the one expected, 2 for a
        // photo and 5 for a video here.
        MessageBean sent = rows(chat).get(rows(chat).size() - 1);
        assertEquals(messageType, sent.getMessageType());
        // The local path is returned so the test can compare that file's bytes with what the
        // server serves.
        return sent.getMsgEntity().getLocalPath();
    }

    /** The content of a file on the device, read as the server's answers are. */
    private static String content(String path) throws java.io.IOException {
        // Decoding as UTF-8 matches fetch, whose OkHttp string() uses UTF-8 unless the response
        // names another charset, so equal bytes give equal strings.
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static java.io.File file(java.io.File dir, String name, String content) throws java.io.IOException {
        // mkdirs creates the folder if it is missing; Files.write replaces any earlier file of
        // that name.
        dir.mkdirs();
        java.io.File f = new java.io.File(dir, name);
        // getBytes uses the default charset, and for ASCII text that is one byte per character, so
        // 3000 x's make 3000 bytes.
        java.nio.file.Files.write(f.toPath(), content.getBytes());
        return f;
    }

    private static JsonObject body(JsonObject frame) {
        // The body of a chat frame, where content, remoteUrl, size, duration and the mute fields
        // live.
        return frame.getAsJsonObject("msgEntity");
    }

    /** Jobs 4 (a group), 6, 7, 8, 9, 13: photo, video, voice and file go up and out to the members, and each opens. */
    @Test
    public void groupChatMedia() throws Exception {
        imUser("86-13800000001", "123456");
        // User 2 is a member of group 1, so the app's group messages reach this socket.
        peer = new Peer("2");
        ChatActivity chat = chat(3, "1", "胡同邻居");
        // Opens the panel of extra inputs whose photo, camera and file entries are used below.
        click(chat, R.id.iv_input_add);

        click(chat, R.id.rlPhoto);
        tapPopupRow("相册");
        String photo = pick(chat, 2);
        // messageType 2 marks a photo; it is sent to group 1.
        JsonObject image = peer.next(f -> f.has("messageType") && f.get("messageType").getAsInt() == 2);
        assertEquals("1", image.get("groupId").getAsString());
        // What the server serves at remoteUrl must equal the picked file, so the upload carried
        // the bytes whole.
        assertEquals(content(photo), fetch(body(image).get("remoteUrl").getAsString()));

        Thread.sleep(800); // the picture selector takes no second start within 800 ms
        click(chat, R.id.rlCamera);
        // This menu's gallery choice yields the video, type 5.
        tapPopupRow("从相册选择");
        String clip = pick(chat, 5);
        JsonObject video = peer.next(f -> f.has("messageType") && f.get("messageType").getAsInt() == 5);
        // The served clip is compared with DeviceGallery's file, the gallery item that was picked.
        assertEquals(content(DeviceGallery.video().getPath()), fetch(body(video).get("remoteUrl").getAsString()));

        // Placed at the root of external storage so that the file picker lists it.
        java.io.File doc = file(android.os.Environment.getExternalStorageDirectory(), "notes.txt", "x".repeat(3000));
        click(chat, R.id.rlFile);
        // The picker is started from the intent the chat fired, so it gets the chat's options.
        com.velratix.ryim.view.filepicker.ui.LFilePickerActivity picker = start(com.velratix.ryim.view.filepicker.ui.LFilePickerActivity.class, started(chat));
        for (View v : AppLauncher.shown(picker.getWindow().getDecorView(), R.id.tv_name)) if (((TextView) v).getText().toString().equals("notes.txt")) AppLauncher.tap(v);
        click(picker, R.id.btn_add);
        // receiveResult hands the picker's result code and data to the chat's onActivityResult, as
        // the system would when the picker finishes.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(picker.getIntent(), org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        JsonObject sentFile = peer.next(f -> f.has("messageType") && f.get("messageType").getAsInt() == 6);
        assertEquals("notes.txt", body(sentFile).get("displayName").getAsString());
        // The size reported is 3000, the byte count of the file that was written.
        assertEquals(3000, body(sentFile).get("size").getAsInt());

        click(chat, R.id.iv_input_voice);
        View voice = chat.findViewById(R.id.btn_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // A 500 ms hold is below the recorder's minimum, so no message is sent and the 录音时间太短
        // toast appears.
        AppLauncher.hold(voice, 500);
        settle();
        assertEquals("录音时间太短", toast());
        // A 3000 ms hold gives a voice message whose duration comes out as 3 seconds.
        AppLauncher.hold(voice, 3000);
        JsonObject sentVoice = peer.next(f -> f.has("messageType") && f.get("messageType").getAsInt() == 4);
        assertEquals(3, body(sentVoice).get("duration").getAsInt());
        // The newest row is the voice message, and its local recording must match the uploaded
        // file.
        assertEquals(content(rows(chat).get(rows(chat).size() - 1).getMsgEntity().getLocalPath()), fetch(body(sentVoice).get("remoteUrl").getAsString()));

        // Tapping the photo row opens PicturePreviewActivity, with the picked path as the only
        // item in its list extra.
        tapRow(chat, 2);
        Intent preview = started(chat);
        assertOpened(com.velratix.ryim.ui.activity.preview.PicturePreviewActivity.class, preview);
        assertEquals(List.of(photo), preview.getStringArrayListExtra("list"));
        // Starting each viewer with the chat's intent checks that it opens with what the chat
        // passed.
        start(com.velratix.ryim.ui.activity.preview.PicturePreviewActivity.class, preview);
        tapRow(chat, 5);
        Intent player = started(chat);
        assertEquals(clip, player.getStringExtra("videoPath"));
        start(com.velratix.ryim.ui.activity.preview.VideoPreviewActivity.class, player);
        // The file row opens an ACTION_VIEW intent; text/plain follows from the .txt name.
        tapRow(chat, 6);
        Intent view = started(chat);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        tapRow(chat, 4);
        // Tapping the voice row starts playback, which shows as an AnimationDrawable background on
        // the audio icon.
        assertTrue(chat.findViewById(R.id.ivAudio).getBackground() instanceof android.graphics.drawable.AnimationDrawable);
    }

    /** Taps the bubble of the chat's (last) row of a message type. */
    private static void tapRow(Activity a, int messageType) {
        // As in rows, the last shown list is the chat's.
        List<View> lists = AppLauncher.shown(a.getWindow().getDecorView(), R.id.recyclerview);
        RecyclerView list = (RecyclerView) lists.get(lists.size() - 1);
        View bubble = null;
        // Only attached child views are scanned, so the row must be laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The child's adapter position links the view to its MessageBean in rows.
            int position = list.getChildAdapterPosition(row);
            // A later match replaces an earlier one, so the lowest attached row of the type wins.
            if (rows(a).get(position).getMessageType() == messageType) bubble = row.findViewById(R.id.item_chat_layout);
        }
        tap(bubble);
    }

    /** The body of a file the server serves back. */
    private static String fetch(String url) throws java.io.IOException {
        // A new OkHttpClient per call; try-with-resources closes the response once the body is
        // read.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** 小红 (her socket from now on) says texts in her chat with 小明 (type 2) or in their group (3). */
    private void peerSays(int type, String... texts) throws InterruptedException {
        // Peer user 2 is made on first use and kept for the rest of the test.
        if (peer == null) peer = new Peer("2");
        // Chat id 1 serves both the single chat, friend record 1, and group 1; echo makes each
        // text reach the server before the next is sent.
        for (String text : texts) peer.echo(peer.frame(type, "1", 1, text));
    }

    /** Peer joins room 3. */
    private void peerJoins(String uid) throws InterruptedException {
        // Replaces any earlier peer with a socket for this user, which joins room 3 with a notice
        // 1 frame.
        peer = new Peer(uid);
        JsonObject join = peer.frame(4, "3", 1, "加入了聊天室");
        join.addProperty("notice", "1");
        peer.send(join);
        // Waits for the first frame with any notice field, so the join has been relayed before the
        // test goes on.
        peer.next(f -> f.has("notice"));
    }

    /** Job 14: a community's VIP manager mutes a member of its room for 5 minutes and lifts it again. */
    @Test
    public void muteManagement() throws Exception {
        // Seed user 2 logs in through the content hub so that the app treats them as the manager;
        // the peer below is user 1.
        ChatRoomActivity room = imLogIn("86-13800000002", "123456", true);
        peerJoins("1");
        until("two members", () -> text(room, R.id.tv_number).equals("2人"));
        // Tapping the member count opens the mute list, which the room starts.
        click(room, R.id.tv_number);
        Activity manage = start(com.velratix.ryim.ui.activity.chatroom.ForbiddenManagementActivity.class, started(room));
        // shownText gives an empty string while no row is shown, so this wait also covers the list
        // loading.
        until("the members", () -> shownText(manage, R.id.tv_forbidden).equals("禁言"));
        // Row 0 is user 1, the only member besides the manager, and its button offers durations in
        // a popup.
        tap(row(manage, R.id.tv_forbidden, 0));
        tapPopupRow("5分钟");
        // messageType 0 is the mute notice; its body names the user, the status and the name
        // shown.
        JsonObject muted = peer.next(f -> f.has("messageType") && f.get("messageType").getAsInt() == 0);
        assertEquals("1", body(muted).get("uid").getAsString());
        assertEquals(1, body(muted).get("forbiddenStatus").getAsInt());
        assertEquals("小明", body(muted).get("forbiddenName").getAsString());
        until("the mute shown", () -> shownText(manage, R.id.tv_forbidden).equals("解除禁言"));
        // A muted row shows the end of its mute after 禁言至：.
        assertTrue(shownText(manage, R.id.tv_time).startsWith("禁言至："));
        peer.send(peer.frame(4, "3", 1, "我还能说话吗"));
        // The server refuses a muted user's room message with command 25 and gives a reason.
        assertEquals("您已被禁言", peer.next(f -> f.has("command") && f.get("command").getAsInt() == 25).get("reason").getAsString());

        // Tapping the same button on a muted row lifts the mute at once, and the notice then
        // carries status 0.
        AppLauncher.tap(row(manage, R.id.tv_forbidden, 0));
        JsonObject lifted = peer.next(f -> f.has("messageType") && f.get("messageType").getAsInt() == 0);
        assertEquals(0, body(lifted).get("forbiddenStatus").getAsInt());
        until("the mute lifted", () -> shownText(manage, R.id.tv_forbidden).equals("禁言"));
    }

    /** The text of the first view of this id that is on screen ("" if none). */
    private static String shownText(Activity a, int id) {
        // Searches the whole window, so a view of this id anywhere on screen counts.
        View v = findShown(a.getWindow().getDecorView(), id);
        return v == null ? "" : text(v);
    }

    /** Job 15: being muted masks the input until the mute is lifted; a mute of another member (for good) leaves it alone. */
    @Test
    public void beingMuted() throws Exception {
        ChatRoomActivity room = imLogIn("86-13800000001", "123456");
        peerJoins("2");
        // A notice about user 3 with status 2 and time -1, the mute for good.
        JsonObject other = peer.frame(4, "3", 0, null);
        body(other).addProperty("uid", "3");
        body(other).addProperty("forbiddenStatus", 2);
        body(other).addProperty("forbiddenTime", -1);
        peer.send(other);
        until("the banner", () -> text(room, R.id.tv_msg).equals("老王被禁言"));
        // Another member's mute changes only the banner; the input mask stays gone.
        assertEquals(View.GONE, room.findViewById(R.id.view).getVisibility());

        JsonObject mute = peer.frame(4, "3", 0, null);
        // uid 1 is the logged-in user, so this notice mutes them with status 1 and time 1.
        body(mute).addProperty("uid", "1");
        body(mute).addProperty("forbiddenStatus", 1);
        body(mute).addProperty("forbiddenTime", 1);
        peer.send(mute);
        until("the mask", () -> room.findViewById(R.id.view).getVisibility() == View.VISIBLE);
        assertEquals("小明被禁言", text(room, R.id.tv_msg));
        // While muted, the voice button's text ends with 解封 instead of the usual prompt.
        assertTrue(text(room, R.id.btn_voice).endsWith("解封"));
        // The same frame, with its same msgId, is sent again with status 0 and time 0 to lift the
        // mute.
        body(mute).addProperty("forbiddenStatus", 0);
        body(mute).addProperty("forbiddenTime", 0);
        peer.send(mute);
        until("the mask lifted", () -> room.findViewById(R.id.view).getVisibility() == View.GONE);
        assertEquals("小明被解除禁言", text(room, R.id.tv_msg));
        // Once the mute is lifted, the voice button is back to its usual text.
        assertEquals("按住 说话", text(room, R.id.btn_voice));
    }

    /** The start command's host of a fragment that nothing in the app hosts. */
    private static AppLauncher.FragmentHost host(Class<?> fragment) {
        // AppLauncher.FragmentHost reads the fragment's class name from the fragment extra and
        // hosts it.
        return start(AppLauncher.FragmentHost.class, new Intent(RuntimeEnvironment.getApplication(), AppLauncher.FragmentHost.class)
                .putExtra("fragment", fragment.getName()));
    }

    /** Job 16 (and 10's list reload): the conversations with unread counts, new messages, local search, pin, delete, open. */
    @Test
    public void conversationList() throws Exception {
        imUser("86-13800000001", "123456");
        peerSays(2, "你好小明");
        peerSays(3, "群里有人吗");
        Activity msg = host(com.velratix.ryim.ui.activity._msg.MsgFragment.class);
        // The group is listed first, then the single chat, and each has one unread message.
        until("the conversations", () -> texts(msg, R.id.tv_title).equals(List.of("胡同邻居", "小红")));
        assertEquals(List.of("1", "1"), texts(msg, R.id.tv_msg_num));

        // A new message in the single chat moves it to the top, with 2 unread.
        peer.send(peer.frame(2, "1", 1, "[图片]"));
        until("the list reloaded", () -> texts(msg, R.id.tv_title).get(0).equals("小红") && texts(msg, R.id.tv_msg_num).get(0).equals("2"));

        // Search filters the list locally, and an empty query brings back both rows.
        type(msg, R.id.et_search, "胡同");
        settle();
        assertEquals(List.of("胡同邻居"), texts(msg, R.id.tv_title));
        type(msg, R.id.et_search, "");
        settle();

        // Row 1, the group, is pinned and moves to the top; row 0, now the group, is then
        // unpinned.
        rowMenu(msg, 1, "置顶");
        until("the group pinned", () -> "已置顶".equals(toast()) && texts(msg, R.id.tv_title).get(0).equals("胡同邻居"));
        rowMenu(msg, 0, "取消置顶");
        until("the group unpinned", () -> "已取消置顶".equals(toast()) && texts(msg, R.id.tv_title).get(0).equals("小红"));

        rowMenu(msg, 1, "删除");
        // Deleting asks for confirmation in a dialog.
        tapLabel(dialogWindow(), "确定", 0);
        until("the group's conversation gone", () -> texts(msg, R.id.tv_title).equals(List.of("小红")));

        tap(row(msg, R.id.root, 0));
        Intent chat = started(msg);
        // Opening a conversation starts a single chat with chat id 1 and chatType 2.
        assertOpened(ChatActivity.class, chat);
        assertEquals("1", chat.getStringExtra("chatId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    /** Taps an item of the swipe menu of a conversation row (as after a swipe to the left). */
    private static void rowMenu(Activity a, int row, String item) {
        // The menu items sit under the grandparent of the row's root view, so the label is looked
        // up from there and tapped without a swipe.
        tapLabel((View) row(a, R.id.root, row).getParent().getParent(), item, 0);
    }

    /** An IM API call with a JSON body as the signed-in user. */
    private static JsonObject post(String path, String json) throws java.io.IOException {
        // The literal TOKEN in the JSON is replaced by the user's token, so callers must include
        // it where the token belongs.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(json.replace("TOKEN", UserUtils.getToken()), okhttp3.MediaType.parse("application/json"));
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + path).post(body).build()).execute()) {
            // The whole answer is returned, not only its data, unlike api.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Job 18: the rooms the user joined and the hot rooms above the conversations; past seven, the whole list. */
    @Test
    public void browseChatRooms() throws Exception {
        imUser("86-13800000001", "123456");
        // Six rooms are added on top of the seeded ones, so the room list ends up with 8 rooms.
        for (int i = 1; i <= 6; i++) post("/chatRoom/add", "{\"roomName\":\"房间" + i + "\",\"portrait\":\"p.png\",\"token\":\"TOKEN\"}");
        Activity msg = host(com.velratix.ryim.ui.activity._msg.MsgFragment.class);
        // Page 0 of view_root shows the joined rooms and the hot rooms.
        AppLauncher.swipeTo(msg.findViewById(R.id.view_root), 0);
        settle();
        View lately = msg.findViewById(R.id.recycler_lately), hot = msg.findViewById(R.id.recycler_hot);
        // The more tile appears once the hot rooms exceed what the strip shows.
        until("the rooms", () -> AppLauncher.shown(hot, R.id.iv_more).size() == 1);
        assertEquals(List.of("王府井步行街聊天室"), texts(lately, R.id.tv_name));
        assertEquals(8, texts(hot, R.id.tv_name).size()); // seven rooms and the "more" tile

        tap(AppLauncher.shown(hot, R.id.iv_more).get(0));
        Intent more = started(msg);
        // type 1 asks the list screen for every room.
        assertEquals(1, more.getIntExtra("type", -1));
        Activity list = start(com.velratix.ryim.ui.activity.chatroom.ChatRoomListActivity.class, more);
        until("every room", () -> texts(list, R.id.tv_name).size() == 8);
        tapLabel(list.getWindow().getDecorView(), "房间6", 0);
        Intent room = started(list);
        assertOpened(ChatRoomActivity.class, room);
        // The server gives created rooms ids such as r6 for the sixth one added.
        assertEquals("r6", room.getStringExtra("chatId"));
        assertEquals("房间6", room.getStringExtra("showName"));
    }

    /** Jobs 17, 19: the "more" menu opens its four screens; a room is created with a name and a picture, refused without. */
    @Test
    public void moreMenuCreateChatRoom() throws Exception {
        imUser("86-13800000001", "123456");
        Activity msg = host(com.velratix.ryim.ui.activity._msg.MsgFragment.class);
        // Entries and screens pair by index, one menu item for each screen.
        int[] entries = {R.id.linear_add_friend, R.id.tv_create_group, R.id.tv_scan, R.id.tv_create_chatroom};
        Class<?>[] screens = {com.velratix.ryim.ui.activity.search.SearchActivity.class, com.velratix.ryim.ui.activity.group.GroupSelectUserActivity.class,
                com.velratix.ryim.view.zxing.ui.ZXingScanActivity.class, com.velratix.ryim.ui.activity.chatroom.ChatRoomCreateActivity.class};
        Intent opened = null;
        for (int i = 0; i < entries.length; i++) {
            Thread.sleep(500); // the menu button takes no second tap within a moment
            click(msg, R.id.customheadlayout_right_img1);
            tap(findShown(popupWindow(), entries[i]));
            opened = started(msg);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Only the group entry, index 1, also carries a name extra, 创建群聊.
            if (i == 1) assertEquals("创建群聊", opened.getStringExtra("name"));
        }

        // The last intent opened, for ChatRoomCreateActivity, is reused to start the create
        // screen.
        Activity create = start(com.velratix.ryim.ui.activity.chatroom.ChatRoomCreateActivity.class, opened);
        click(create, R.id.tv_create);
        // A room name is checked first, then its picture.
        assertEquals("聊天室名称不能为空", toast());
        type(create, R.id.et_content, "遛弯儿的人");
        click(create, R.id.tv_create);
        assertEquals("聊天室头像不能为空", toast());
        click(create, R.id.frame_carame);
        tapLabel(dialogWindow(), "从相册选择", 0);
        // started(create) is the intent that the dialog's gallery choice fired; it is answered
        // with RESULT_OK and picked's data.
        org.robolectric.Shadows.shadowOf(create).receiveResult(started(create), Activity.RESULT_OK, picked(file(create.getExternalCacheDir(), "room.png", "PNGDATA")));
        settle();
        click(create, R.id.tv_create);
        Intent[] room = new Intent[1];
        until("the new room", () -> (room[0] = started(create)) != null);
        assertEquals("遛弯儿的人", room[0].getStringExtra("showName"));
        // After creating the room, the screen opens it and finishes itself.
        assertTrue(create.isFinishing());
        JsonObject rooms = api("/chatRoom/list?pageNum=1&pageSize=15").getAsJsonObject("page");
        // On the server's first page the new room is row index 2, and its id must match the chat
        // id that was opened.
        assertEquals(room[0].getStringExtra("chatId"), rooms.getAsJsonArray("rows").get(2).getAsJsonObject().get("id").getAsString());
    }

    /** Edits the text of an EditInfoActivity that the screen started, and confirms it with the header's right text. */
    private static Activity edit(Activity from, String text) {
        // Starts the editor from the intent that the screen fired, so it edits the field that
        // screen chose.
        Activity edit = start(com.velratix.ryim.ui.activity.edit.EditInfoActivity.class, started(from));
        type(edit, R.id.et_content, text);
        // The header's right text confirms; the screen closes only when the save works.
        click(edit, R.id.customheadlayout_title_right);
        return edit;
    }

    /** Jobs 20, 22, 23 (remark): the friend list by initials, its headers and search, a friend's card, a remark, deleting the friend. */
    @Test
    public void friendsProfileRemark() throws Exception {
        imUser("86-13800000001", "123456");
        // A second friend record, id 2, is added before the list loads.
        backend.store().friends.add(friend(2, 1, 3));
        Activity friends = host(com.velratix.ryim.ui.activity._friend.FriendFragment.class);
        until("the friends", () -> texts(friends, R.id.tv_name).equals(List.of("老王", "小红")));
        // One header per initial of the names shown, L and X.
        assertEquals(List.of("L", "X"), texts(friends, R.id.tv_title));
        click(friends, R.id.linear_new);
        assertOpened(com.velratix.ryim.ui.activity.apply.ApplyActivity.class, started(friends));
        click(friends, R.id.linear_group);
        assertOpened(com.velratix.ryim.ui.activity.group.GroupListActivity.class, started(friends));
        click(friends, R.id.customheadlayout_right_img1);
        assertOpened(com.velratix.ryim.ui.activity.search.SearchActivity.class, started(friends));

        type(friends, R.id.et_search, "小红");
        settle();
        assertEquals(List.of("小红"), texts(friends, R.id.tv_name));
        // With the search showing one friend, the first item is that friend.
        click(friends, R.id.relative_item);
        Intent card = started(friends);
        // The card is started with the friend's user id.
        assertEquals("2", card.getStringExtra("id"));

        Activity info = start(com.velratix.ryim.ui.activity.info.UserInfoActivity.class, card);
        until("the card", () -> text(info, R.id.tv_name).equals("小红"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_sendMsg).getVisibility());
        // A friend's card offers a message and no add button.
        assertEquals(View.GONE, info.findViewById(R.id.tv_addUser).getVisibility());
        click(info, R.id.tv_sendMsg);
        Intent chat = started(info);
        // The message button opens the chat by friend record 1, not by user id 2.
        assertEquals("1", chat.getStringExtra("chatId"));
        click(info, R.id.tv_remark);
        Activity edit = edit(info, "文文");
        until("the remark saved", () -> edit.isFinishing());
        assertEquals("操作成功", toast());
        assertEquals("文文", text(info, R.id.tv_remark));
        type(friends, R.id.et_search, "");
        // With the remark 文文 the friend is sorted under W instead of X.
        until("the friend under W", () -> texts(friends, R.id.tv_title).equals(List.of("L", "W")));

        click(info, R.id.tv_delete);
        tapLabel(dialogWindow(), "确定", 0);
        // Deleting the friend closes the card and leaves only one friend.
        until("the friend gone", () -> info.isFinishing() && texts(friends, R.id.tv_name).equals(List.of("老王")));
    }

    /** A reload of the friends while a search shows keeps the search, and a tap opens the friend shown. */
    @Test
    public void friendsReloadKeepsSearch() throws Exception {
        imUser("86-13800000001", "123456");
        backend.store().friends.add(friend(2, 1, 3));
        Activity friends = host(com.velratix.ryim.ui.activity._friend.FriendFragment.class);
        type(friends, R.id.et_search, "小红");
        until("the match", () -> texts(friends, R.id.tv_name).equals(List.of("小红")));
        // The pull reloads from the server while the query 小红 is still typed in.
        AppLauncher.pull(friends.findViewById(R.id.refreshlayout));
        settle();
        assertEquals(List.of("小红"), texts(friends, R.id.tv_name));
        click(friends, R.id.relative_item);
        // The tap opens the friend shown, user 2, not the first friend of the full list.
        assertEquals("2", started(friends).getStringExtra("id"));
    }

    /** Types a word into the search box and presses the keyboard's search key. */
    private static void search(Activity a, String word) {
        // type fills the box, and the editor action fires the screen's search as the keyboard's
        // search key would.
        type(a, R.id.et_search, word);
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    private static backend.Store.Friend friend(int id, int a, int b) {
        // Builds a Friend record with the id and the fields a and b as given.
        backend.Store.Friend f = new backend.Store.Friend();
        f.id = id;
        f.a = a;
        f.b = b;
        return f;
    }

    /** Jobs 21, 22, 23 (friend request): users and groups found by a word; a stranger's card asks to be added. */
    @Test
    public void searchAndAskFriend() throws Exception {
        imUser("86-13800000001", "123456");
        Activity search = start(com.velratix.ryim.ui.activity.search.SearchActivity.class, null);
        search(search, "没有这个人");
        // A word that matches no one shows the empty view.
        until("nothing found", () -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        search(search, "老");
        until("the user", () -> texts(search, R.id.tv_name).equals(List.of("老王")));
        // Only users match 老, so the group section stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.group_view).getVisibility());
        click(search, R.id.iv_head);
        Intent card = started(search);
        Activity info = start(com.velratix.ryim.ui.activity.info.UserInfoActivity.class, card);
        // A stranger's card offers the add button and no message button.
        until("a stranger's card", () -> info.findViewById(R.id.tv_addUser).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.tv_sendMsg).getVisibility());
        click(info, R.id.tv_addUser);
        Activity ask = edit(info, "我是小明");
        until("the request sent", () -> ask.isFinishing());
        assertEquals("已发出申请", toast());
        backend.Store.Apply sent = backend.store().applies.get(backend.store().applies.size() - 1);
        // The request goes to user 3 and carries the typed text.
        assertEquals(3, sent.acceptId);
        assertEquals("我是小明", sent.describe);
        assertEquals(2, sent.state);

        search(search, "胡同");
        until("the group", () -> search.findViewById(R.id.group_view).getVisibility() == View.VISIBLE);
        // The word 胡同 matches only a group, so the user section is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.user_view).getVisibility());
    }

    /** Job 24: a friend request and a request to join my group, agreed and refused. */
    @Test
    public void handleRequests() throws Exception {
        imUser("86-13800000001", "123456");
        Activity apply = start(com.velratix.ryim.ui.activity.apply.ApplyActivity.class, null);
        until("the friend request", () -> texts(apply, R.id.tv_name).contains("老王"));
        // The request's remark is shown with the 备注: prefix.
        assertTrue(texts(apply, R.id.tv_remark).contains("备注: 我是老王"));
        tapLabel(apply.getWindow().getDecorView(), "同意", 0);
        until("the friend added", () -> texts(apply, R.id.tv_result).contains("已添加"));
        // Agreeing adds a friend record on the server, making 2.
        assertEquals(2, backend.store().friends.size());

        // Page 1 of the pager lists group join requests.
        AppLauncher.swipeTo(apply.findViewById(R.id.viewpager), 1);
        settle();
        until("the group request", () -> texts(apply, R.id.tv_name).contains("老王 申请加入 胡同邻居"));
        tapLabel(apply.getWindow().getDecorView(), "拒绝", 0);
        until("the request refused", () -> texts(apply, R.id.tv_result).contains("已拒绝"));
        // Refusing leaves user 3 out of group 1.
        assertFalse(backend.store().groups.get(0).members.contains(3));
    }

    /** Jobs 30, 23 (join request): a group seen by someone outside it, who asks to join. */
    @Test
    public void groupAsOutsider() throws Exception {
        // Seed user 3, who is not in group 1.
        imUser("86-13800000003", "abc123");
        Activity search = start(com.velratix.ryim.ui.activity.search.SearchActivity.class, null);
        search(search, "胡同");
        until("the group", () -> texts(search, R.id.tv_name).equals(List.of("胡同邻居")));
        // For an outsider the group's button reads 加入.
        assertEquals("加入", text(search, R.id.tv_btn));
        click(search, R.id.iv_head);
        Activity group = start(com.velratix.ryim.ui.activity.info.GroupInfoActivity.class, started(search));
        until("the members", () -> text(group, R.id.tv_num).equals("2人"));
        // The first name shown is skipped; the next two are the members.
        assertEquals(List.of("小明", "小红"), texts(group, R.id.tv_name).subList(1, 3));
        // An outsider gets the join request button.
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_apply).getVisibility());
        click(group, R.id.tv_apply);
        Activity ask = edit(group, "想加入");
        until("the request sent", () -> ask.isFinishing());
        assertEquals("已发出申请", toast());
        backend.Store.Apply sent = backend.store().applies.get(backend.store().applies.size() - 1);
        // The request names group 1.
        assertEquals(1, sent.gid);
        assertEquals("想加入", sent.describe);
    }

    /** Adds users 10.. to the server, as members of group 1. */
    private static void moreMembers(int n) {
        for (int i = 0; i < n; i++) {
            backend.Store.User u = new backend.Store.User();
            // Ids run from 10 up: n = 14 gives ids 10 to 23.
            u.id = 10 + i;
            // i = 0 gives 86-1390000 followed by 1000.
            u.phone = "86-1390000" + (1000 + i);
            u.nickName = "邻居" + i;
            backend.store().users.add(u);
            // Each new user is also added to the first group's members.
            backend.store().groups.get(0).members.add(u.id);
        }
    }

    /** The group details of group 1, as the group chat's second header icon opens them. */
    private static Activity groupDetail() {
        ChatActivity chat = chat(3, "1", "胡同邻居");
        // The second header icon starts the group details.
        click(chat, R.id.customheadlayout_right_img2);
        Activity detail = start(com.velratix.ryim.ui.activity.group.GroupDetailActivity.class, started(chat));
        until("the group", () -> groupName(detail).equals("胡同邻居"));
        return detail;
    }

    private static String groupName(Activity detail) {
        // Reads the name under relative_name, since tv_name also appears in the member tiles.
        return ((TextView) detail.findViewById(R.id.relative_name).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Jobs 25, 26, 27, 29, 31, 22 (removal): my groups, the details and their settings, the QR code, history search, all members. */
    @Test
    public void groupDetailsAndSettings() throws Exception {
        imUser("86-13800000001", "123456");
        // Three group messages, two with 集市, for the history search.
        peerSays(3, "今天胡同里有集市", "晚上吃什么", "集市几点开始");
        // The 2 seeded members plus 14 make 16.
        moreMembers(14);

        Activity groups = start(com.velratix.ryim.ui.activity.group.GroupListActivity.class, null);
        until("my groups", () -> texts(groups, R.id.tv_name).equals(List.of("胡同邻居")));
        click(groups, R.id.tv_name);
        assertEquals("1", started(groups).getStringExtra("chatId"));

        Activity detail = groupDetail();
        until("the members", () -> texts(detail, R.id.tv_name).size() == 16); // 13 of 16 members, the +/- tiles, the group name
        // The manage entry shows because user 1 manages this group.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.frame_manage).getVisibility());
        click(detail, R.id.tv_more);
        Activity all = start(com.velratix.ryim.ui.activity.group.GroupUsersActivity.class, started(detail));
        // The title counts all 16 members.
        assertEquals("群成员(16)", text(all, R.id.customheadlayout_title_text));

        click(detail, R.id.relative_name);
        // A name of only a space is refused, so the editor stays open with a toast.
        assertFalse(edit(detail, " ").isFinishing());
        assertEquals("群聊名称不能为空", toast());
        click(detail, R.id.relative_name);
        until("renamed", () -> edit(detail, "胡同老街坊").isFinishing());
        // The new name shows on the screen and is stored on the server.
        assertEquals("胡同老街坊", groupName(detail));
        assertEquals("胡同老街坊", backend.store().groups.get(0).groupName);
        click(detail, R.id.frame_nickname);
        until("my nickname", () -> edit(detail, "明哥").isFinishing());
        // The nickname shows in its row and among the member names.
        until("my nickname shown", () -> text(detail, R.id.tv_group_nickname).equals("明哥") && texts(detail, R.id.tv_name).contains("明哥"));

        click(detail, R.id.relative_code);
        Activity code = start(com.velratix.ryim.ui.activity.group.GroupCodeActivity.class, started(detail));
        android.widget.ImageView qr = code.findViewById(R.id.iv_twocode);
        until("the QR code", () -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The code is read back from the image and compared as a string.
        assertEquals("1,1", decode(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap()));
        // Holding the code offers to save it.
        AppLauncher.hold(qr);
        settle();
        tapLabel(dialogWindow(), "保存二维码", 0);
        assertEquals("保存成功", toast());

        click(detail, R.id.tv_chat_record);
        Activity record = start(com.velratix.ryim.ui.activity.group.GroupChatRecordActivity.class, started(detail));
        type(record, R.id.et_search, "集市");
        // Matches are listed newest first.
        until("the matches", () -> texts(record, R.id.tv_content).equals(List.of("集市几点开始", "今天胡同里有集市")));

        // The tile at index 1 is user 2.
        tap(row(detail, R.id.iv_head, 1));
        Activity member = start(com.velratix.ryim.ui.activity.info.UserInfoActivity.class, started(detail));
        // A manager viewing a member's card gets the remove button.
        until("a member's card", () -> member.findViewById(R.id.tv_removeGroup).getVisibility() == View.VISIBLE);
        click(member, R.id.tv_removeGroup);
        tapLabel(dialogWindow(), "确定", 0);
        until("removed", () -> member.isFinishing() && !texts(detail, R.id.tv_name).contains("小红"));
        assertFalse(backend.store().groups.get(0).members.contains(2));
    }

    /** A group nickname with a slash in it is saved whole. */
    @Test
    public void groupNicknameWithSlash() throws Exception {
        imUser("86-13800000001", "123456");
        Activity detail = groupDetail();
        click(detail, R.id.frame_nickname);
        Activity edit = edit(detail, "明哥/阿明");
        until("my nickname saved", edit::isFinishing);
        // The alias is stored under user 1's id with the slash kept.
        assertEquals("明哥/阿明", backend.store().groups.get(0).aliases.get(backend.store().userByPhone("86-13800000001").id));
    }

    /** What a QR code image says (ZXing). */
    private static String decode(android.graphics.Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // getPixels fills one int per pixel, row after row.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells ZXing that the image holds only the code, so it skips locating it.
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(w, h, pixels))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Ticks the box of the row of a member in a GroupSelectUserActivity. */
    private static void tick(Activity select, String name) {
        for (View row : AppLauncher.shown(select.getWindow().getDecorView(), R.id.relative_item)) {
            // The tap goes to the row's check box, found by the name in that row.
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) AppLauncher.tap(row.findViewById(R.id.box_select));
        }
        settle();
    }

    /** Opens the selection that the screen started, ticks a member and confirms. */
    private static Activity select(Activity from, String name, int confirm) {
        Activity select = start(com.velratix.ryim.ui.activity.group.GroupSelectUserActivity.class, started(from));
        // Waits until the name is listed, so the tick finds its row.
        until("the members to choose", () -> texts(select, R.id.tv_name).contains(name));
        tick(select, name);
        // The confirm id differs by screen: tv_sure, or tv_create when a group is made.
        click(select, confirm);
        return select;
    }

    /** Job 28, each mode: add a friend, remove a member, set an admin, hand the group over; create a group from the menu. */
    @Test
    public void selectMembers() throws Exception {
        imUser("86-13800000001", "123456");
        backend.store().friends.add(friend(2, 1, 3));
        backend.Store.Group group = backend.store().groups.get(0);
        Activity detail = groupDetail();
        // Two members plus the add and remove tiles make 4 heads.
        until("the members and the +/- tiles", () -> AppLauncher.shown(detail.getWindow().getDecorView(), R.id.iv_head).size() == 4);
        // Index 2 is the add tile.
        tap(row(detail, R.id.iv_head, 2));
        Activity add = select(detail, "老王", R.id.tv_sure);
        until("老王 added", () -> add.isFinishing() && group.members.contains(3));
        assertEquals("添加成功", toast());
        // Three members and the tiles make 5, and index 4 is then the remove tile.
        until("three members and the tiles", () -> AppLauncher.shown(detail.getWindow().getDecorView(), R.id.iv_head).size() == 5);

        tap(row(detail, R.id.iv_head, 4));
        Activity remove = select(detail, "老王", R.id.tv_sure);
        until("老王 removed", () -> remove.isFinishing() && !group.members.contains(3));
        assertEquals("移除成功", toast());

        click(detail, R.id.frame_manage);
        Activity manage = start(com.velratix.ryim.ui.activity.group.GroupManageActivity.class, started(detail));
        click(manage, R.id.tv_setmanager);
        Activity admins = select(manage, "小红", R.id.tv_sure);
        // The admin set on the server must include user 2.
        until("小红 an admin", () -> admins.isFinishing() && group.admins.contains(2));
        assertEquals("设置成功", toast());
        click(manage, R.id.tv_transfer);
        Activity owner = select(manage, "小红", R.id.tv_sure);
        // Handing the group over makes user 2 its owner.
        until("小红 the owner", () -> owner.isFinishing() && group.ownerId == 2);
        assertEquals("转让成功", toast());

        Activity msg = host(com.velratix.ryim.ui.activity._msg.MsgFragment.class);
        click(msg, R.id.customheadlayout_right_img1);
        tap(findShown(popupWindow(), R.id.tv_create_group));
        Activity create = select(msg, "小红", R.id.tv_create);
        Intent[] chat = new Intent[1];
        until("the new group's chat", () -> (chat[0] = started(create)) != null);
        assertEquals(3, chat[0].getIntExtra("chatType", 0));
        // A new group is named after its members, joined with 、.
        assertEquals("小明、小红", chat[0].getStringExtra("showName"));
        // The created group is the store's second.
        backend.Store.Group created = backend.store().groups.get(1);
        assertEquals(String.valueOf(created.id), chat[0].getStringExtra("chatId"));
        // The members are the creator and the one ticked.
        assertEquals(java.util.Set.of(1, 2), created.members);
    }

    /** Job 32: a group's QR code held before the camera opens that group; another code is refused. */
    @Test
    public void scanGroupCode() throws Exception {
        // User 3 is outside group 1, as it would be for anyone scanning an invite code.
        imUser("86-13800000003", "abc123");
        Activity code = start(com.velratix.ryim.ui.activity.group.GroupCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.velratix.ryim.ui.activity.group.GroupCodeActivity.class).putExtra("id", "1").putExtra("name", "胡同邻居"));
        android.widget.ImageView qr = code.findViewById(R.id.iv_twocode);
        until("the QR code", () -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The bitmap the app drew for group 1 is kept to show to the camera later.
        android.graphics.Bitmap groupCode = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();

        Activity scan = start(com.velratix.ryim.view.zxing.ui.ZXingScanActivity.class, null);
        // CameraStandIn takes over the scan screen's surfaces so that shown images reach the
        // decoder.
        CameraStandIn.surfaces(scan.getWindow().getDecorView());
        // A code the app doesn't know is refused with a toast.
        CameraStandIn.show(com.velratix.ryim.view.zxing.core.QRCodeEncoder.syncEncodeQRCode("http://example.com", 300, android.graphics.Color.BLACK));
        until("the strange code refused", () -> "无法识别的二维码".equals(toast()));
        CameraStandIn.show(groupCode);
        Intent[] group = new Intent[1];
        until("the group opened", () -> (group[0] = started(scan)) != null);
        assertOpened(com.velratix.ryim.ui.activity.info.GroupInfoActivity.class, group[0]);
        assertEquals("1", group[0].getStringExtra("groupId"));
        // A known code opens the group's info and closes the scanner.
        assertTrue(scan.isFinishing());
    }
}
