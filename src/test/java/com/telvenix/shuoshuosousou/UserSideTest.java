/*
 * Robolectric tests drive the signed-in user's own screens against a backend whose Store the tests
 * read and change directly, and which is reset after every test. A test logs in as a seeded user,
 * starts or opens an activity, waits with until for data loaded from the backend, then taps views
 * and checks both the screen text and the Store fields the action changed. When a screen hands
 * over to another activity, the test takes the intent it started and starts that, or uses answer
 * to play the child screen. Helpers gather picker wheels from the dialog window and fire their
 * change listener by hand, and they tap swipe-menu labels. One shadow replaces the payment SDK's
 * pay call so a top-up can succeed.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvenix.shuoshuosousou.activity.main.AdvValueActivity;
import com.telvenix.shuoshuosousou.activity.main.MineActivity;
import com.telvenix.shuoshuosousou.activity.main.NodeValueActivity;
import com.telvenix.shuoshuosousou.activity.my.user.CouponActivity;
import com.telvenix.shuoshuosousou.activity.my.user.DefaultHeadActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FansConsumeActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FansDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FollowActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyRecordActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.activity.my.user.AddDeliveryAddressActivity;
import com.telvenix.shuoshuosousou.activity.my.user.DeliveryAddressActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MoneyDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MoneyRecordActivity;
import com.telvenix.shuoshuosousou.activity.my.user.TreasureBowlActivity;
import com.telvenix.shuoshuosousou.activity.my.user.TreasureBowlPayActivity;
import com.telvenix.shuoshuosousou.activity.my.user.UpdateDeliveryAddressActivity;
import com.telvenix.shuoshuosousou.activity.my.user.UserOrderListActivity;
import com.telvenix.shuoshuosousou.activity.search.PaymentaActivity;
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderActivity;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.telvenix.shuoshuosousou.activity.my.user.FeedbackActivity;
import com.telvenix.shuoshuosousou.activity.my.user.InviteFriendActivity;
import com.telvenix.shuoshuosousou.activity.my.user.SettingActivity;
import com.telvenix.shuoshuosousou.activity.my.user.SignatureActivity;
import com.telvenix.shuoshuosousou.activity.my.AboutUsActivity;
import com.telvenix.shuoshuosousou.activity.login.LoginActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyDataActivity;
import com.telvenix.shuoshuosousou.activity.my.user.UserOrderDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.widget.ninegrid.ImageInfo;
import com.telvenix.shuoshuosousou.widget.ninegrid.preview.ImagePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import backend.Store;

/**
 * The user's own side (survey/my.md, user jobs; core.md 14-16): the profile hub and its values, a user's home page,
 * follows and fans, profile and settings, the wallet, coupons, orders, addresses, published voices and recordings.
 */
public class UserSideTest extends AppTest {
    /** Each test begins from the seeded server state. */
    @After
    public void seeded() {
        // Tests add adverts, voices, addresses and follows straight into the Store, so this reset
        // is what keeps one test's changes out of the next.
        backend.reset();
    }

    /**
     * The user id goes in as an int extra under "user_Id"; the same key is built by hand where a
     * test needs the ActivityController or extra fields.
     */
    private static MyHomeActivity home(int userId) {
        return open(MyHomeActivity.class, "user_Id", userId);
    }

    // ---- core 14-16: the profile hub, node and advert values

    @Test
    public void theHubShowsTheProfileAndItsValuesAndOpensItsMenu() {
        logIn("13800000001", "123456"); // 小明 manages 故宫博物院 and created it
        MineActivity a = start(MineActivity.class, null);
        until("the profile", () -> text(a, R.id.tv_username).equals("小明"));
        assertEquals("粉丝1", text(a, R.id.tv_fans));
        assertEquals("拥有社区：1", text(a, R.id.tv_community));
        assertEquals("30", text(a, R.id.tv_gold));
        assertEquals("199", text(a, R.id.tv_node)); // the paid manager application of his community
        assertEquals("1550.5", text(a, R.id.tv_adv)); // the two adverts in 故宫博物院
        // The manager badge is shown because this user manages a community; the same login is
        // checked against two adverts on the advert screen below.
        assertEquals(View.VISIBLE, a.findViewById(R.id.manageType_iv).getVisibility());
        // The coupon row is found by its label rather than a fixed position, so reordering the
        // menu does not break the test.
        tapFirstRowOf(a, R.id.item_mine_title, "优惠券");
        assertOpened(CouponActivity.class, started(a));
        click(a, R.id.linear_node);
        assertOpened(NodeValueActivity.class, started(a));
    }

    /**
     * Waits until the label appears among the texts of the given view id, then taps the row at the
     * index where it first occurs; the wait is needed because the menu rows may still be loading.
     */
    private static void tapFirstRowOf(Activity a, int id, String label) {
        until("the row " + label, () -> texts(a, id).contains(label));
        tap(row(a, id, texts(a, id).indexOf(label)));
    }

    /**
     * Logs in as user 3, whose created community had a paid manager application, and expects
     * exactly one fee row naming the payer.
     */
    @Test
    public void nodeValueListsThePaidManagerFeesOfTheCommunitiesTheUserCreated() {
        logIn("13800000003", "abc123"); // 老王 created 景山公园, whose management 小明 paid for
        NodeValueActivity a = start(NodeValueActivity.class, null);
        until("the fee", () -> texts(a, R.id.tv_name).equals(List.of("小明")));
        assertEquals("￥99", texts(a, R.id.tv_money).get(0));
    }

    @Test
    public void advertValueListsTheAdvertsOfTheManagedCommunities() {
        logIn("13800000001", "123456");
        AdvValueActivity a = start(AdvValueActivity.class, null);
        until("the adverts", () -> texts(a, R.id.tv_name).size() == 2);
        // Order and formatting come from the screen: two decimals with a thousands separator,
        // while the hub shows the sum 350.50 + 1200.00 = 1550.5 without trailing zeros.
        assertEquals(List.of("景山咖啡开业", "故宫文创新品推广"), texts(a, R.id.tv_name));
        assertEquals(List.of("350.50", "1,200.00"), texts(a, R.id.tv_price));
    }

    @Test
    public void aFailedLoadMoreOfAdvertsIsAskedForAgain() {
        logIn("13800000001", "123456");
        // The Store is changed under its own lock, the same lock PaidTopUp takes when it confirms
        // a top-up.
        synchronized (store()) {
            for (int i = 0; i < 10; i++) {
                Store.Advert advert = new Store.Advert();
                // Reusing the first advert's markerId puts all ten new adverts in a community this
                // user manages, so the advert screen lists them.
                advert.markerId = store().adverts.get(0).markerId;
                advert.name = "广告" + i;
                // The trailing digit is i, which stays one character for i from 0 to 9, so all ten
                // time strings keep the same shape.
                advert.createTime = "2099-01-01 00:00:0" + i;
                store().adverts.add(advert);
            }
        }
        AdvValueActivity a = start(AdvValueActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        SmartRefreshLayout more = a.findViewById(R.id.refreshlayout);
        // With 2 seeded adverts plus 10 added there are 12, and the first page stops at 10, so two
        // are left for the load-more.
        until("the first page", () -> list.getAdapter().getItemCount() == 10);
        // While offline the load-more must fail and show the txt_17 string as a toast; the list
        // keeps its 10 rows.
        offline(() -> {
            assertTrue(more.autoLoadMore());
            until("the failure", () -> a.getString(R.string.txt_17).equals(toast()));
        });
        // Time is moved on before the retry, and the second autoLoadMore must be accepted again,
        // proving the failed load did not mark the list as finished; 10 + 2 = 12 rows then.
        AppLauncher.pass(1000);
        assertTrue(more.autoLoadMore());
        until("the second page", () -> list.getAdapter().getItemCount() == 12);
    }

    // ---- my 1-6: a user's home page

    @Test
    public void anotherUsersHomeShowsTheProfileAndTheVoicesAndIsFollowedFromThere() {
        logIn("13800000002", "123456"); // 小红 visits 老王
        // User 2 is logged in and visits user 3, so the follow button belongs to another user's
        // page.
        MyHomeActivity a = home(3);
        until("the profile", () -> text(a, R.id.title_tv).equals("老王的主页"));
        assertEquals("56岁", text(a, R.id.tv_age));
        assertEquals("遛弯儿", text(a, R.id.tv_sing));
        until("his voice", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("角楼的传说")));
        TextView follow = a.findViewById(R.id.activity_myHome_Attention_tv);
        assertTrue(follow.isSelected()); // not followed yet
        tap(follow);
        // store().follows.get(2) holds the ids user 2 follows; the first tap adds 3 and the second
        // removes it, and the button text flips to match each time.
        assertTrue(store().follows.get(2).contains(3));
        assertEquals("已关注", follow.getText().toString());
        tap(follow);
        assertFalse(store().follows.get(2).contains(3));
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void anotherUsersHomeTurnedStillListsHisVoices() {
        logIn("13800000002", "123456");
        // The activity is built through Robolectric directly rather than the start helper, because
        // the ActivityController is needed for recreate(); setup() takes it through create, start
        // and resume.
        org.robolectric.android.controller.ActivityController<MyHomeActivity> c = org.robolectric.Robolectric.buildActivity(MyHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class).putExtra("user_Id", 3)).setup();
        c.recreate(); // the screen turns: the system makes the tabs anew from their saved state
        // c.get() returns the activity made by recreate(), whose tabs must load the voices again.
        until("his voice", () -> texts(c.get(), R.id.item_myPublish_name_tv).equals(List.of("角楼的传说")));
    }

    @Test
    public void theAvatarOpensTheLiveRoomOnAirOrElseThePicture() {
        logIn("13800000002", "123456");
        MyHomeActivity live = home(1); // 小明 is on air in 故宫博物院
        until("the profile", () -> text(live, R.id.tv_sing).equals("故宫旁边的小店主"));
        click(live, R.id.activity_myHome_iv);
        Intent room = started(live);
        assertOpened(LivePlayActivity.class, room);
        // User 1 is on air, so the avatar opens the live room and passes the community id 1 as
        // markerId.
        assertEquals(1, room.getIntExtra("markerId", 0));

        // User 3 is not on air, so the same avatar tap opens the picture preview instead.
        MyHomeActivity a = home(3);
        until("the profile", () -> text(a, R.id.tv_sing).equals("遛弯儿"));
        click(a, R.id.activity_myHome_iv);
        Intent picture = started(a);
        assertOpened(ImagePreviewActivity.class, picture);
        @SuppressWarnings("unchecked")
        List<ImageInfo> images = (List<ImageInfo>) picture.getSerializableExtra("IMAGE_INFO");
        // The preview gets a single ImageInfo whose big image URL is the user's avatar, hence the
        // pager reads "1/1".
        assertEquals(store().user(3).avatar, images.get(0).getBigImageUrl());
        ImagePreviewActivity preview = start(ImagePreviewActivity.class, picture);
        assertEquals("1/1", text(preview, R.id.preview_tv_pager));
    }

    @Test
    public void theOwnerChangesTheBackgroundFromTheGallery() {
        logIn("13800000001", "123456");
        MyHomeActivity a = home(1);
        until("the profile", () -> text(a, R.id.tv_sing).equals("故宫旁边的小店主"));
        // Only the owner is logged in here, so tapping the background leads to a confirm dialog
        // and then the gallery.
        click(a, R.id.iv_home_bg);
        tap(onTop(R.id.tv_sure, 0));
        // answer plays the gallery: the first image's check box is ticked and confirmed, and the
        // screen then uploads it.
        answer(a, com.luck.picture.lib.PictureSelectorActivity.class, p -> {
            tapFirstRow(p, R.id.btnCheck);
            click(p, R.id.picture_tv_ok);
        });
        until("the upload", () -> "背景设置成功".equals(toast()));
        // The new background URL must sit under the backend's /files/ path, showing the upload
        // reached the server.
        assertTrue(store().user(1).backgroundImage.startsWith(backend.url() + "/files/"));
    }

    @Test
    public void aUsersCommunitiesOpenInTheirDialogOrAreMissedWithAToast() {
        logIn("13800000002", "123456");
        MyHomeActivity a = home(1);
        until("the profile", () -> text(a, R.id.tv_sing).equals("故宫旁边的小店主"));
        click(a, R.id.tv_has_community);
        // The dialog lists user 1's community; tapping its picture opens the community with
        // marker_id 1.
        until("the dialog", () -> ((TextView) onTop(R.id.tv_name, 0)).getText().toString().equals("故宫博物院"));
        tap(onTop(R.id.iv_pic, 0));
        Intent community = started(a);
        assertOpened(CommunityDetailsActivity.class, community);
        assertEquals(1, community.getIntExtra("marker_id", 0));

        MyHomeActivity none = home(3);
        until("the profile", () -> text(none, R.id.tv_sing).equals("遛弯儿"));
        click(none, R.id.tv_has_community);
        // User 3 owns no community, so the same tap ends in a toast and no dialog.
        until("the toast", () -> "TA还没有社区".equals(toast()));
    }

    @Test
    public void theHomeTabsListThePicturePostsAndVideosOfTheUser() {
        logIn("13800000002", "123456");
        MyHomeActivity a = home(1);
        // Tab 1 of the pager holds picture posts and tab 2 videos; settle after each swipe lets
        // the tab's page load before the wait.
        AppLauncher.swipeTo(a.findViewById(R.id.merchant_my_home_vp), 1);
        settle();
        until("his picture post", () -> texts(a, R.id.item_teletextList_title_tv).equals(List.of("店里新到了御猫冰箱贴。")));
        AppLauncher.swipeTo(a.findViewById(R.id.merchant_my_home_vp), 2);
        settle();
        // User 1 has three videos; only one title is checked by name so the order of the others
        // does not matter.
        until("his videos", () -> texts(a, R.id.item_video_title_tv).size() == 3);
        assertTrue(texts(a, R.id.item_video_title_tv).contains("故宫的雪"));
    }

    // ---- my 7-9: following, fans, a fan's orders

    @Test
    public void theOwnFollowListUnfollowsFromTheRow() {
        logIn("13800000003", "abc123"); // 老王 follows 小明
        FollowActivity a = start(FollowActivity.class, null);
        until("the list", () -> texts(a, R.id.item_Attention_name_iv).equals(List.of("小明")));
        assertEquals(List.of("已关注"), texts(a, R.id.item_Attention_tv)); // 小明 does not follow back
        // Tapping the row's button unfollows at once: no confirmation is shown, and the Store no
        // longer has 1 among user 3's follows.
        tap(row(a, R.id.item_Attention_tv, 0));
        assertFalse(store().follows.get(3).contains(1));
        // The list reports 304 as its result code once a follow was removed.
        assertEquals(304, shadowOf(a).getResultCode());
    }

    @Test
    public void theOwnFansFollowBackAndOpenTheFansOrdersInTheStore() {
        logIn("13800000001", "123456"); // 小明, whose fan 老王 ordered twice in his store
        FansDetailsActivity a = start(FansDetailsActivity.class, null);
        // User 1's only fan is user 3, whom user 1 does not follow yet, so the row button reads
        // "关注".
        until("the fan", () -> texts(a, R.id.item_Attention_name_iv).equals(List.of("老王")));
        TextView button = (TextView) row(a, R.id.item_Attention_tv, 0);
        assertEquals("关注", button.getText().toString());
        tap(button);
        // After following back the button reads "互相关注" because both follow each other now.
        assertEquals("互相关注", button.getText().toString());
        assertTrue(store().follows.get(1).contains(3));

        tap(row(a, R.id.tv_sign, 0));
        Intent orders = started(a);
        // The fan's id travels as a String extra, unlike the int ids elsewhere, so getStringExtra
        // is needed to read it.
        assertEquals("3", orders.getStringExtra("userId"));
        FansConsumeActivity c = start(FansConsumeActivity.class, orders);
        // The fan has two orders in this store; row 1 is the order with id 1, which the details
        // screen shows as paid at ¥25.0.
        until("his orders", () -> texts(c, R.id.diningtableNumber_tv).equals(List.of("B2", "A1")));
        tap(row(c, R.id.diningtableNumber_tv, 1));
        Intent details = started(c);
        assertEquals(1, details.getIntExtra("id", 0));
        UserOrderDetailsActivity d = start(UserOrderDetailsActivity.class, details);
        until("the paid order", () -> text(d, R.id.tv_total_money).equals("¥25.0"));
    }

    @Test
    public void anotherUsersFollowListIsTheirsAndFollowsFromTheRow() {
        logIn("13800000002", "123456");
        FollowActivity a = start(FollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("user_Id", 3).putExtra("name", "老王"));
        until("his list", () -> texts(a, R.id.item_Attention_name_iv).equals(List.of("小明")));
        TextView button = (TextView) row(a, R.id.item_Attention_tv, 0);
        assertEquals("关注", button.getText().toString());
        // user 2 follows the listed user 1 from user 3's list, and the Store records it under user
        // 2.
        tap(button);
        assertTrue(store().follows.get(2).contains(1));
        ((RecyclerView) a.findViewById(R.id.guanzhu_rv)).getAdapter().notifyItemChanged(0); // bound again, as after a scroll
        settle();
        assertEquals("已关注", ((TextView) row(a, R.id.item_Attention_tv, 0)).getText().toString());
        tap(row(a, R.id.item_Attention_tv, 0)); // so the next tap unfollows
        assertFalse(store().follows.get(2).contains(1));
    }

    // ---- my 10, 11: the profile and the avatar

    private static MyDataActivity profile(String phone, String password) {
        // Opens the profile editor the way a user would: the hub must show a username first, then
        // the avatar tap starts MyDataActivity and that intent is started here.
        logIn(phone, password);
        MineActivity mine = start(MineActivity.class, null);
        until("the profile", () -> !text(mine, R.id.tv_username).isEmpty());
        click(mine, R.id.iv_userhead);
        return start(MyDataActivity.class, started(mine));
    }

    /** The wheels of the picker on screen. */
    private static List<NumberPicker> wheels() {
        // The wheels are gathered depth first in view-tree order, so index 0, 1 and 2 are the
        // wheels as laid out from the first onward.
        List<NumberPicker> out = new java.util.ArrayList<>();
        collect(dialogWindow(), out);
        return out;
    }

    private static void collect(View v, List<NumberPicker> out) {
        // A NumberPicker is itself a ViewGroup, so it is added and then its children are walked
        // too; they hold no further pickers.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void spin(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not call the change listener, so the listener is fetched from
        // the shadow and called by hand with the old and new values, as a real spin would.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** The picker's 确定. */
    private static void confirmPicker() {
        // Taps the first view labelled "确定" in the dialog window, which is the picker's confirm.
        tapLabel(dialogWindow(), "确定", 0);
    }

    @Test
    public void theProfileIsEditedWithTheSexRegionAndBirthdayPickers() {
        MyDataActivity a = profile("13800000002", "123456");
        assertEquals("小红", text(a, R.id.myData_name_et));
        // The name is typed with a space in it; the saved nickname is "小红红", so the space is
        // dropped before saving.
        type(a, R.id.myData_name_et, "小红 红");
        type(a, R.id.myData_school_et, "北京四中");
        click(a, R.id.rl_sex);
        // The confidential choice shows "保密" on screen and is saved as gender 3.
        tap(popupWindow().findViewById(R.id.tv_confidentiality));
        assertEquals("保密", text(a, R.id.tv_sex));
        click(a, R.id.rl_address);
        List<NumberPicker> region = wheels();
        // Only the first and third wheels are spun; the second keeps its default, which for this
        // province is the same name again, giving "上海市,上海市,徐汇区".
        spin(region.get(0), 2); // 上海市
        spin(region.get(2), 1); // 徐汇区
        confirmPicker();
        assertEquals("上海市,上海市,徐汇区", text(a, R.id.tv_address));
        click(a, R.id.rl_time);
        // The year wheel takes the year itself, not an index, so 1998 is passed directly.
        spin(wheels().get(0), 1998);
        confirmPicker();
        assertTrue(text(a, R.id.tv_birthday).startsWith("1998-"));
        click(a, R.id.myData_complete_tv);
        // Saving finishes the screen once the server answers, with result code 305.
        until("the save", a::isFinishing);
        assertEquals(305, shadowOf(a).getResultCode());
        Store.User u = store().user(2);
        assertEquals("小红红", u.nickName);
        assertEquals("北京四中", u.school);
        assertEquals(3, u.gender);
        assertEquals("上海市,上海市,徐汇区", u.area);
        assertTrue(u.birthday.startsWith("1998-"));
        // The age is worked out from the 1998 birthday; only a lower bound is checked, since the
        // month and today's date move the exact value.
        assertTrue(u.age >= 26);
    }

    @Test
    public void theAvatarComesFromTheGalleryOrTheDefaultAvatars() {
        MyDataActivity a = profile("13800000002", "123456");
        click(a, R.id.myData_head_iv);
        tap(popupWindow().findViewById(R.id.photo_rl));
        answer(a, com.luck.picture.lib.PictureSelectorActivity.class, p -> {
            tapFirstRow(p, R.id.btnCheck);
            click(p, R.id.picture_tv_ok);
        });
        // Seeded avatars live under /files/seed/, so an avatar under /files/ but outside /seed/
        // can only be the new upload.
        until("the upload", () -> store().user(2).avatar.contains("/files/") && !store().user(2).avatar.contains("/seed/"));

        click(a, R.id.myData_head_iv);
        tap(popupWindow().findViewById(R.id.basics_rl));
        // The first default avatar is chosen; the screen returns result code 204 and hands the
        // chosen URL back under "avatar".
        DefaultHeadActivity d = answer(a, DefaultHeadActivity.class, h -> tapFirstRow(h, R.id.head_iv));
        assertEquals(204, shadowOf(d).getResultCode());
        assertEquals(backend.url() + "/files/seed/avatar-cat.png", store().user(2).avatar);
        assertEquals(store().user(2).avatar, shadowOf(d).getResultIntent().getStringExtra("avatar"));
    }

    // ---- my 12-15: settings, signature, feedback, invitation

    private static SettingActivity settings(String phone, String password) {
        logIn(phone, password);
        MineActivity mine = start(MineActivity.class, null);
        until("the profile", () -> !text(mine, R.id.tv_username).isEmpty());
        tapFirstRowOf(mine, R.id.item_mine_title, "设置");
        return start(SettingActivity.class, started(mine));
    }

    @Test
    public void settingsSwitchMusicAndPrivacyAndRenameOnDone() {
        SettingActivity a = settings("13800000002", "123456");
        // The account line shows the login phone number with an "86-" prefix.
        assertEquals("86-13800000002", text(a, R.id.tv_account));
        click(a, R.id.activity_setting_music_iv);
        // One tap turns background music on, stored as playBgm 1 for user 2.
        assertEquals(1, store().user(2).playBgm);
        com.suke.widget.SwitchButton publish = a.findViewById(R.id.sb_publish);
        // The switch starts checked because the profile is public; turning it off stores isPrivate
        // 1.
        assertTrue(publish.isChecked()); // public
        tap(publish);
        assertEquals(1, store().user(2).isPrivate);
        type(a, R.id.activity_setting_name_tv, "红红");
        // The rename is sent when the enter action fires on the name field, not on every
        // keystroke.
        AppLauncher.enter(a.findViewById(R.id.activity_setting_name_tv));
        settle();
        assertEquals("红红", store().user(2).nickName);
        assertEquals("修改成功", toast());
        // A name of only a space is refused, so the stored nickname stays "红红".
        type(a, R.id.activity_setting_name_tv, " ");
        AppLauncher.enter(a.findViewById(R.id.activity_setting_name_tv));
        settle();
        assertEquals("红红", store().user(2).nickName); // a blank name is refused

        // a private profile shows the private page to others
        logIn("13800000003", "abc123");
        MyHomeActivity home = home(2);
        until("the private page", () -> home.findViewById(R.id.layout_private).getVisibility() == View.VISIBLE);
        assertEquals("红红的主页", text(home, R.id.title_tv1));
    }

    @Test
    public void settingsCheckTheVersionClearTheCacheOpenAboutAndLogOut() throws Exception {
        SettingActivity a = settings("13800000002", "123456");
        click(a, R.id.rl_version);
        until("the update dialog", () -> dialog() != null && dialog().isShowing());
        dialog().dismiss();

        // A file is put in the cache directory first so that clearing the cache can be shown to
        // delete it.
        java.io.File junk = new java.io.File(a.getCacheDir(), "junk.tmp");
        assertTrue(junk.createNewFile());
        click(a, R.id.setting_clearCache_rl);
        tap(onTop(R.id.dialog_clearCache_confirm, 0));
        assertFalse(junk.exists());

        click(a, R.id.AboutUs_rl);
        AboutUsActivity about = start(AboutUsActivity.class, started(a));
        // The about screen shows version 3.0.0.
        assertEquals("版本号：3.0.0", text(about, R.id.tv_version));

        // The token is read before logging out so the server can be checked for it afterwards.
        String token = com.blankj.utilcode.util.SPUtils.getInstance().getString("token");
        click(a, R.id.activity_setting_logout_rl);
        until("the logout", () -> com.blankj.utilcode.util.SPUtils.getInstance().getString("token").isEmpty());
        assertOpened(LoginActivity.class, started(a));
        // Logging out must also end the session on the server, not only clear the saved token.
        assertFalse(backendKnows(token));
    }

    /**
     * Store keeps its token map in a private field named tokens, so it is read by reflection; a
     * missing field or denied access is rethrown as IllegalStateException so the test fails
     * instead of passing.
     */
    private static boolean backendKnows(String token) {
        try {
            java.lang.reflect.Field f = Store.class.getDeclaredField("tokens");
            f.setAccessible(true);
            return ((java.util.Map<?, ?>) f.get(store())).containsKey(token);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theSignatureIsSavedAndHandedBack() {
        SettingActivity a = settings("13800000002", "123456");
        click(a, R.id.activity_setting_signature_rl);
        SignatureActivity s = answer(a, SignatureActivity.class, sign -> {
            // The counter starts at the stored signature's length, 5 of 100; the new text is 5 + 1
            // + 5 = 11 characters, so it reads "11/100".
            assertEquals("5/100", text(sign, R.id.tv_content_length));
            type(sign, R.id.activity_signature_et, "爱拍短视频，也爱听故事");
            assertEquals("11/100", text(sign, R.id.tv_content_length));
            click(sign, R.id.base_activity_title_complete);
        });
        // Saving returns result code 308, the server stores the signature and the settings screen
        // shows it as well.
        assertEquals(308, shadowOf(s).getResultCode());
        assertEquals("爱拍短视频，也爱听故事", store().user(2).sign);
        assertEquals("爱拍短视频，也爱听故事", text(a, R.id.tv_signature));
    }

    @Test
    public void feedbackNeedsAText() {
        SettingActivity a = settings("13800000002", "123456");
        click(a, R.id.setting_feedback_rl);
        FeedbackActivity f = start(FeedbackActivity.class, started(a));
        click(f, R.id.tv_sure);
        // Sending with no text only shows a toast, and no feedback reaches the Store.
        assertEquals("请输入反馈内容", toast());
        assertTrue(store().feedbacks.isEmpty());
        type(f, R.id.activity_signature_et, "希望能收藏语音");
        click(f, R.id.tv_sure);
        until("the feedback", f::isFinishing);
        assertEquals("希望能收藏语音", store().feedbacks.get(0).text);
        // The saved feedback has type 1.
        assertEquals(1, store().feedbacks.get(0).type);
    }

    @Test
    public void invitingShareOpensTheShareSheetAndTheShareServiceAnswers() {
        SettingActivity a = settings("13800000002", "123456");
        click(a, R.id.setting_invite_rl);
        InviteFriendActivity i = start(InviteFriendActivity.class, started(a));
        click(i, R.id.relative_share);
        tap(onTop(R.id.tv_wx, 0));
        // No sharing app answers in the test, so either a failed or a cancelled share is accepted;
        // the share sheet must be closed in both cases.
        until("the share's answer", () -> "分享失败".equals(toast()) || "分享已取消".equals(toast()));
        assertFalse(dialog().isShowing());
    }

    // ---- my 16-21: wallet, records, top-up, withdrawal, balance, coupons

    private static TreasureBowlActivity wallet(String phone) {
        logIn(phone, "123456");
        MineActivity mine = start(MineActivity.class, null); // stores the balance
        until("the profile", () -> !text(mine, R.id.tv_username).isEmpty());
        // The wallet is started without extras; the balance it shows comes from what the hub
        // stored on load.
        return start(TreasureBowlActivity.class, null);
    }

    private static TreasureBowlPayActivity payScreen(TreasureBowlActivity w, int button) {
        click(w, button);
        return start(TreasureBowlPayActivity.class, started(w));
    }

    @Test
    public void theWalletShowsTheBalanceAndItsRecordsByKind() {
        TreasureBowlActivity w = wallet("13800000001");
        // User 1's balance shows with two decimals.
        assertEquals("¥120.50", text(w, R.id.cash_tv));
        click(w, R.id.jubaopen_shouzhi_rl);
        MoneyRecordActivity all = start(MoneyRecordActivity.class, started(w));
        until("the records", () -> texts(all, R.id.tv_type).size() == 2);
        // Records are listed with their kind and a signed amount: "- " for spending and "+ " for a
        // top-up.
        assertEquals(List.of("点餐", "充值"), texts(all, R.id.tv_type));
        assertEquals(List.of("- ￥29.50", "+ ￥150.00"), texts(all, R.id.tv_price));
        click(w, R.id.jubaopen_tixian_rl);
        MoneyRecordActivity withdrawals = start(MoneyRecordActivity.class, started(w));
        // The withdrawal button opens the same record screen titled as withdrawals, and user 1 has
        // none.
        assertEquals("提现记录", text(withdrawals, R.id.base_activity_title_tv));
        settle();
        assertTrue(texts(withdrawals, R.id.tv_type).isEmpty());
    }

    @Test
    public void aTopUpNeedsAnAmountAndStaysUnpaidWithoutThePayService() {
        TreasureBowlActivity w = wallet("13800000002");
        TreasureBowlPayActivity p = payScreen(w, R.id.Jubaopen_pay_tv);
        click(p, R.id.login_ll);
        // Empty input and "0" are each refused with a toast before any server call.
        assertEquals("请输入充值金额", toast());
        type(p, R.id.et_price, "0");
        click(p, R.id.login_ll);
        assertEquals("充值金额不能低于0.01元", toast());
        type(p, R.id.et_price, "20");
        click(p, R.id.Alipay_rl);
        click(p, R.id.login_ll);
        // Without the shadow the real pay service fails, so the balance stays at 8.0 and the
        // screen stays open, though the server has already created one top-up.
        until("the pay service's answer", () -> "支付失败".equals(toast()));
        assertEquals(8.0, store().user(2).cash, 0);
        assertEquals(1, store().topUps.size());
        assertFalse(p.isFinishing());
    }

    @Test
    public void aTopUpOfADotAloneIsRefusedAsTooLittle() {
        TreasureBowlActivity w = wallet("13800000002");
        TreasureBowlPayActivity p = payScreen(w, R.id.Jubaopen_pay_tv);
        // "." alone is taken as an amount below 0.01 and refused before a top-up is created.
        type(p, R.id.et_price, ".");
        click(p, R.id.login_ll);
        assertEquals("充值金额不能低于0.01元", toast());
        assertTrue(store().topUps.isEmpty());
    }

    /** Alipay that pays a top-up: the pay service tells the server, then answers success (this class alone). */
    @Implements(AliPay.class)
    public static class PaidTopUp {
        /**
         * Replaces AliPay.pay for tests that name this shadow: it pulls out_trade_no from the
         * order string, for example "a=1&out_trade_no=T9&b=2" gives "T9", and confirms that top-up
         * in the Store. If the pattern does not match, replaceAll returns the whole string
         * unchanged. The success callback is posted to the main looper so it runs on the main
         * thread after pay returns.
         */
        @Implementation
        protected void pay(Activity activity, AlipayInfoImpli info, IPayCallback callback) {
            synchronized (store()) {
                store().confirmTopUp(info.getOrderInfo().replaceAll(".*out_trade_no=([^&]+).*", "$1"));
            }
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    @Test
    @Config(shadows = PaidTopUp.class, instrumentedPackages = "com.xgr.easypay")
    public void aPaidTopUpFillsTheWalletAndItsRecords() {
        TreasureBowlActivity w = wallet("13800000002");
        TreasureBowlPayActivity p = payScreen(w, R.id.Jubaopen_pay_tv);
        type(p, R.id.et_price, "20.5");
        click(p, R.id.Alipay_rl);
        click(p, R.id.login_ll);
        until("the payment", p::isFinishing);
        assertEquals(300, shadowOf(p).getResultCode());
        // The balance was 8.0, and 8.0 + 20.5 = 28.5; the screen closes with result code 300 and
        // the wallet shows "¥28.50".
        assertEquals(28.5, store().user(2).cash, 0.001);
        until("the new balance", () -> text(w, R.id.cash_tv).equals("¥28.50"));
        click(w, R.id.jubaopen_chongzhi_rl);
        MoneyRecordActivity r = start(MoneyRecordActivity.class, started(w));
        // The new 20.50 top-up is listed before the seeded 10.00 one.
        until("the top-ups", () -> texts(r, R.id.tv_price).equals(List.of("+ ￥20.50", "+ ￥10.00")));
    }

    @Test
    public void aWithdrawalToAlipayIsPaidOutWithinTheBalanceAndWeChatAsksForBinding() {
        TreasureBowlActivity w = wallet("13800000002"); // 8.00
        TreasureBowlPayActivity p = payScreen(w, R.id.Jubaopen_deposit_tv);
        // The Alipay account field stays hidden until Alipay is chosen.
        assertEquals(View.GONE, p.findViewById(R.id.ll_alipay_name).getVisibility());
        type(p, R.id.et_price, "5");
        click(p, R.id.login_ll); // WeChat
        until("the answer", () -> "请先授权绑定微信".equals(toast()));
        click(p, R.id.Alipay_rl);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_alipay_name).getVisibility());
        click(p, R.id.login_ll);
        assertEquals("请输入支付宝账号", toast());
        type(p, R.id.et_alipay_name, "13800000002");
        // 9 is above the 8.00 balance, so the server refuses; 5 then succeeds, leaving 8 − 5 = 3.
        type(p, R.id.et_price, "9");
        click(p, R.id.login_ll);
        until("the refusal", () -> "可提现余额不足".equals(toast()));
        type(p, R.id.et_price, "5");
        click(p, R.id.login_ll);
        until("the withdrawal", () -> "提现成功".equals(toast()));
        assertEquals(3.0, store().user(2).cash, 0.001);
        until("the new balance", () -> text(w, R.id.cash_tv).equals("¥3.00"));
        Store.WalletRecord last = store().walletRecords.get(store().walletRecords.size() - 1);
        // The withdrawal is stored as a wallet record of type 1 for the amount 5.
        assertEquals(1, last.type);
        assertEquals(5.0, last.amount, 0);
    }

    @Test
    public void theBalanceScreenShowsTheAmountItIsGiven() {
        logIn("13800000001", "123456");
        MineActivity mine = start(MineActivity.class, null);
        until("the profile", () -> !text(mine, R.id.tv_username).isEmpty());
        click(mine, R.id.linear_gold);
        MoneyDetailsActivity m = start(MoneyDetailsActivity.class, started(mine));
        // The balance screen shows the amount the hub passed to it, formatted with two decimals.
        assertEquals("¥30.00", text(m, R.id.activity_moneyDetails_money_tv));
    }

    @Test
    public void myCouponsListTheUsableOnes() {
        logIn("13800000002", "123456");
        CouponActivity a = start(CouponActivity.class, null);
        until("the coupons", () -> texts(a, R.id.tv_merchantName).size() == 3);
        assertEquals(List.of("10", "8.0", "50"), texts(a, R.id.item_coupon_deduct_tv)); // 满50减10, 8折, 满300减50
    }

    // ---- my 22, 23: orders

    private static UserOrderListActivity orders(int tab) {
        // Logs in as user 3 and opens the order list on the tab given as "index": 0 for all, 1 for
        // unpaid.
        logIn("13800000003", "abc123");
        return open(UserOrderListActivity.class, "index", tab);
    }

    @Test
    public void myOrdersInThreeTabsAndAnUnpaidOneIsCancelledWithItsCoupon() {
        UserOrderListActivity a = orders(0);
        until("all orders", () -> texts(a, R.id.item_userOrderPay_merchant_tv).size() == 2);
        // Swiping to tab 2 and settling loads that tab; the test then opens a new list on the
        // unpaid tab.
        AppLauncher.swipeTo(a.findViewById(R.id.orderList_vp), 2);
        settle();
        UserOrderListActivity unpaid = orders(1);
        until("the unpaid order", () -> texts(unpaid, R.id.item_userOrderPay_price_tv).equals(List.of("¥69.0")));
        // The order is linked to user coupon 4 and the coupon at position 3 is marked used, so
        // cancelling can be seen to release it.
        store().order(2).userCouponId = 4; // 老王's 满50减10 in it
        store().userCoupons.get(3).used = true;
        tap(row(unpaid, R.id.item_userOrderPay_cancel_tv, 0));
        // Cancelling needs the confirm in the hint dialog; the order is then gone from the Store
        // and its coupon is usable again.
        tap(onTop(R.id.hint_sure, 0));
        until("the cancel", () -> store().order(2) == null);
        assertFalse(store().userCoupons.get(3).used);
        until("the empty tab", () -> texts(unpaid, R.id.item_userOrderPay_price_tv).isEmpty());
    }

    @Test
    public void anUnpaidOrdersDetailsOfferCancelAndPay() {
        UserOrderListActivity a = orders(1);
        until("the unpaid order", () -> !texts(a, R.id.item_userOrderPay_price_tv).isEmpty());
        tap(row(a, R.id.item_userOrderPay_menu_tv, 0));
        Intent i = started(a);
        // The menu tap opens the details of order 2.
        assertEquals(2, i.getIntExtra("id", 0));
        UserOrderDetailsActivity d = start(UserOrderDetailsActivity.class, i);
        until("the details", () -> text(d, R.id.activity_userOrderDetails_name_tv).equals("故宫文创小铺"));
        assertEquals(List.of("宫廷糕点礼盒"), texts(d, R.id.item_orderDetails_nama_tv));
        assertEquals("¥1.00", text(d, R.id.activity_userOrderDetails_packCost_tv));
        assertEquals("打包带走", text(d, R.id.activity_userOrderDetails_remark_tv));
        assertEquals("69.0", text(d, R.id.tv_price));
        click(d, R.id.ordering_pay_rl);
        Intent pay = started(d);
        assertOpened(PaymentaActivity.class, pay);
        // The price is passed to the pay screen as the String "69.0" with the order id, and the
        // details screen sets result code 1000.
        assertEquals("69.0", pay.getStringExtra("price"));
        assertEquals(2, pay.getIntExtra("orderId", 0));
        assertEquals(1000, shadowOf(d).getResultCode());
    }

    @Test
    public void aPaidOrderCannotBeCancelled() {
        logIn("13800000003", "abc123");
        // The details screen is opened with the extras the list would pass, and isType 1 marks the
        // order as paid.
        UserOrderDetailsActivity d = start(UserOrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailsActivity.class)
                .putExtra("id", 1).putExtra("price", 25.0).putExtra("name", "故宫文创小铺").putExtra("isType", 1));
        until("the details", () -> text(d, R.id.tv_total_money).equals("¥25.0"));
        assertEquals(View.GONE, d.findViewById(R.id.title_cancelAndPay_ll).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.submitorder_bottom_ll).getVisibility());
    }

    // ---- my 24: addresses

    @Test
    public void anAddressIsAddedWithTheRegionPickerEditedAndDeleted() {
        logIn("13800000002", "123456");
        DeliveryAddressActivity a = start(DeliveryAddressActivity.class, null);
        until("the address", () -> texts(a, R.id.item_shouhuo_address_name).equals(List.of("小红")));
        click(a, R.id.shouhuoAddress_add_LL);
        answer(a, AddDeliveryAddressActivity.class, add -> {
            type(add, R.id.activity_addAddress_name_et, "王小红");
            // Seven digits are too few, so the phone is refused before the region is checked.
            type(add, R.id.activity_addAddress_phone_et, "1380000");
            click(add, R.id.base_activity_title_complete);
            assertEquals("请输入正确的手机号", toast());
            type(add, R.id.activity_addAddress_phone_et, "13900000009");
            click(add, R.id.base_activity_title_complete);
            assertEquals("请选择所在地区", toast());
            click(add, R.id.activity_addAddress_citySelect_rl);
            // Here all three wheels are spun, each to the index of the wanted province, city and
            // district.
            spin(wheels().get(0), 7); // 广东省
            spin(wheels().get(1), 1); // 深圳市
            spin(wheels().get(2), 2); // 南山区
            confirmPicker();
            assertEquals("广东省,深圳市,南山区", text(add, R.id.activity_addAddress_citySelect_tv));
            type(add, R.id.activity_addAddress_et, "科技园1号");
            // Ticking the default box makes the new address the default, and the earlier one loses
            // it, so only one address is default.
            click(add, R.id.activity_basicAddress_iv);
            click(add, R.id.base_activity_title_complete);
        });
        until("the new address", () -> texts(a, R.id.item_shouhuo_address_name).size() == 2);
        Store.Address added = store().addresses.get(store().addresses.size() - 1);
        assertEquals("广东省,深圳市,南山区", added.area);
        assertEquals(1, added.isDefault);
        assertEquals(0, store().addresses.get(0).isDefault); // one default

        tap(row(a, R.id.item_shouhuo_address_name, 1));
        answer(a, UpdateDeliveryAddressActivity.class, edit -> {
            assertEquals("科技园1号", text(edit, R.id.activity_addAddress_et));
            type(edit, R.id.activity_addAddress_et, "科技园2号");
            click(edit, R.id.base_activity_title_complete);
        });
        // added is the object the Store holds, so the edit shows on it directly; the list joins
        // area and street with no separator.
        assertEquals("科技园2号", added.detailedAddress);
        until("the edited address", () -> texts(a, R.id.item_shouhuo_address).contains("广东省,深圳市,南山区科技园2号"));
        tap(row(a, R.id.item_shouhuo_address_name, 1));
        // Deleting from the edit screen removes the address from the Store and from the list.
        answer(a, UpdateDeliveryAddressActivity.class, edit -> click(edit, R.id.activity_addAddress_delete_LL));
        assertFalse(store().addresses.contains(added));
        until("the list", () -> texts(a, R.id.item_shouhuo_address_name).size() == 1);
    }

    @Test
    public void anAddressPhoneTypedWithSpacesIsSavedWithoutThem() {
        logIn("13800000002", "123456");
        DeliveryAddressActivity a = start(DeliveryAddressActivity.class, null);
        until("the address", () -> texts(a, R.id.item_shouhuo_address_name).equals(List.of("小红")));
        tap(row(a, R.id.item_shouhuo_address_name, 0));
        UpdateDeliveryAddressActivity edit = start(UpdateDeliveryAddressActivity.class, started(a));
        // The phone is typed with spaces, and the Store gets the digits alone.
        type(edit, R.id.activity_addAddress_phone_et, "139 0000 0009");
        click(edit, R.id.base_activity_title_complete);
        until("the save", edit::isFinishing);
        assertEquals("13900000009", store().addresses.get(0).telephone);
    }

    @Test
    public void theOrderScreenGetsTheAddressChosenInTheList() {
        SubmitOrderActivity s = SearchTest.submitScreen("13800000002");
        // A second address for user 2 is added, so the list has two rows and the second can be
        // picked.
        Store.Address other = new Store.Address();
        other.id = 9;
        other.userId = 2;
        other.name = "小红公司";
        other.telephone = "13800000002";
        other.detailedAddress = "金融街8号";
        store().addresses.add(other);
        click(s, R.id.ll_address);
        Intent list = started(s);
        DeliveryAddressActivity a = start(DeliveryAddressActivity.class, list);
        shadowOf(a).setCallingActivity(s.getComponentName()); // started for a result, as the system tells it
        until("the addresses", () -> texts(a, R.id.item_shouhuo_address_name).size() == 2);
        tap(row(a, R.id.item_shouhuo_address_name, 1));
        // When started for a result, tapping a row picks the address and closes the list with
        // result code 200.
        assertTrue(a.isFinishing());
        assertEquals(200, shadowOf(a).getResultCode());
        // The result is handed to the order screen by hand, which then shows the street and
        // "name:phone".
        shadowOf(s).receiveResult(list, 200, shadowOf(a).getResultIntent());
        assertEquals("金融街8号", text(s, R.id.tv_name));
        assertEquals("小红公司:13800000002", text(s, R.id.tv_phone));
    }

    // ---- my 25, 26: published voices, recordings (the browse history's voices: SearchTest)

    /** Taps the swipe menu's 删除 of a list's row n. */
    private static void swipeDelete(Activity a, int n) {
        // Taps the nth view labelled "删除" anywhere in the window, so n counts the swipe-menu
        // buttons in view order.
        tapLabel(a.getWindow().getDecorView(), "删除", n);
    }

    @Test
    public void myPublishedVoicesAreSearchedPlayedAndDeleted() {
        logIn("13800000002", "123456"); // 小红: 太和殿的屋脊兽
        // A second voice by user 2 in community 1 is added; the list below shows it before the
        // seeded one.
        Store.Voice extra = new Store.Voice();
        extra.id = 50;
        extra.createBy = 2;
        extra.markerId = 1;
        extra.title = "西长安街的早晨";
        extra.url = backend.url() + "/files/seed/voice1.mp3";
        extra.createTime = "2024-12-20 08:00:00";
        store().voices.add(extra);
        MyPublishActivity a = start(MyPublishActivity.class, null);
        until("the voices", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("西长安街的早晨", "太和殿的屋脊兽")));
        type(a, R.id.base_search_et, "太和殿");
        // Time is moved on after typing so the search can run; then only the matching voice is
        // listed.
        AppLauncher.pass(900);
        until("the search", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("太和殿的屋脊兽")));
        tap(row(a, R.id.item_myPublish_name_tv, 0));
        Intent play = started(a);
        assertOpened(PlayAudioActivity.class, play);
        // Playing passes the row's position in the filtered list, 0 here.
        assertEquals(0, play.getIntExtra("position", -1));
        // Clearing the search and letting time pass brings both voices back before the first is
        // deleted.
        click(a, R.id.iv_delete_search);
        AppLauncher.pass(900);
        until("all again", () -> texts(a, R.id.item_myPublish_name_tv).size() == 2);
        swipeDelete(a, 0);
        // The swipe delete removes voice 50 from the Store, and the list keeps only the seeded
        // voice.
        until("the deletion", () -> store().voice(50) == null);
        assertEquals(List.of("太和殿的屋脊兽"), texts(a, R.id.item_myPublish_name_tv));
    }

    @Test
    public void aRecordingIsDeletedFromMyVoices() {
        logIn("13800000001", "123456"); // 小明's draft 胡同里的鸽哨
        MyRecordActivity a = start(MyRecordActivity.class, null);
        until("the draft", () -> texts(a, R.id.item_myRecord_title).equals(List.of("胡同里的鸽哨")));
        swipeDelete(a, 0);
        // User 1's draft is voice 4; deleting it empties both the Store entry and the list.
        until("the deletion", () -> store().voice(4) == null);
        until("the empty list", () -> texts(a, R.id.item_myRecord_title).isEmpty());
    }
}
