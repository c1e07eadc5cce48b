/*
 * Robolectric tests for a community's content tabs, ordering and paying at a merchant, and the
 * browse history. Each test opens a screen with an intent shaped the way its caller builds one,
 * drives it with taps, swipes, typed text and fed-back results, then checks the views and the
 * backend Store's lists (voices, videos, orders, wallet records, coupons). Ordering tests build on
 * each other in a fixed order: store logs in and loads the menu, submitScreen fills a cart and
 * opens the order screen, and submit opens the payment screen. Payment checks then read the order
 * that lastOrder takes from the end of the Store's order list. PaidAliPay replaces Alipay's pay in
 * the one test that configures it.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.community.VideoListActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayTeletextActivity;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishPictureActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.activity.community.VideoListRecordActivity;
import com.telvenix.shuoshuosousou.activity.main.PaySuccessOrderActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.search.CoordinateDetailsActivity;
import com.telvenix.shuoshuosousou.activity.search.OrderRemarkActivity;
import com.telvenix.shuoshuosousou.activity.search.OrderingActivity;
import com.telvenix.shuoshuosousou.activity.search.PaymentaActivity;
import com.telvenix.shuoshuosousou.activity.search.SelectCouponActivity;
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderActivity;
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderByLiveActivity;
import com.telvenix.shuoshuosousou.activity.search.TraceActivity;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.velratix.ryim.utils.SPUtil;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * The search area (survey/search.md): a community's contents with search, sort, call, publish and pinning; ordering
 * from a merchant's menu, coupons, remark, payment and the paid order; the browse history.
 */
public class SearchTest extends AppTest {
    /** The content screen of a community as CommunityMoreFragment opens it (item: 0 voices, 1 picture posts, 2 videos). */
    private static CoordinateDetailsActivity hub(int markerId, String name, int item) {
        // The item extra picks the tab the screen opens on, and markerId picks the community whose
        // content the tabs request.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CoordinateDetailsActivity.class)
                .putExtra("markerId", markerId).putExtra("name", name).putExtra("item", item);
        // The screen comes back already running, so its views can be read at once.
        return start(CoordinateDetailsActivity.class, i);
    }

    /**
     * Swipes the content screen's pager to tab n (0 voices, 1 picture posts, 2 videos).
     */
    private static void page(Activity a, int n) {
        AppLauncher.swipeTo(a.findViewById(R.id.activity_coordinateDetails_vp), n);
        // Settling after the swipe lets the newly shown tab start its request before the caller
        // asserts on it.
        settle();
    }

    /** Pulls a list up to its next page. */
    private static void loadMore(Activity a, int refreshId) {
        // autoLoadMore returns whether a load was actually triggered, so a list that cannot load
        // further fails here with a clear message rather than later in a wait.
        assertTrue("load more started", ((SmartRefreshLayout) a.findViewById(refreshId)).autoLoadMore());
        // Moves time on by 1000 ms, as the debounce test does with its 500 and 400, so the
        // triggered load gets to run before settling.
        AppLauncher.pass(1000);
        settle();
    }

    /** The confirm button of the dialog on screen. */
    private static void confirm() {
        // The cast expects the latest dialog to be an AlertDialog; any other kind throws
        // ClassCastException before the tap.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Adds n voices, picture posts and videos (once a run) to a community that has none (景山公园, 4): "n1" is the oldest. */
    private static void fill(int markerId, int n) {
        // Voice 101 is the first id this method adds, so its presence means an earlier test
        // already seeded the Store and every later call in the run returns at once, whatever n it
        // passes.
        if (store().voice(101) != null) return;
        for (int k = 1; k <= n; k++) {
            // Day k is zero-padded at the same hour, so a larger k is newer and string order
            // matches time order; with n = 12 the ids run from 101 to 112 and 112 is the newest.
            String time = String.format("2025-01-%02d 10:00:00", k);
            Store.Voice v = new Store.Voice();
            // Voices, picture posts and videos share ids 101 and up, but each kind sits in its own
            // Store list.
            v.id = 100 + k;
            v.markerId = markerId;
            // Author 3 is the user_Id that the tests below expect when an author's avatar is
            // tapped.
            v.createBy = 3;
            v.title = "声音" + k;
            // The url is built from the running backend's address so the screen can reach the seed
            // file.
            v.url = backend.url() + "/files/seed/voice1.mp3";
            v.createTime = time;
            store().voices.add(v);
            Store.Graphic g = new Store.Graphic();
            g.id = 100 + k;
            g.markerId = markerId;
            g.createBy = 3;
            g.content = "图文" + k;
            g.createTime = time;
            store().graphics.add(g);
            Store.Video d = new Store.Video();
            d.id = 100 + k;
            d.markerId = markerId;
            d.createBy = 3;
            d.title = "视频" + k;
            d.url = backend.url() + "/files/seed/v1.mp4";
            d.createTime = time;
            store().videos.add(d);
        }
    }

    // ---- jobs 1-5: a community's content screen

    @Test
    public void contentScreenOpensOnTheGivenTabAndKnowsTheCallersRole() {
        // Logging in first lets the screen work out the caller's role in the community, which it
        // saves as user_type.
        logIn("13800000001", "123456"); // 小明, the SVIP manager of 故宫博物院
        CoordinateDetailsActivity a = hub(1, "故宫博物院", 2);
        assertEquals("故宫博物院", text(a, R.id.title_tv));
        // The three seeded videos arrive from the server, so the test waits for them before
        // reading titles.
        until("the videos", () -> texts(a, R.id.item_video_title_tv).size() == 3);
        assertEquals(List.of("御花园散步", "角楼日落", "故宫的雪"), texts(a, R.id.item_video_title_tv)); // newest first
        // 2 is the role the test expects for a caller who is in the community's "o" list.
        assertEquals(2, SPUtil.getInt("user_type")); // in the community's "o" list

        // Each tab loads its own list when shown, so every swipe is followed by its own wait.
        page(a, 0);
        until("the voices", () -> texts(a, R.id.item_myPublish_name_tv).size() == 2);
        assertEquals(List.of("角楼的传说", "太和殿的屋脊兽"), texts(a, R.id.item_myPublish_name_tv));
        page(a, 1);
        until("the picture posts", () -> texts(a, R.id.item_teletextList_name_tv).size() == 2);
    }

    @Test
    public void typingSearchesAfterAPauseAndClearingShowsAllAgain() {
        CoordinateDetailsActivity a = hub(1, "故宫博物院", 0);
        until("the voices", () -> texts(a, R.id.item_myPublish_name_tv).size() == 2);
        TextView search = a.findViewById(R.id.activity_coordinateDetails_search_et);
        search.requestFocus();
        search.setText("角楼");
        // 500 ms after typing the list is unchanged, and by 900 ms the search has run, which
        // bounds the typing pause between the two.
        AppLauncher.pass(500);
        assertEquals(2, texts(a, R.id.item_myPublish_name_tv).size()); // still typing
        AppLauncher.pass(400);
        until("the search", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("角楼的传说")));
        // The video tab shows only the match too, so one query applies to all three tabs.
        page(a, 2);
        assertEquals(List.of("角楼日落"), texts(a, R.id.item_video_title_tv)); // every tab searched

        // Both events share one timestamp and a point 5 px inside the right padding, where the
        // clear icon is drawn.
        long now = SystemClock.uptimeMillis(); // the clear icon at the field's right end
        // For a field 300 px wide with 40 px right padding, x is 255 and y is the vertical middle.
        float x = search.getWidth() - search.getPaddingRight() - 5, y = search.getHeight() / 2f;
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", search.getText().toString());
        // Clearing reloads the full lists, so the videos go back to three.
        AppLauncher.pass(100);
        until("all videos", () -> texts(a, R.id.item_video_title_tv).size() == 3);

        search.setText("御花园");
        // The keyboard's enter action searches without the typing pause, so only 100 ms is passed
        // before waiting.
        AppLauncher.enter(search);
        AppLauncher.pass(100);
        until("the searched video", () -> texts(a, R.id.item_video_title_tv).equals(List.of("御花园散步")));
    }

    @Test
    public void sortFlipsBetweenOldestAndNewestFirstOnTheTabOnShow() {
        // Opens on tab 1, the picture posts, which the sort popup then acts on.
        CoordinateDetailsActivity a = hub(1, "故宫博物院", 1);
        until("the picture posts", () -> texts(a, R.id.item_teletextList_title_tv).size() == 2);
        // Newest first is the default order.
        assertEquals("店里新到了御猫冰箱贴。", texts(a, R.id.item_teletextList_title_tv).get(0));
        click(a, R.id.frame_filtrate);
        // Each tap on the release-time entry in the popup flips the order: the first gives oldest
        // first, the second gives newest first again.
        tap(onTop(R.id.ll_release_time, 0));
        until("oldest first", () -> texts(a, R.id.item_teletextList_title_tv).get(0).equals("雪后的故宫，红墙白雪，一步一景。"));
        click(a, R.id.frame_filtrate);
        tap(onTop(R.id.ll_release_time, 0));
        until("newest first", () -> texts(a, R.id.item_teletextList_title_tv).get(0).equals("店里新到了御猫冰箱贴。"));
    }

    @Test
    public void callDialsTheCommunitysPhone() {
        CoordinateDetailsActivity a = hub(1, "故宫博物院", 0);
        click(a, R.id.frame_callPhone);
        // started returns the next intent the activity launched, which here should be the dialer.
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial uri carries the community's phone with a country prefix and a dash.
        assertEquals("tel:86-13800000001", dial.getDataString());
    }

    @Test
    public void plusPublishesToTheCommunityFromTheTabOnShow() {
        logIn("13800000001", "123456");
        CoordinateDetailsActivity a = hub(1, "故宫博物院", 0);
        // Empties the queue of intents that the login launched, so the next started(a) returns the
        // one the plus button sends; the loop has no body because only the draining matters.
        while (started(a) != null) {
            // the screens that the login started
        }
        // On the voices tab the plus opens the recorder with the community's id and name.
        click(a, R.id.activity_coordinateDetails_extend_iv);
        Intent record = started(a);
        assertOpened(NewRecordActivity.class, record);
        assertEquals(1, record.getIntExtra("markerId", 0));
        assertEquals("故宫博物院", record.getStringExtra("markerName"));
        // On the videos tab the same button opens the video publisher instead.
        page(a, 2);
        click(a, R.id.activity_coordinateDetails_extend_iv);
        assertOpened(PublishVideoActivity.class, started(a));

        page(a, 1);
        click(a, R.id.activity_coordinateDetails_extend_iv);
        // On the picture tab the plus first opens the picker, and publishing waits for its result.
        Intent pick = started(a);
        assertOpened(PictureSelectorActivity.class, pick);
        LocalMedia photo = new LocalMedia(); // the photo the user picks (its compression is the picker's own work)
        photo.setPath(RuntimeEnvironment.getApplication().getCacheDir() + "/DCIM_0001.png");
        // Feeds one picked photo back as the picker's result, packed the way PictureSelector packs
        // its list, and the screen then opens the picture publisher with it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(photo))));
        Intent publish = started(a);
        assertOpened(PublishPictureActivity.class, publish);
        assertEquals(1, publish.getIntExtra("markerId", 0));
        // selectList holds exactly the one photo picked.
        assertEquals(1, publish.getParcelableArrayListExtra("selectList").size());
    }

    // ---- jobs 6-8: the three lists

    @Test
    public void voicesPageOpenInThePlayerAndOpenTheirAuthor() {
        // fill(4, 12) puts 12 items into community 4, so with pages of 10 the first load shows 10
        // and loading more brings 12.
        fill(4, 12);
        CoordinateDetailsActivity a = hub(4, "景山公园", 0);
        // Waits for a first row so the adapter exists before the count is read.
        until("a page", () -> texts(a, R.id.item_myPublish_name_tv).size() >= 1);
        RecyclerViewCount voices = new RecyclerViewCount(a, R.id.activity_coordinateAudio_rv);
        until("the first page", () -> voices.get() == 10);
        loadMore(a, R.id.activity_coordinateAudio_srl);
        until("the second page", () -> voices.get() == 12);

        // Newest first puts voice 12 at row 0 and voice 11 at row 1, so tapping row 1 opens the
        // player at position 1.
        tap(row(a, R.id.item_myPublish_name_tv, 1));
        Intent play = started(a);
        assertOpened(PlayAudioActivity.class, play);
        assertEquals(1, play.getIntExtra("position", -1));
        List<MyPublishInfo> audio = play.getParcelableArrayListExtra("audio");
        // The player receives every voice loaded so far, both pages, not only the tapped one.
        assertEquals(12, audio.size());
        assertEquals("声音11", audio.get(1).getTitle());
        // The avatar opens the author's home page with the author's id, 3 as seeded.
        tap(row(a, R.id.item_myPublish_head_iv, 0));
        Intent home = started(a);
        assertOpened(MyHomeActivity.class, home);
        assertEquals(3, home.getIntExtra("user_Id", 0));
    }

    @Test
    public void picturePostsPageOpenTheirPostAndTheirAuthor() {
        fill(4, 12);
        CoordinateDetailsActivity a = hub(4, "景山公园", 1);
        RecyclerViewCount posts = new RecyclerViewCount(a, R.id.activity_coordinateTeletext_rv);
        until("the first page", () -> posts.get() == 10);
        loadMore(a, R.id.activity_coordinateTeletext_srl);
        until("the second page", () -> posts.get() == 12);
        // Tapping the row's time opens the post itself.
        tap(row(a, R.id.item_teletextList_time_tv, 0));
        Intent post = started(a);
        assertOpened(PlayTeletextActivity.class, post);
        // Row 0 is the newest post, id 100 + 12 = 112.
        assertEquals(112, post.getIntExtra("teletextId", 0));
        tap(row(a, R.id.item_teletextList_head_iv, 0));
        assertEquals(3, started(a).getIntExtra("user_Id", 0));
    }

    @Test
    public void videosPageOpenTheSwipingPlayerAndTheirAuthor() {
        fill(4, 12);
        CoordinateDetailsActivity a = hub(4, "景山公园", 2);
        RecyclerViewCount videos = new RecyclerViewCount(a, R.id.activity_coordinateVideo_rv);
        until("the first page", () -> videos.get() == 10);
        loadMore(a, R.id.activity_coordinateVideo_srl);
        // 10 on the first page, then the 12 seeded here plus the community's two earlier videos
        // make 14.
        until("the second page", () -> videos.get() == 14); // and the community's two seeded videos
        assertTrue(texts(a, R.id.item_video_title_tv).contains("视频12"));
        tap(row(a, R.id.item_video_title_tv, 0));
        Intent list = started(a);
        assertOpened(VideoListActivity.class, list);
        assertEquals(0, list.getIntExtra("position", -1));
        assertEquals(4, list.getIntExtra("markerId", 0));
        // The swiping player is told the list's current sort field so it pages through the same
        // order.
        assertEquals("createTime", list.getStringExtra("sortField"));
        tap(row(a, R.id.item_video_head_iv, 0));
        assertEquals(3, started(a).getIntExtra("user_Id", 0));
    }

    /** The rows of a list (adapter items), read when asked. */
    private static final class RecyclerViewCount {
        /**
         * The list is looked up once, and the count is read again on every get.
         */
        private final androidx.recyclerview.widget.RecyclerView list;

        RecyclerViewCount(Activity a, int id) {
            list = a.findViewById(id);
        }

        int get() {
            // Reads 0 while no adapter is set, so a wait can poll before the list has loaded.
            return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        }
    }

    // ---- job 9: pin and unpin

    @Test
    public void aManagerPinsAndUnpinsAPostAndOthersCannot() {
        logIn("13800000001", "123456");
        start(CommunityDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommunityDetailsActivity.class)
                .putExtra("marker_id", 1)); // stores that the caller manages the community
        // CommunityDetailsActivity saves isSuper after it loads the community; waiting for 1
        // ensures the content screen sees a manager when it checks.
        until("the community", () -> SPUtils.getInstance().getInt("isSuper") == 1);
        CoordinateDetailsActivity a = hub(1, "故宫博物院", 2);
        until("the videos", () -> texts(a, R.id.item_video_title_tv).size() == 3);
        // A long press on the oldest video asks to pin it, and confirm accepts.
        AppLauncher.hold(row(a, R.id.item_video_title_tv, 2)); // 故宫的雪, the oldest
        confirm();
        until("pinned first", () -> texts(a, R.id.item_video_title_tv).get(0).equals("故宫的雪"));
        assertEquals("置顶成功", toast());
        // The pinned video is id 1 in the Store, and isTop 1 marks it as pinned.
        assertEquals(1, store().video(1).isTop);
        // A pinned row shows the status icon at the top of the list.
        assertEquals(View.VISIBLE, row(a, R.id.ic_release_status, 0).getVisibility());
        // Long-pressing the pinned row asks to unpin it, which puts the newest video first again.
        AppLauncher.hold(row(a, R.id.item_video_title_tv, 0));
        confirm();
        until("unpinned", () -> texts(a, R.id.item_video_title_tv).get(0).equals("御花园散步"));
        assertEquals("已取消置顶", toast());
        assertEquals(0, store().video(1).isTop);

        // Writing isSuper 0 directly makes the caller a non-manager without a new login.
        SPUtils.getInstance().put("isSuper", 0); // a user who does not manage it
        AppLauncher.hold(row(a, R.id.item_video_title_tv, 0));
        // No new dialog appears, so the latest one is the already dismissed unpin dialog and it is
        // not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- jobs 10-15, 19: ordering, coupons, remark, payment

    private static OrderingActivity store(String phone) {
        // The account whose phone ends in 3 has its own password; every other account uses 123456.
        logIn(phone, phone.endsWith("3") ? "abc123" : "123456");
        OrderingActivity a = start(OrderingActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderingActivity.class)
                .putExtra("merchantId", 1).putExtra("name", "故宫文创小铺")); // as MoreWindow's "点餐" opens it
        // The merchant's menu has three dishes, and the wait ends once all three names show.
        until("the menu", () -> texts(a, R.id.iv_goods_name).size() == 3);
        return a;
    }

    /** The order screen that the store's submit opens, with the cart of item 1 and item 2 (68 + 25, tableware 1). */
    static SubmitOrderActivity submitScreen(String phone) {
        // Adds one each of dishes 1 and 2, which come to 68 + 25 = 93 plus 1 for tableware, 94 in
        // all.
        OrderingActivity a = store(phone);
        tap(row(a, R.id.iv_goods_add, 0));
        tap(row(a, R.id.iv_goods_add, 1));
        click(a, R.id.ordering_submitOrder_rl);
        // Starts the order screen with the exact intent the store screen launched.
        SubmitOrderActivity s = start(SubmitOrderActivity.class, started(a));
        // The wait ends at once for a phone ending in 1, so that account skips waiting for an
        // address.
        until("the address", () -> !text(s, R.id.tv_phone).isEmpty() || phone.endsWith("1"));
        return s;
    }

    /** Fills people and table and submits; answers the payment screen it opens. */
    private static PaymentaActivity submit(Activity s) {
        // People and table are both required before an order is submitted.
        type(s, R.id.haveNumber_et, "2");
        type(s, R.id.diningtableNumber_et, "A3");
        click(s, R.id.ordering_pay_rl);
        // The order screen finishes on its own once the server has taken the order, with result
        // code 309.
        until("the order", s::isFinishing);
        assertEquals(309, shadowOf(s).getResultCode());
        Intent pay = started(s);
        // tradeType 2 is what the order screen sends for a meal order.
        assertEquals(2, pay.getIntExtra("tradeType", 0));
        return start(PaymentaActivity.class, pay);
    }

    private static Store.Order lastOrder() {
        // Taking the last element reads the order just made; on an empty list it throws
        // IndexOutOfBoundsException.
        return store().orders.get(store().orders.size() - 1);
    }

    @Test
    public void menuCartStaysWithinStockShowsADishAndGoesToTheOrderScreen() {
        OrderingActivity a = store("13800000002");
        tap(row(a, R.id.iv_goods_add, 0));
        // Dish 3 has 3 in stock, so the fourth tap is refused with a toast and the count stays at
        // 3.
        for (int k = 0; k < 4; k++) tap(row(a, R.id.iv_goods_add, 2)); // 桂花酸梅汤: 3 in stock
        assertEquals("库存不足", toast());
        assertEquals(List.of("1", "3"), texts(a, R.id.tv_goods_num));
        assertEquals("4", text(a, R.id.tv_shop_cart_num));
        // 68 for one of dish 1 plus 3 × 12 for dish 3 gives 104.0.
        assertEquals("104.0", text(a, R.id.tv_price));

        // Tapping a dish's picture opens its detail window, which the delete icon closes.
        tap(row(a, R.id.iv_goods_item, 1));
        assertEquals("御猫冰箱贴", ((TextView) onTop(R.id.tv_window_title, 0)).getText().toString());
        tap(onTop(R.id.iv_delete, 0));

        click(a, R.id.ordering_shoppingTrolley_rl);
        // The cart popup shows the store's tableware fee of 1.0.
        assertEquals("1.0", ((TextView) onTop(R.id.tv_meals_fee, 0)).getText().toString());
        // Taking one away from a dish with a count of 1 removes the dish: 3 items remain, 3 × 12 =
        // 36.0.
        tap(onTop(R.id.iv_goods_subtract, 0)); // 宫廷糕点礼盒 leaves the cart
        assertEquals("3", text(a, R.id.tv_shop_cart_num));
        assertEquals("36.0", text(a, R.id.tv_price));
        tap(onTop(R.id.view_commit, 0));
        Intent order = started(a);
        assertOpened(SubmitOrderActivity.class, order);
        assertEquals(1, order.getIntExtra("merchantId", 0));
        assertEquals(1.0, order.getDoubleExtra("tablewarePrice", 0), 0);
        assertEquals("故宫文创小铺", order.getStringExtra("name"));
        // cartNumber is passed as a String, not an int.
        assertEquals("3", order.getStringExtra("cartNumber"));
    }

    @Test
    public void theCartOutlivesTheStoreScreenUntilItIsCleared() {
        logIn("13800000002", "123456");
        // Building through a controller lets the test destroy the screen and open it again.
        ActivityController<OrderingActivity> c = Robolectric.buildActivity(OrderingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderingActivity.class).putExtra("merchantId", 1)).setup();
        OrderingActivity a = c.get();
        until("the menu", () -> texts(a, R.id.iv_goods_name).size() == 3);
        tap(row(a, R.id.iv_goods_add, 1));
        // The cart is kept for this merchant and user, so reopening with the same intent restores
        // one of dish 2 at 25.0.
        c.pause().stop().destroy(); // leaving keeps the cart for this merchant and user
        OrderingActivity again = start(OrderingActivity.class, a.getIntent());
        until("the kept cart", () -> texts(again, R.id.tv_goods_num).equals(List.of("1")));
        assertEquals("25.0", text(again, R.id.tv_price));
        click(again, R.id.ordering_shoppingTrolley_rl);
        // Clearing everything hides the price bar and resets every dish's count.
        tap(onTop(R.id.ll_delete_all, 0));
        assertEquals(View.GONE, again.findViewById(R.id.ll_price).getVisibility());
        assertTrue(texts(again, R.id.tv_goods_num).isEmpty());
    }

    @Test
    public void anOrderNeedsPeopleAndATableThenGoesToPaymentUnpaid() {
        SubmitOrderActivity s = submitScreen("13800000002");
        assertEquals("西长安街1号", text(s, R.id.tv_name)); // the default address
        assertEquals(List.of("宫廷糕点礼盒", "御猫冰箱贴"), texts(s, R.id.tv_prodct_title));
        assertEquals("94", text(s, R.id.tv_price));
        // The checks run in order: people missing, people below 1, table missing, each with its
        // own toast and no order made.
        click(s, R.id.ordering_pay_rl);
        assertEquals("请输入就餐人数", toast());
        type(s, R.id.haveNumber_et, "0");
        click(s, R.id.ordering_pay_rl);
        assertEquals("就餐人数不能少于1人", toast());
        type(s, R.id.haveNumber_et, "2");
        click(s, R.id.ordering_pay_rl);
        assertEquals("请输入桌号", toast());

        // The order the server made is the last in the Store, and the payment screen gets its id
        // and price.
        PaymentaActivity pay = submit(s);
        Store.Order o = lastOrder();
        assertEquals(pay.getIntent().getIntExtra("orderId", 0), o.id);
        assertEquals("94", pay.getIntent().getStringExtra("price"));
        assertEquals(2, o.userId);
        // The order's lines keep the cart's order, dish 1 then dish 2.
        assertEquals(List.of(1, 2), List.of(o.items.get(0).menuId, o.items.get(1).menuId));
        assertEquals("A3", o.tableNumber);
        assertEquals(94.0, o.realPrice, 0);
        assertEquals("¥94", text(pay, R.id.tv_price));
        assertEquals("故宫文创小铺", text(pay, R.id.tv_merchant_name));

        // This account holds 8.00, less than 94, so paying from the wallet is refused.
        click(pay, R.id.balance_rl); // 小红 has 8.00
        click(pay, R.id.login_ll);
        until("the refusal", () -> "余额不足".equals(toast()));
        // Without the shadow the Alipay attempt reports failure, and the screen stays open.
        click(pay, R.id.Alipay_rl);
        click(pay, R.id.login_ll);
        until("the pay service's answer", () -> "支付失败".equals(toast()));
        assertFalse(pay.isFinishing());
        // After both failures the order is still unpaid and the wallet unchanged.
        assertEquals(0, o.payStatus);
        assertEquals(8.0, store().user(2).cash, 0);
    }

    @Test
    public void theWalletPaysWhenItHoldsEnoughAndThePaidOrderIsSummed() {
        SubmitOrderActivity s = submitScreen("13800000001"); // 小明 has 120.50
        // Stock and month sales of dish 2 are read first so the change made by paying can be
        // checked.
        int stock = store().menuItem(1, 2).stock, sales = store().menuItem(1, 2).monthSales;
        PaymentaActivity pay = submit(s);
        Store.Order o = lastOrder();
        click(pay, R.id.balance_rl);
        click(pay, R.id.login_ll);
        until("the payment", pay::isFinishing);
        assertEquals(1, o.payStatus);
        // 120.50 − 94 leaves 26.5.
        assertEquals(26.5, store().user(1).cash, 0.001);
        Store.WalletRecord w = store().walletRecords.get(store().walletRecords.size() - 1);
        assertEquals(94.0, w.amount, 0);
        // The wallet record kept for this payment has type 2 and the full 94.
        assertEquals(2, w.type);
        // One of dish 2 was bought, so its stock falls by 1 and month sales rise by 1.
        assertEquals(stock - 1, store().menuItem(1, 2).stock);
        assertEquals(sales + 1, store().menuItem(1, 2).monthSales);
        Intent done = started(pay);
        assertOpened(PaySuccessOrderActivity.class, done);
        PaySuccessOrderActivity summary = start(PaySuccessOrderActivity.class, done);
        until("the order's items", () -> texts(summary, R.id.tv_title).size() == 2);
        assertEquals("94", text(summary, R.id.tv_money));
        // The shop name is shown after a leading " · ".
        assertEquals(" · 故宫文创小铺", text(summary, R.id.tv_shop_name));
        assertEquals(List.of("x1", "x1"), texts(summary, R.id.tv_num));
    }

    /** Alipay that pays: the pay service confirms the order to the server, then answers success (this class alone). */
    @Implements(AliPay.class)
    public static class PaidAliPay {
        @Implementation
        protected void pay(Activity activity, AlipayInfoImpli info, IPayCallback callback) {
            // Holds the Store's monitor while marking the order paid, so code that also locks on
            // the Store never sees a half-made change.
            synchronized (store()) {
                // The regex keeps only the value after out_trade_no= up to the next & or the end:
                // "a=1&out_trade_no=X9&b=2" gives "X9". That order is then marked with pay status
                // 1.
                store().confirmOrderPayment(info.getOrderInfo().replaceAll(".*out_trade_no=([^&]+).*", "$1"), 1);
            }
            // Success is posted to the main looper, so the callback runs on the main thread after
            // pay has returned rather than inside it.
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    /**
     * Shadowing a class outside Android needs its package instrumented, so easypay is listed
     * alongside the shadow.
     */
    @Test
    @Config(shadows = PaidAliPay.class, instrumentedPackages = "com.xgr.easypay")
    public void aPaidOrderShowsItsSummary() {
        PaymentaActivity pay = submit(submitScreen("13800000002"));
        click(pay, R.id.Alipay_rl);
        click(pay, R.id.login_ll);
        until("the payment", pay::isFinishing);
        assertEquals(1, lastOrder().payStatus);
        // A paid order finishes the payment screen with result code 300.
        assertEquals(300, shadowOf(pay).getResultCode());
        PaySuccessOrderActivity summary = start(PaySuccessOrderActivity.class, started(pay));
        until("the order's items", () -> texts(summary, R.id.tv_title).equals(List.of("宫廷糕点礼盒", "御猫冰箱贴")));
        assertEquals("94", text(summary, R.id.tv_money));
    }

    @Test
    public void aCouponChosenOrClearedChangesThePriceAndTheServerTakesTheSame() {
        SubmitOrderActivity s = submitScreen("13800000002");
        click(s, R.id.submitOrder_coupon_rl);
        Intent pick = started(s);
        // The coupon picker receives the current total, 94, to judge which coupons apply.
        assertEquals(94.0, pick.getDoubleExtra("price", 0), 0);
        SelectCouponActivity c = start(SelectCouponActivity.class, pick);
        until("the coupons", () -> texts(c, R.id.tv_merchantName).size() == 3);
        // Only two coupons offer a use button, because a spend threshold of 300 is not met by 94.
        assertEquals(2, AppLauncher.shown(c.getWindow().getDecorView(), R.id.couponEmploy_tv).size()); // not 满300减50 on 94
        tap(row(c, R.id.couponEmploy_tv, 0)); // 满50减10
        assertEquals("已选择", texts(c, R.id.couponEmploy_tv).get(0));
        // Hands the picker's result back to the order screen as if the picker had returned.
        shadowOf(s).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // 94 − 10 = 84, and the discount is shown as 10.
        assertEquals("84", text(s, R.id.tv_price));
        assertEquals("10", text(s, R.id.tv_coupon));
        // Tapping the chosen coupon again deselects it, and the result puts the price back to 94.
        tap(row(c, R.id.couponEmploy_tv, 0)); // tapped again: no coupon
        shadowOf(s).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("94", text(s, R.id.tv_price));
        // The 80% coupon applies to the food only: 93 × 0.8 = 74.4, plus the 1 tableware fee,
        // gives 75.4.
        tap(row(c, R.id.couponEmploy_tv, 1)); // 8折 on the food: 93 × 0.8 + 1
        shadowOf(s).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("75.4", text(s, R.id.tv_price));

        PaymentaActivity pay = submit(s);
        assertEquals("75.4", pay.getIntent().getStringExtra("price"));
        assertEquals(75.4, lastOrder().realPrice, 0.001);
        // The server charges the same 75.4 and marks the coupon used.
        assertTrue(store().userCoupons.get(1).used);
    }

    @Test
    public void signedOutTheOrderScreenAndTheCouponsOpenAndTheCouponsSaySo() {
        // With no login and no intent the address request is refused, so the address name stays
        // empty.
        SubmitOrderActivity s = start(SubmitOrderActivity.class, null); // the address list is refused
        assertEquals("", text(s, R.id.tv_name));
        SelectCouponActivity c = start(SelectCouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCouponActivity.class)
                .putExtra("merchantId", 1).putExtra("price", 94.0).putExtra("position", -1));
        until("the refusal", () -> "请先登录".equals(toast()));
        assertTrue(texts(c, R.id.tv_merchantName).isEmpty());
    }

    @Test
    public void anOrderLineShowsItsAmountInYuan() {
        // 3 × 12.2 in double is 36.599999999999994, so the line must round to show 36.6; the
        // finally block puts the price back to 12.0 for the other tests.
        store().menuItem(1, 3).price = 12.2;
        try {
            OrderingActivity a = store("13800000002");
            for (int k = 0; k < 3; k++) tap(row(a, R.id.iv_goods_add, 2));
            click(a, R.id.ordering_submitOrder_rl);
            SubmitOrderActivity s = start(SubmitOrderActivity.class, started(a));
            assertEquals(List.of("¥36.6"), texts(s, R.id.tv_prodct_price)); // not 36.599999999999994
        } finally {
            store().menuItem(1, 3).price = 12.0;
        }
    }

    @Test
    public void aRemarkTypedComesBackToTheOrder() {
        SubmitOrderActivity s = submitScreen("13800000002");
        click(s, R.id.submitOrder_remark_rl);
        Intent ask = started(s);
        OrderRemarkActivity r = start(OrderRemarkActivity.class, ask);
        type(r, R.id.activity_orderRemark_et, "少放糖");
        // The complete button finishes the remark screen with the text as its result.
        click(r, R.id.base_activity_title_complete);
        assertTrue(r.isFinishing());
        shadowOf(s).receiveResult(ask, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("少放糖", text(s, R.id.tv_content));
        click(s, R.id.submitOrder_remark_rl);
        // Reopening passes the current remark back in, so the field starts filled.
        OrderRemarkActivity again = start(OrderRemarkActivity.class, started(s));
        assertEquals("少放糖", text(again, R.id.activity_orderRemark_et)); // opens with the remark so far
        submit(s);
        assertEquals("少放糖", lastOrder().remark);
    }

    @Test
    @Config(shadows = AppLauncher.SystemCopiesExtras.class)
    public void aLiveRoomsBuyNowOrdersOneOfTheGoods() {
        logIn("13800000002", "123456");
        LivePlayActivity live = start(LivePlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("markerId", 1));
        // The cart icon only shows once the live room's shop has loaded.
        until("the shop", () -> live.findViewById(R.id.iv_add_cart).getVisibility() == View.VISIBLE);
        click(live, R.id.iv_add_cart);
        // Buy now on the first good orders exactly one of it.
        tap(onTop(R.id.btn_order, 0)); // 宫廷糕点礼盒, "立即购买"
        SubmitOrderByLiveActivity s = start(SubmitOrderByLiveActivity.class, started(live));
        assertEquals(List.of("x1"), texts(s, R.id.tv_prodct_num));
        // 68 plus the store's 1 tableware fee gives 69.
        assertEquals("69", text(s, R.id.tv_price)); // 68 and the store's 1 元 tableware, as the server charges
        PaymentaActivity pay = submit(s);
        Store.Order o = lastOrder();
        assertEquals(1, o.items.size());
        assertEquals(1, o.items.get(0).menuId);
        assertEquals(1, o.items.get(0).count);
        assertEquals(o.id, pay.getIntent().getIntExtra("orderId", 0));
    }

    // ---- jobs 16, 17: the browse history

    /** What the play screens send when the user opens a content (1 voice, 2 video, 3 picture post). */
    private static void browse(int type, int id) throws java.io.IOException {
        // Posts contentType and contentId as form fields with the saved token, the way the play
        // screens record a view.
        okhttp3.Request post = new okhttp3.Request.Builder().url(backend.url() + "/browseRecord/add")
                .header("token", SPUtils.getInstance().getString("token"))
                .post(new okhttp3.FormBody.Builder().add("contentType", "" + type).add("contentId", "" + id).build()).build();
        // execute blocks until the server answers, so the record exists before the history opens;
        // close frees the response.
        new okhttp3.OkHttpClient().newCall(post).execute().close();
    }

    @Test
    public void historyListsWhatIOpenedInThreeTabsAndOpensItAgain() throws java.io.IOException {
        logIn("13800000003", "abc123");
        // Two voices, picture post 1 and video 2 are recorded for this user.
        browse(1, 1);
        browse(1, 2);
        browse(3, 1);
        browse(2, 2);
        TraceActivity a = start(TraceActivity.class, null);
        until("the voices", () -> texts(a, R.id.item_myPublish_name_tv).size() == 2);
        // The latest opened voice is listed first.
        assertEquals(List.of("角楼的传说", "太和殿的屋脊兽"), texts(a, R.id.item_myPublish_name_tv)); // latest first
        tap(row(a, R.id.item_myPublish_name_tv, 1));
        Intent play = started(a);
        assertOpened(PlayAudioActivity.class, play);
        // A voice opened from the history tells the player that it comes from listening history.
        assertTrue(play.getBooleanExtra("isListen", false));
        assertEquals(1, play.getIntExtra("position", -1));
        tap(row(a, R.id.item_myPublish_head_iv, 1));
        // The second voice's author is user 2.
        assertEquals(2, started(a).getIntExtra("user_Id", 0));

        // The history's tabs follow the same order as the content screen: voices, picture posts,
        // videos.
        AppLauncher.swipeTo(a.findViewById(R.id.merchant_fabu_vp), 1);
        settle();
        until("the picture post", () -> texts(a, R.id.item_teletextList_name_tv).equals(List.of("老王")));
        tap(row(a, R.id.item_teletextList_time_tv, 0));
        assertEquals(1, started(a).getIntExtra("teletextId", 0));
        AppLauncher.swipeTo(a.findViewById(R.id.merchant_fabu_vp), 2);
        settle();
        until("the video", () -> texts(a, R.id.item_video_title_tv).equals(List.of("角楼日落")));
        tap(row(a, R.id.item_video_title_tv, 0));
        // A video opened from the history goes to the history's own swiping player.
        assertOpened(VideoListRecordActivity.class, started(a));
    }

    @Test
    public void historyOfVoicesFiltersFreeOrPaidAndSorts() throws java.io.IOException {
        // Each user has a separate history, so the views above by user 3 do not show here.
        logIn("13800000001", "123456"); // each user has a history of their own
        browse(1, 1);
        browse(1, 2);
        // Voice 3 is opened three times, giving it the most listens.
        for (int k = 0; k < 3; k++) browse(1, 3); // the most listened
        TraceActivity a = start(TraceActivity.class, null);
        until("the voices", () -> texts(a, R.id.item_myPublish_name_tv).size() == 3);
        click(a, R.id.filtration_tv);
        // The paid filter leaves one voice, and the free filter leaves the other two.
        tap(onTop(R.id.ll_paid, 0));
        until("the paid one", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("角楼的传说")));
        click(a, R.id.filtration_tv);
        tap(onTop(R.id.ll_free, 0));
        until("the free ones", () -> texts(a, R.id.item_myPublish_name_tv).size() == 2 && !texts(a, R.id.item_myPublish_name_tv).contains("角楼的传说"));
        click(a, R.id.frame_filtrate);
        // The first tap on the listens entry sorts fewest listens first among the free ones: 1
        // before 3; the second tap flips it.
        tap(onTop(R.id.ll_page_impression, 0)); // fewest listens first
        until("by listens", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("太和殿的屋脊兽", "王府井小吃指南")));
        click(a, R.id.frame_filtrate);
        tap(onTop(R.id.ll_page_impression, 0));
        until("most listened first", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("王府井小吃指南", "太和殿的屋脊兽")));
    }
}
