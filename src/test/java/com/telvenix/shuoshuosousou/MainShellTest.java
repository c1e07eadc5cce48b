/*
 * Robolectric tests drive MainActivity, the tab shell, through its three pages, the More popup of
 * its centre button and push broadcasts routed into other screens. Tests that need a user sign in
 * through logInAs first. They then build the shell with shell(), which clears the start-up intents
 * so that started(main) only sees what a later tap launched. They click views by id and check the
 * ViewPager index, SPUtils values and the intents started. more() runs the popup path once per
 * menu entry. pushRouting sends broadcasts to the application and reads the started activities
 * from the application shadow, not from an activity.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.telvenix.shuoshuosousou.activity.StartLiveActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunitySearchActivity;
import com.telvenix.shuoshuosousou.activity.community.SayHelloActivity;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionManageActivity;
import com.telvenix.shuoshuosousou.activity.game.GameActivity;
import com.telvenix.shuoshuosousou.activity.main.MineActivity;
import com.telvenix.shuoshuosousou.activity.main.MySayActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MerchantPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.user.CouponActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.my.user.SettingActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.NewVoiceActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishPictureActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.activity.search.TraceActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.velratix.ryim.socket.JWebSocketClientService;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomActivity;
import com.velratix.ryim.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** The tab shell (search, say, my), the More menu of its centre button, and push routing into the app's screens. */
public class MainShellTest extends AppTest {

    /** core 11: signed in as a consumer, the profile is stored, the IM starts, the centre button shows the say page and the tabs theirs. */
    @Test
    public void consumerShell() {
        // Loading the profile is asynchronous, so the test first waits on the stored cash value.
        // The phone and nickname checks below rely on that wait having passed.
        logInAs("13800000002", "123456");
        MainActivity main = shell();
        until("the profile", () -> "8.00".equals(SPUtils.getInstance().getString("cash")));
        assertEquals("86-13800000002", SPUtils.getInstance().getString("phone_info"));
        assertEquals("小红", UserUtils.getUser().nickName);
        // The IM connection is started as a service, so it is read from the application's started
        // services and not from an activity intent.
        Intent im = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JWebSocketClientService.class.getName(), im.getComponent().getClassName());
        ViewPager pages = main.findViewById(R.id.activity_main_noscroll_viewpager);
        // Page 0 is the search tab, the centre button moves to page 1 (the say page) and the my
        // tab to page 2. Tapping search afterwards returns to 0.
        assertEquals(0, pages.getCurrentItem());
        click(main, R.id.activity_main_shuo_LL);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(main.findViewById(R.id.fragment_mainShuo_tl).isShown());
        click(main, R.id.main_tab_my);
        assertEquals(2, pages.getCurrentItem());
        click(main, R.id.main_tab_search);
        assertEquals(0, pages.getCurrentItem());
        // A consumer's centre button opens no popup at all, whereas moreMenu's merchant gets the
        // More menu from the same button.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** core 12: the "my" tab shows the profile, its rows and header open their screens; without the profile a toast. */
    @Test
    public void myTab() {
        // With nobody signed in, the header tap only shows a toast and starts no screen.
        MainActivity guest = shell();
        click(guest, R.id.main_tab_my);
        click(guest, R.id.main_my_name_tv);
        assertEquals("获取用户信息失败", toast());

        // A second shell is built after signing in, and every later check runs on it rather than
        // on the guest shell.
        logInAs("13800000002", "123456");
        MainActivity main = shell();
        click(main, R.id.main_tab_my);
        until("the header", () -> "小红".equals(text(main, R.id.main_my_name_tv)));
        assertEquals("8.00", text(main, R.id.main_my_money_tv));
        RecyclerView rows = main.findViewById(R.id.main_my_rv);
        // The rows are tapped by child index, so rows 4 and 8 must be laid out as children of the
        // RecyclerView for these taps to reach them.
        assertEquals(9, rows.getAdapter().getItemCount());
        AppLauncher.tap(rows.getChildAt(4));
        assertOpened(TraceActivity.class, started(main));
        AppLauncher.tap(rows.getChildAt(8));
        Intent setting = started(main);
        assertOpened(SettingActivity.class, setting);
        // The settings screen gets the nickname as an extra, and the header tap passes this
        // account's user id, 2, under the key user_Id.
        assertEquals("小红", setting.getStringExtra("nickName"));
        click(main, R.id.main_my_name_tv);
        Intent home = started(main);
        assertOpened(MyHomeActivity.class, home);
        assertEquals(2, home.getIntExtra("user_Id", 0));
    }

    /** core 13: the say tab's pricing pages; a recording confirmed before its minimum is refused, after it the voice goes on. */
    @Test
    public void sayTab() {
        logInAs("13800000002", "123456");
        // Every media source reports a duration of 600000 ms, so a track can run far past the
        // roughly 61 seconds the test lets pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 100)); // the background music plays on
        MainActivity main = shell();
        click(main, R.id.activity_main_shuo_LL);
        ViewPager pricing = main.findViewById(R.id.fragment_mainShuo_vp);
        assertEquals("官方定价", pricing.getAdapter().getPageTitle(0));
        View official = pricing.getChildAt(0);
        AppLauncher.tap(official.findViewById(R.id.newRecord_record_iv));
        // Only 5 s pass before the confirm tap, which is below the 60 s minimum, so the result is
        // a toast and no activity is started.
        AppLauncher.pass(5000);
        tap(official.findViewById(R.id.newRecord_confirm_iv));
        assertEquals("录音时长不能少于60秒", toast());
        assertNull(started(main));
        AppLauncher.tap(official.findViewById(R.id.newRecord_record_iv));
        // The expected length of 61 is the 5 s and the 56 s passed together, so the second record
        // tap carries on the earlier time instead of starting again from zero.
        AppLauncher.pass(56000);
        tap(official.findViewById(R.id.newRecord_confirm_iv));
        Intent voice = started(main);
        assertOpened(NewVoiceActivity.class, voice);
        assertEquals(61, voice.getLongExtra("length", 0));
        // The official-pricing page, the first pricing tab, passes isOffical 0. The -1 default
        // would show that the extra was missing.
        assertEquals(0, voice.getIntExtra("isOffical", -1));
    }

    /** search 18: the search tab locates the user once the location is allowed; its entries open the profile, the search, and the live room and live start of the nearest community. */
    @Test
    public void searchTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Location is denied at first so that the shell has to request it, and no latitude is
        // stored before the result comes back.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = shell();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.ACCESS_COARSE_LOCATION));
        assertEquals("", SPUtils.getInstance().getString("getLatitude"));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Request code 1 and a results array of zeros are fed back by hand. Zero equals
        // PackageManager.PERMISSION_GRANTED, so every permission asked for reads as granted.
        main.onRequestPermissionsResult(1, asked, new int[asked.length]);
        settle();
        // These coordinates are the ones that moreMenu restores through the app.location system
        // property in its finally block.
        assertEquals("39.9087", SPUtils.getInstance().getString("getLatitude"));
        assertEquals("116.3975", SPUtils.getInstance().getString("getLongitude"));
        click(main, R.id.my_iv);
        assertOpened(MineActivity.class, started(main));
        click(main, R.id.discovery_iv);
        assertOpened(CommunitySearchActivity.class, started(main));
        // The live room and the live-start screen both get the marker id of the community the
        // located position resolves to.
        click(main, R.id.bt_live);
        Intent live = started(main);
        assertOpened(LivePlayActivity.class, live);
        assertEquals(2, live.getIntExtra("markerId", 0)); // 天安门广场, the nearest
        click(main, R.id.bt_live_push);
        Intent start = started(main);
        assertOpened(StartLiveActivity.class, start);
        assertEquals(2, start.getIntExtra("markerId", 0));
    }

    /**
     * core 22: a merchant's centre button opens the More menu on the community the search tab
     * locates the user in (here 故宫博物院); each entry opens its screen on it with the extras the
     * code passes, and the chat room is that community's.
     */
    @Test
    public void moreMenu() {
        // The location is moved only for this test. The finally block puts back the value that
        // searchTab expects, even when an assertion fails.
        System.setProperty("app.location", "39.9163,116.3972");
        try {
            logInAs("13800000001", "123456");
            MainActivity main = shell();
            // more() opens the popup again on every call, so all entries are checked one after
            // another on the same shell.
            Intent start = more(main, R.id.more_recordLive_tv);
            assertOpened(StartLiveActivity.class, start);
            assertEquals(1, start.getIntExtra("markerId", 0));
            Intent live = more(main, R.id.more_Live_tv);
            assertOpened(LivePlayActivity.class, live);
            assertEquals(1, live.getIntExtra("markerId", 0));
            Intent game = more(main, R.id.tv_game);
            assertOpened(GameActivity.class, game);
            assertEquals(1, game.getIntExtra("markerId", 0));
            // The game screen gets both ids, and for this merchant and this community both are 1.
            assertEquals(1, game.getIntExtra("merchantId", 0));
            Intent video = more(main, R.id.more_publishVideo);
            assertOpened(PublishVideoActivity.class, video);
            assertEquals("故宫博物院", video.<MarkerListBean.DataBean>getParcelableArrayListExtra("markerList").get(0).getName());
            assertOpened(VipDetailsActivity.class, more(main, R.id.vip_tv));
            Intent record = more(main, R.id.more_publishRecord);
            assertOpened(NewRecordActivity.class, record);
            assertEquals(2, record.getIntExtra("checkPermission", 0));

            // The picture entry opens the picker first. Feeding back RESULT_OK with one LocalMedia
            // under extra_result_media makes the shell start the publish screen with that one item
            // in selectList.
            Intent pick = more(main, R.id.more_publishPicture);
            assertOpened(PictureSelectorActivity.class, pick);
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(new LocalMedia());
            picked.get(0).setPath("/sdcard/a.jpg");
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
            Intent publish = started(main);
            assertOpened(PublishPictureActivity.class, publish);
            assertEquals(1, publish.getParcelableArrayListExtra("selectList").size());

            Intent room = more(main, R.id.tv_sbs);
            assertOpened(ChatRoomActivity.class, room);
            // The chat room is identified by the community id as a string, and its title is the
            // community name followed by the room suffix.
            assertEquals("1", room.getStringExtra("chatId"));
            assertEquals("故宫博物院聊天室", room.getStringExtra("showName"));
        } finally {
            System.setProperty("app.location", "39.9087,116.3975");
        }
    }

    /** core 30: each message type of an opened notification opens its screen; a received one only for a greeting. */
    @Test
    public void pushRouting() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair maps a msgType to the activity that an opened notification must start. Every
        // start must carry NEW_TASK | CLEAR_TOP, because Android requires NEW_TASK when an
        // activity is started from outside an activity, as it is here from a broadcast.
        String[][] routes = {{"2", MerchantPublishActivity.class.getName()}, {"3", CouponActivity.class.getName()},
                {"4", MySayActivity.class.getName()}, {"6", SayHelloActivity.class.getName()},
                {"7", EmotionManageActivity.class.getName()}, {"9", MainActivity.class.getName()}};
        for (String[] route : routes) {
            app.sendBroadcast(AppLauncher.push("NOTIFICATION_OPENED", "{\"msgType\":\"" + route[0] + "\",\"id\":\"5\"}"));
            settle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(route[1], opened.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        }

        // Type 1 loads published item 1 before the player starts, so the test waits for a started
        // activity instead of settling once. The player then gets a one-item list at position 0.
        app.sendBroadcast(AppLauncher.push("NOTIFICATION_OPENED", "{\"msgType\":\"1\",\"id\":\"1\"}"));
        until("the voice", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertOpened(PlayAudioActivity.class, play);
        ArrayList<MyPublishInfo> audio = play.getParcelableArrayListExtra("audio");
        assertEquals("太和殿的屋脊兽", audio.get(0).getTitle());
        assertEquals(0, play.getIntExtra("position", -1));

        // A received notification, as opposed to an opened one, starts nothing for type 3 but does
        // start the greeting screen for type 6.
        app.sendBroadcast(AppLauncher.push("NOTIFICATION_RECEIVED", "{\"msgType\":\"3\"}"));
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(AppLauncher.push("NOTIFICATION_RECEIVED", "{\"msgType\":\"6\"}"));
        settle();
        assertOpened(SayHelloActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The shell as the push routing opens it; the permissions it asks for at its start are left aside. */
    private static MainActivity shell() {
        // Clearing the intents here keeps started(main) in each test from returning anything the
        // shell launched at creation.
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Opens the More menu from the centre button (once the community is found), taps an entry, and returns what it started (null if nothing). */
    private static Intent more(MainActivity main, int entry) {
        click(main, R.id.activity_main_shuo_LL);
        until("the More menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // isShowing checks that the popup window found is actually on screen and not only created.
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(entry));
        // 400 ms pass after the tap so that a start the entry's handler posts with a delay of up
        // to that long is already recorded when the intent is read.
        AppLauncher.pass(400);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }}
