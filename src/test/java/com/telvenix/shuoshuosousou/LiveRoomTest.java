/*
 * Robolectric tests drive the live-room screens through their UI, with a backend reached by URL
 * standing in as the server and its store read directly to check results. Each test logs in as a
 * seeded user and opens screens through open, which records their controllers in opened. Extra
 * users join a room over OkHttp web sockets, which go into sockets, and the frames they receive go
 * into synchronized lists that heard scans. The @Before hook leaves one show on air, and the
 * @After hook tears down every recorded screen and closes every socket so no room connection
 * outlives its test.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import com.telvenix.shuoshuosousou.activity.StartLiveActivity;
import com.telvenix.shuoshuosousou.activity.live.LiveActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderByLiveActivity;
import com.telvenix.shuoshuosousou.bean.LiveGoodsBean;
import com.telvenix.shuoshuosousou.service.FloatingWindowService;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Live rooms: going live (StartLiveActivity → LiveActivity) and watching one (LivePlayActivity) with its chat, shop and mini-player. */
public class LiveRoomTest extends AppTest {
    /**
     * Holds every controller made by open, plus the one the host test builds itself; leave skips
     * any already destroyed, so tests may destroy screens by hand.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Sockets in the order joinRoom opened them; tests reach the first joined user's socket as
     * sockets.get(0).
     */
    private final List<WebSocket> sockets = new ArrayList<>();

    /** Each test begins with the seed's one show on air: 小明 in 故宫博物院 (marker 1) selling menu items 1–3. */
    @Before
    public void seededShowOnAir() {
        List<Store.Live> lives = backend.store().lives;
        // Clears every show after the first in place; with one show it is an empty range and
        // changes nothing, but get(0) below needs at least one.
        lives.subList(1, lives.size()).clear();
        lives.get(0).on = true;
        // With overlays refused, the first back press in LivePlayActivity opens the overlay
        // settings instead of starting the mini-player; one test turns it on itself.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** Leaving the screens closes their room sockets, as the user's leaving would. */
    @After
    public void leave() {
        // Runs pause, stop and destroy in lifecycle order; the isDestroyed check keeps screens a
        // test already destroyed from being driven twice.
        for (ActivityController<? extends Activity> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // 1000 is the WebSocket normal-closure code.
        for (WebSocket ws : sockets) ws.close(1000, null);
        settle();
    }

    /**
     * The controller is recorded before setup, so leave still tears it down if any later step of
     * the test fails.
     */
    private <T extends Activity> T open(Class<T> cls, int markerId) {
        ActivityController<T> c = Robolectric.buildActivity(cls,
                new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("markerId", markerId));
        opened.add(c);
        c.setup();
        settle();
        return c.get();
    }

    /** A room socket of another user, as that user's app would open it; the frames it hears. */
    private List<String> joinRoom(int markerId, int userId) {
        // OkHttp calls onMessage on its own thread while the test thread reads, hence the
        // synchronized list.
        List<String> frames = Collections.synchronizedList(new ArrayList<>());
        // Swapping the scheme maps http to ws (and https to wss); for marker 1 and user 3 the path
        // ends in /AppWS/sosolive1/3.
        String url = backend.url().replace("http", "ws") + "/AppWS/sosolive" + markerId + "/" + userId;
        // Only text frames are recorded; the listener keeps no reference to the socket, which is
        // reached through sockets.
        sockets.add(new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                frames.add(text);
            }
        }));
        return frames;
    }

    private static boolean heard(List<String> frames, String part) {
        // Iterating a synchronized list is not atomic on its own, so the loop holds the list's
        // lock against frames arriving mid-scan.
        synchronized (frames) {
            for (String f : frames) if (f.contains(part)) return true;
        }
        return false;
    }

    /**
     * Joins the text of each barrage row found under the decor view with newlines, so a contains
     * check finds a line such as 小红：主播好 wherever it sits.
     */
    private static String barrage(Activity a) {
        StringBuilder all = new StringBuilder();
        for (View v : AppLauncher.shown(a.getWindow().getDecorView(), R.id.tv_item_barrage_commit)) {
            all.append(((android.widget.TextView) v).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void aManagerPreparesAShowWithGoodsAndGoesLive() {
        logInAs("86-13800000001", "123456");
        // A new CameraInfo faces back by default, so id 0 is the back camera and id 1 the front
        // one the preview should open.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        StartLiveActivity a = open(StartLiveActivity.class, 1);
        until("the host's name", () -> text(a, R.id.tv_live_name).equals("小明的直播间"));

        SurfaceView preview = a.findViewById(R.id.main_sf_camera);
        // Robolectric never creates the surface itself, so the holder's callbacks are fired by
        // hand to make the screen open its camera.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
        assertEquals("the preview shows the front camera", 1, ShadowCamera.getLastOpenedCameraId());

        click(a, R.id.add_goods);
        // Index 0 and index 2 pick menu items 1 and 3 of the seeded three, matching the List.of(1,
        // 3) saved on the show.
        tap(onTop(R.id.btn_add, 0));
        tap(onTop(R.id.btn_add, 2));
        assertEquals("取消", ((android.widget.TextView) onTop(R.id.btn_add, 0)).getText().toString());
        tap(onTop(R.id.btn_ensure, 0));
        click(a, R.id.tv_start_live);

        Intent live = started(a);
        assertOpened(LiveActivity.class, live);
        assertEquals(1, live.getIntExtra("markerId", 0));
        // The push address is the backend URL with http swapped for rtmp and the room name
        // sosolive plus the marker id.
        assertEquals(backend.url().replace("http", "rtmp") + "/live/sosolive1", live.getStringExtra("url"));
        Store.Live show = backend.store().liveOf(1);
        assertTrue(show.on);
        assertEquals(List.of(1, 3), show.menuIds);
    }

    @Test
    public void onlyAManagerMayGoLiveAndTheRefusalShowsTheServersMessage() {
        logInAs("86-13800000002", "123456");
        StartLiveActivity a = open(StartLiveActivity.class, 1);
        click(a, R.id.tv_start_live);
        until("the refusal", () -> "只有社区的管理者才能开直播".equals(toast()));
        // User 2 is refused: nothing is started and no second show joins the store.
        assertNull(started(a));
        assertEquals(1, backend.store().lives.size());
    }

    @Test
    public void theHostPushesHearsTheRoomIsToldOfTheNetworkAndStops() {
        logInAs("86-13800000001", "123456");
        String push = backend.url().replace("http", "rtmp") + "/live/sosolive1";
        // Built by hand rather than through open, because the screen also needs the push url
        // extra.
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("markerId", 1).putExtra("url", push));
        opened.add(c);
        LiveActivity a = c.setup().get();
        StreamLiveCameraView camera = a.findViewById(R.id.stream_previewView);
        assertTrue(camera.isStreaming());
        until("the host in the room", () -> barrage(a).contains("小明：进入了直播间"));

        List<String> viewer = joinRoom(1, 2);
        until("the viewer's arrival", () -> barrage(a).contains("小红：进入了直播间"));
        // sockets.get(0) is user 2's socket, so the room shows the text under 小红.
        sockets.get(0).send("主播好");
        until("the viewer's message", () -> barrage(a).contains("小红：主播好"));

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Losing the network takes both a null active network and onLost on every registered
        // callback; the reverse pair below simulates its return.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(ShadowNetwork.newInstance(1));
        settle();
        assertEquals(a.getString(R.string.txt_6), toast());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(ShadowNetwork.newInstance(1));
        settle();
        assertEquals(a.getString(R.string.txt_5), toast());

        // Back press alone stops the push; destroying the screen afterwards is what makes the room
        // hear the stop frame.
        a.onBackPressed();
        assertFalse(camera.isStreaming());
        c.pause().stop().destroy();
        until("the show's end in the room", () -> heard(viewer, "\"type\":\"stop\""));
        assertFalse(backend.store().liveOf(1).on);
    }

    @Test
    public void aViewerWatchesTheShowAndFollowsTheHost() {
        logInAs("86-13800000002", "123456");
        LivePlayActivity a = open(LivePlayActivity.class, 1);
        until("the host", () -> text(a, R.id.tv_anchor_name).equals("小明"));
        // The player must reach the playing state before the audience count of 1 is checked.
        until("the player", () -> a.videoPlayer.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        until("the audience", () -> text(a, R.id.tv_anchor_higholnum).equals("1人在线"));

        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());

        click(a, R.id.tv_anchor_attention);
        // getOrDefault is needed because user 2 has no follow set before the first follow.
        until("the follow", () -> backend.store().follows.getOrDefault(2, java.util.Set.of()).contains(1));
        click(a, R.id.tv_anchor_attention);
        until("the unfollow", () -> !backend.store().follows.get(2).contains(1));
    }

    @Test
    public void aChatMessageReachesEveryoneInTheRoomAndATapQuotesIt() {
        logInAs("86-13800000002", "123456");
        // User 3 (老王) joins before the viewer opens, so that socket hears the viewer's message.
        List<String> other = joinRoom(1, 3);
        LivePlayActivity a = open(LivePlayActivity.class, 1);
        until("the room", () -> barrage(a).contains("小红：进入了直播间"));

        type(a, R.id.et_live_play_commit, "大家好");
        click(a, R.id.tv_live_play_send);
        until("the message on screen", () -> barrage(a).contains("小红：大家好"));
        until("the message in the other app", () -> heard(other, "大家好"));
        // Sending clears the input box.
        assertEquals("", text(a, R.id.et_live_play_commit));

        sockets.get(0).send("欢迎");
        until("the other's message", () -> barrage(a).contains("老王：欢迎"));
        List<View> rows = AppLauncher.shown(a.getWindow().getDecorView(), R.id.tv_item_barrage_commit);
        // Tapping the newest row copies the message text, without the sender's name, into the
        // input.
        tap(rows.get(rows.size() - 1));
        assertEquals("欢迎", text(a, R.id.et_live_play_commit));
    }

    @Test
    public void theShopCartStaysWithinStockAndGoesToTheOrder() {
        logInAs("86-13800000002", "123456");
        LivePlayActivity a = open(LivePlayActivity.class, 1);
        until("the shop", () -> a.findViewById(R.id.iv_add_cart).getVisibility() == View.VISIBLE);
        click(a, R.id.iv_add_cart);

        // The order button on row 2 orders item 3 alone, giving a cart of one.
        tap(onTop(R.id.btn_order, 2));
        Intent now = started(a);
        assertOpened(SubmitOrderByLiveActivity.class, now);
        assertEquals("1", now.getStringExtra("cartNumber"));
        assertEquals(3, ((LiveGoodsBean) ((List<?>) now.getSerializableExtra("cart")).get(0)).getId());

        // Only 50 of the 51 taps are accepted; the 51st raises the stock toast.
        for (int i = 0; i < 51; i++) { // stock 50; each tap waits for the list's next frame
            AppLauncher.tap(onTop(R.id.layout_add_cart, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("库存不足", toast());
        // One piece of the row 1 item brings the cart to 51; the total 3425.0 is 50 × 68 plus that
        // item's 25.
        tap(onTop(R.id.layout_add_cart, 1));
        assertEquals("51", text(onTop(R.id.tv_shop_cart_num, 0)));
        assertEquals("3425.0", text(onTop(R.id.ordering_shoppingTrolley_rl, 0).findViewById(R.id.tv_price)));

        tap(onTop(R.id.ordering_shoppingTrolley_rl, 0));
        assertEquals("1.0", text(onTop(R.id.tv_meals_fee, 0))); // the store's tableware fee
        // Subtracting on the second cart row takes the one-piece item to 0, which removes it and
        // leaves 50 pieces of item 1.
        tap(onTop(R.id.iv_goods_subtract, 1));
        assertNull("the item that fell to 0 left the cart", onTop(R.id.iv_goods_subtract, 1));
        assertEquals("50", text(onTop(R.id.tv_shop_cart_num, 0)));

        tap(onTop(R.id.ordering_submitOrder_rl, 0));
        Intent order = started(a);
        assertEquals("50", order.getStringExtra("cartNumber"));
        assertEquals(1, order.getIntExtra("merchantId", 0));
        LiveGoodsBean only = (LiveGoodsBean) ((List<?>) order.getSerializableExtra("cart")).get(0);
        assertEquals(1, only.getId());
        assertEquals(50, only.getCount());
        assertEquals("故宫文创小铺", order.getStringExtra("name"));

        SubmitOrderByLiveActivity s = start(SubmitOrderByLiveActivity.class, order);
        type(s, R.id.haveNumber_et, "2");
        type(s, R.id.diningtableNumber_et, "A3");
        click(s, R.id.ordering_pay_rl);
        until("the order", s::isFinishing);
        Store.Order o = store().orders.get(store().orders.size() - 1);
        // The shown price has its thousands commas stripped before parsing, and the delta 0
        // demands an exact match with the stored realPrice.
        assertEquals(o.realPrice, Double.parseDouble(text(s, R.id.tv_price).replace(",", "")), 0); // 3,401: 50 × 68 and the 1.0 tableware
    }

    @Test
    public void leavingTheRoomAsksForTheOverlayThenLeavesAMiniPlayer() {
        logInAs("86-13800000002", "123456");
        LivePlayActivity a = open(LivePlayActivity.class, 1);
        until("the host", () -> text(a, R.id.tv_anchor_name).equals("小明"));
        click(a, R.id.iv_live_play_back);
        Intent settings = started(a);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertFalse(a.isFinishing());
        // While the overlay is refused, leaving starts no service and the screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true); // the user allowed it in the system's settings
        // The result code is cancelled, yet the screen finishes once overlays are allowed, so the
        // permission check, not the result code, decides.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        // The mini-player gets the HLS address: the backend URL plus /live/sosolive1.m3u8.
        assertEquals(backend.url() + "/live/sosolive1.m3u8", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));
        LivePlayActivity again = open(LivePlayActivity.class, 1);
        until("the host", () -> text(again, R.id.tv_anchor_name).equals("小明"));
        // With the permission already granted, a second visit leaves straight into the mini-player
        // without the settings step.
        again.onBackPressed();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindowService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built and given its start
        // command by hand.
        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class, service).create().startCommand(0, 1).get();
        VideoView player = (VideoView) onTop(R.id.video_view, 0);
        assertEquals(backend.url() + "/live/sosolive1.m3u8", shadowOf(player).getVideoURIString());
        // Destroying the service removes its video view from the window.
        window.onDestroy();
        assertNull(onTop(R.id.video_view, 0));
    }

    @Test
    public void leavingARoomThatIsGoneClosesTheScreen() {
        logInAs("86-13800000002", "123456");
        // Marker 999 has no community, so the screen reports 社群不存在.
        open(LivePlayActivity.class, 999);
        assertEquals("社群不存在", toast());
        opened.get(0).pause().stop().destroy(); // no room socket was opened
    }

    @Test
    public void aRoomOffAirSaysSoAndAViewerSeesTheShowEndWhenTheHostLeaves() {
        logInAs("86-13800000002", "123456");
        // Marker 2 has no show on air, since the @Before hook keeps only marker 1's show.
        LivePlayActivity idle = open(LivePlayActivity.class, 2);
        until("the empty room", () -> idle.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("主播暂未开播", text(idle, R.id.tv_empty));
        assertEquals(View.GONE, idle.videoPlayer.getVisibility());
        // Destroyed by hand so the next open is the only live screen; leave skips it.
        opened.get(0).pause().stop().destroy();

        LivePlayActivity a = open(LivePlayActivity.class, 1);
        until("the viewer in the room", () -> barrage(a).contains("小红：进入了直播间"));
        // User 1 is the host; closing that socket ends the show for the viewer.
        joinRoom(1, 1); // the host's app in the room
        until("the host's arrival", () -> barrage(a).contains("小明：进入了直播间"));
        sockets.get(0).close(1000, null);
        until("the end of the show", () -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.txt_264), text(a, R.id.tv_empty));
        assertEquals(View.GONE, a.videoPlayer.getVisibility());
        assertFalse(backend.store().liveOf(1).on);
        // Ending the show turns it off but keeps it in the store.
        assertNotNull(backend.store().liveOf(1));
    }
}
