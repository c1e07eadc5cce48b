/*
 * Robolectric tests cover the merchant side: the management hub, menu items and columns, coupons,
 * the store's orders and the merchant's own published contents. Each is checked both on screen and
 * in the fake backend's Store. Most tests sign in through logInMerchant, open a screen with
 * merchantId 1 and wait for the rows loaded from the server. They drive forms, often inside
 * answer(), which hands a lambda the screen of the named class that a tap started. Then they
 * assert on list texts and on the Store objects that were changed. The seeded() hook resets the
 * backend after every test, and many lists are matched by row index, so the order of the seed data
 * matters.
 */
package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.telvenix.shuoshuosousou.activity.main.MySayActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.ColumnManageActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.CouponAddActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.CouponManageActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.CouponTypeActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MenuEditActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MenuManageActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MerchantPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.OrderDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.OrderListActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MerchantManageActivity;
import com.telvenix.shuoshuosousou.activity.say.InformantActivity;
import com.telvenix.shuoshuosousou.constants.Constant;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import backend.Store;

/** The merchant's management (survey my.md jobs 28-36): hub, menu and columns, coupons, the store's orders, own contents. */
public class MerchantTest extends AppTest {
    /** Each test begins from the seeded server state. */
    @After
    public void seeded() {
        // Because this runs after every test, anything a test added to or deleted from the Store
        // is undone before the next test.
        backend.reset();
    }

    /** 小明, the owner of 故宫文创小铺 (merchant 1). */
    private static void logInMerchant() {
        logInAs("13800000001", "123456");
        // The list is static, so clearing it keeps receivers picked in one test out of the next
        // test's coupon form.
        Constant.userIds.clear(); // the picks to notify live as long as the app's process
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // Every merchant screen in these tests is opened with merchantId 1, the store of the
        // signed-in merchant.
        return open(cls, "merchantId", 1);
    }

    private static Store.Menu menu(String name) {
        // A linear search over the Store's menus by name that returns null when nothing matches.
        // deleteAnItemAfterConfirming uses that null to prove the item is gone.
        for (Store.Menu m : store().menus) if (m.menuName.equals(name)) return m;
        return null;
    }

    // ---- job 28: the hub

    @Test
    public void hubOpensTheMerchantsScreensFromMyCommunitiesAndTheMyTab() {
        logInMerchant();
        MySayActivity say = start(MySayActivity.class, null);
        tapFirstRow(say, R.id.tv_name); // 故宫博物院 opens its term and the merchant's entry
        // Row 0 of layout_bottom is taken as the merchant's entry. Its intent is then started by
        // hand, so the hub runs with exactly the extras that were passed.
        tap(row(say, R.id.layout_bottom, 0));
        Intent hubIntent = started(say);
        assertEquals(1, hubIntent.getIntExtra("merchantId", 0));
        MerchantManageActivity hub = start(MerchantManageActivity.class, hubIntent);
        // The hub's first three rows lead, in this order, to the menu, the orders and the coupons,
        // and each passes merchantId 1 on.
        Class<?>[] screens = {MenuManageActivity.class, OrderListActivity.class, CouponManageActivity.class};
        for (int i = 0; i < 3; i++) {
            tap(row(hub, R.id.item_main_my_tv, i));
            Intent next = started(hub);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("merchantId", 0));
        }

        // The hub is also reached from the my tab, and row 6 there must pass merchantId 1 as well.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.main_tab_my);
        RecyclerView rows = main.findViewById(R.id.main_my_rv);
        tap(rows.getChildAt(6)); // 商圈管理
        assertEquals(1, started(main).getIntExtra("merchantId", 0));
    }

    // ---- jobs 29-31: the menu

    /** Signed in, the merchant's menu with its three items. */
    private static MenuManageActivity menuScreen() {
        logInMerchant();
        MenuManageActivity a = open(MenuManageActivity.class);
        // Waiting for all three items keeps the row indices 0 to 2 used by the callers stable.
        until("the menu", () -> texts(a, R.id.iv_goods_name).size() == 3);
        return a;
    }

    @Test
    public void menuListsEveryItemTakesOneOffSaleAndEditsOneInPlace() {
        MenuManageActivity a = menuScreen();
        // The three items fall under only two group headers.
        assertEquals(List.of("热销", "饮品"), texts(a, R.id.tv_group));
        tap(row(a, R.id.iv_goods_out, 2)); // 桂花酸梅汤 off sale
        // The row's button label changes to string txt_187, and the Store's status for the item
        // becomes 1.
        until("off sale", () -> texts(a, R.id.iv_goods_out).get(2).equals(a.getString(R.string.txt_187)));
        assertEquals(1, menu("桂花酸梅汤").status);

        tap(row(a, R.id.tv_goods_edit, 0));
        answer(a, MenuEditActivity.class, e -> {
            assertEquals("宫廷糕点礼盒", text(e, R.id.et_prodct_name));
            assertEquals("热销", text(e, R.id.tv_column_affiliation));
            type(e, R.id.et_prodct_price, "66");
            type(e, R.id.et_prodct_stock, "40");
            click(e, R.id.saveEdit_rl);
        });
        // The list shows the edited price with one decimal, ¥66.0, while the Store holds price
        // 66.0 and stock 40.
        assertEquals("¥66.0", texts(a, R.id.iv_goods_price).get(0));
        assertEquals(List.of(66.0, 40), List.of(menu("宫廷糕点礼盒").price, menu("宫廷糕点礼盒").stock));
        reopenedMenuStillLists(List.of("宫廷糕点礼盒", "御猫冰箱贴", "桂花酸梅汤")); // an item off sale stays the merchant's
    }

    private static void reopenedMenuStillLists(List<String> names) {
        // A fresh screen must list the same names in the same order, which proves the list comes
        // from the Store and not from the old adapter.
        MenuManageActivity again = open(MenuManageActivity.class);
        until("the menu", () -> texts(again, R.id.iv_goods_name).equals(names));
    }

    @Test
    public void addAnItemRefusesAnEmptyNameOrPriceThenTakesItsColumnAndPicture() {
        MenuManageActivity a = menuScreen();
        // Save is tried three times. With no name it gives toast txt_121, with a name but no price
        // txt_122, and once the price, stock, column and picture are set it succeeds.
        click(a, R.id.menuManage_add_shop_LL);
        answer(a, MenuEditActivity.class, e -> {
            click(e, R.id.saveEdit_rl);
            assertEquals(e.getString(R.string.txt_121), toast());
            type(e, R.id.et_prodct_name, "宫灯书签");
            click(e, R.id.saveEdit_rl);
            assertEquals(e.getString(R.string.txt_122), toast());
            type(e, R.id.et_prodct_price, "18.5");
            type(e, R.id.et_prodct_stock, "30");
            click(e, R.id.menuEdit_ClassID_rl);
            answer(e, ColumnManageActivity.class, c -> tap(row(c, R.id.lanmuManage_item_tv, 1))); // 饮品
            assertEquals("饮品", text(e, R.id.tv_column_affiliation));
            // pickPhoto supplies the picture whose uploaded cover URL is checked below to lie
            // under the backend's /files/ path.
            pickPhoto(e, R.id.pictureEdit_iv);
            click(e, R.id.saveEdit_rl);
        });
        until("the new item", () -> texts(a, R.id.iv_goods_name).contains("宫灯书签"));
        Store.Menu m = menu("宫灯书签");
        // The expected values trace the form: merchant 1, column 2 (picked as row 1, the second
        // column), price 18.5, stock 30 and status 0, unlike the 1 that an off-sale item gets.
        assertEquals(List.of(1, 2, 18.5, 30, 0), List.of(m.merchantId, m.columnId, m.price, m.stock, m.status));
        assertTrue(m.cover.startsWith(backend.url() + "/files/"));
    }

    @Test
    public void deleteAnItemAfterConfirming() {
        MenuManageActivity a = menuScreen();
        tap(row(a, R.id.tv_goods_edit, 1)); // 御猫冰箱贴, in the live show's window
        answer(a, MenuEditActivity.class, e -> {
            click(e, R.id.deleteMenu_tv);
            // Delete asks first in a dialog titled txt_114, and only its confirm button removes
            // the item.
            assertEquals(e.getString(R.string.txt_114), text(dialog().findViewById(R.id.dialog_title)));
            tap(dialog().findViewById(R.id.dialog_clearCache_confirm));
        });
        until("the item gone", () -> texts(a, R.id.iv_goods_name).equals(List.of("宫廷糕点礼盒", "桂花酸梅汤")));
        assertNull(menu("御猫冰箱贴"));
        // The live show's window afterwards holds ids 1 and 3 only, so deleting the item also
        // reaches the live show's list.
        assertEquals(List.of(1, 3), store().liveOf(1).menuIds);
    }

    @Test
    public void columnsAreAddedRenamedAndDeletedOnlyWhenEmpty() {
        logInMerchant();
        ColumnManageActivity c = open(ColumnManageActivity.class);
        until("the columns", () -> texts(c, R.id.lanmuManage_item_tv).size() == 2);
        // A column is added through the dialog's text field. The same dialog, confirmed with the
        // same button, renames it later.
        click(c, R.id.activity_columnManage_add_LL);
        type(dialog().findViewById(R.id.addColumn_et), "点心");
        tap(dialog().findViewById(R.id.dialog_clearCache_confirm));
        until("the new column", () -> texts(c, R.id.lanmuManage_item_tv).equals(List.of("热销", "饮品", "点心")));
        tapLabel(c.getWindow().getDecorView(), c.getString(R.string.txt_21), 2); // its swipe menu's 编辑
        type(dialog().findViewById(R.id.addColumn_et), "宫廷点心");
        tap(dialog().findViewById(R.id.dialog_clearCache_confirm));
        until("renamed", () -> texts(c, R.id.lanmuManage_item_tv).get(2).equals("宫廷点心"));
        assertEquals(800, org.robolectric.Shadows.shadowOf(c).getResultCode()); // the menu reloads

        tapLabel(c.getWindow().getDecorView(), c.getString(R.string.txt_22), 2); // 删除
        until("deleted", () -> store().columns.size() == 2);
        tapLabel(c.getWindow().getDecorView(), c.getString(R.string.txt_22), 0); // 热销 holds items: the server keeps it
        // A refused delete makes no Store change that could be waited on, so the test settles
        // before checking.
        settle();
        assertEquals(2, store().columns.size());
        assertEquals("请先删除该栏目下的菜品", toast());
        // After the server refuses, the swiped-away column reappears in its old place.
        until("the refused column back", () -> texts(c, R.id.lanmuManage_item_tv).equals(List.of("热销", "饮品")));
    }

    /**
     * Casts the view to TextView, so passing any other kind of view throws ClassCastException.
     */
    private static void type(View v, String s) {
        ((android.widget.TextView) v).setText(s);
    }

    // ---- jobs 32-33: coupons

    /** Signed in, the merchant's three coupons. */
    private static CouponManageActivity couponScreen() {
        logInMerchant();
        CouponManageActivity a = open(CouponManageActivity.class);
        until("the coupons", () -> texts(a, R.id.tv_residue_number).size() == 3);
        return a;
    }

    @Test
    public void couponListShowsEachKindWithWhatIsLeft() {
        CouponManageActivity a = couponScreen();
        assertEquals(List.of("50", "8", "10"), texts(a, R.id.merchantCoupon_money_tv)); // newest first
        // Each coupon's remaining count appears in the same newest-first order as the amounts
        // above.
        assertEquals(List.of("剩余49张", "剩余99张", "剩余98张"), texts(a, R.id.tv_residue_number));
        assertEquals("满50元可用", texts(a, R.id.merchantCoupon_full_tv).get(2));
        assertEquals("故宫文创小铺专用券", texts(a, R.id.tv_name).get(0));
    }

    /** Picks a choice of CouponTypeActivity (1 or 2) after a tap on the form's row. */
    private static void choose(CouponAddActivity a, int rowId, int choice) {
        click(a, rowId);
        // Choice 1 taps the full-reduction row, and any other value taps the discount row.
        answer(a, CouponTypeActivity.class, t -> click(t, choice == 1 ? R.id.couponType_fullReduction_ll : R.id.couponType_discount_ll));
    }

    /** Today as start and end date, through the date picker. */
    private static void today(CouponAddActivity a) {
        // The start and end rows are set the same way. Each opens a date dialog, and its 确定 button
        // accepts the date already selected there.
        for (int id : new int[]{R.id.couponAdd_startTime_ll, R.id.couponAdd_endTime_ll}) {
            click(a, id);
            tapLabel(dialogWindow(), "确定", 0);
        }
    }

    @Test
    public void createADiscountCouponForAFollowerRefusingADiscountOfTen() {
        CouponManageActivity list = couponScreen();
        click(list, R.id.couponManage_add_iv);
        answer(list, CouponAddActivity.class, a -> {
            type(a, R.id.couponAdd_count_et, "20");
            choose(a, R.id.rl_scene, 1); // 普通优惠券
            choose(a, R.id.couponAdd_type_rl, 2); // 折扣
            assertEquals(View.VISIBLE, a.findViewById(R.id.couponAdd_discount_ll).getVisibility());
            type(a, R.id.couponAdd_discount_et, "10");
            // The checks run in turn: a discount of 10 is refused with txt_223, and 8.5 passes
            // that check but still stops with txt_224 until a receiver and the dates are set.
            click(a, R.id.activity_couponAdd_save_LL);
            assertEquals(a.getString(R.string.txt_223), toast());
            type(a, R.id.couponAdd_discount_et, "8.5");
            click(a, R.id.activity_couponAdd_save_LL);
            assertEquals(a.getString(R.string.txt_224), toast());
            click(a, R.id.couponAdd_receiptor_rl);
            answer(a, InformantActivity.class, n -> {
                tapFirstRow(n, R.id.cb_fans); // 老王
                click(n, R.id.tv_comment);
            });
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a); // back on the form
            assertEquals("已选择1人", text(a, R.id.tv_linkman));
            today(a);
            click(a, R.id.activity_couponAdd_save_LL);
        });
        until("the new coupon", () -> texts(list, R.id.tv_residue_number).size() == 4);
        // The new coupon heads the list as 8.5 with the 折 unit and 19 left of 20, because one copy
        // went to the picked follower.
        assertEquals(List.of("8.5", "折", "剩余19张"), List.of(texts(list, R.id.merchantCoupon_money_tv).get(0),
                texts(list, R.id.merchantCoupon_discount_tv).get(0), texts(list, R.id.tv_residue_number).get(0)));
        Store.Coupon c = store().coupons.get(store().coupons.size() - 1);
        // Type 2 and scenes 1 match the choices 2 and 1 made above, and the last user coupon links
        // user 3 to the new coupon.
        assertEquals(List.of(1, 2, 1, 8.5, 20), List.of(c.merchantId, c.type, c.scenes, c.discountValue, c.couponCount));
        Store.UserCoupon held = store().userCoupons.get(store().userCoupons.size() - 1);
        assertEquals(List.of(3, c.id), List.of(held.userId, held.couponId));
    }

    @Test
    public void aGameCouponTakesADiscountRangeWithItsAverageInsideAndNoReceivers() {
        logInMerchant();
        CouponAddActivity a = open(CouponAddActivity.class);
        type(a, R.id.couponAdd_count_et, "5");
        choose(a, R.id.rl_scene, 2); // 游戏专享券: the type is a discount, receivers and push go
        assertEquals(a.getString(R.string.txt_142), text(a, R.id.couponAdd_type_tv));
        assertEquals(View.GONE, a.findViewById(R.id.couponAdd_receiptor_rl).getVisibility());
        click(a, R.id.couponAdd_type_rl);
        assertNull(started(a)); // the type stays
        type(a, R.id.et_discount_min, "6");
        type(a, R.id.et_discount_max, "9");
        // An average of 5 lies below the range of 6 to 9 and is refused with txt_218, while 8 lies
        // inside it and the save goes through.
        type(a, R.id.et_discount_average, "5");
        click(a, R.id.activity_couponAdd_save_LL);
        assertEquals(a.getString(R.string.txt_218), toast());
        type(a, R.id.et_discount_average, "8");
        today(a);
        click(a, R.id.activity_couponAdd_save_LL);
        // The form finishes itself after a successful save, so isFinishing is the signal that the
        // Store can be read.
        until("saved", a::isFinishing);
        Store.Coupon c = store().coupons.get(store().coupons.size() - 1);
        assertEquals(List.of(2, 2, 6.0, 9.0, 8.0), List.of(c.type, c.scenes, c.discountMin, c.discountMax, c.discountAverage));
        assertEquals(4, store().userCoupons.size()); // given to no one
    }

    // ---- jobs 34-35: the store's orders

    @Test
    public void ordersInTwoTabsWithThePaidFiguresAndAnUnpaidOneCancelled() {
        logInMerchant();
        OrderListActivity a = open(OrderListActivity.class);
        until("the unpaid order", () -> texts(a, R.id.item_orderList_name).equals(List.of("小红", "老王")));
        // The figures row (1 order, 25.0 and 2 dishes) is waited for on its own, apart from the
        // rows of the unpaid tab.
        until("the figures", () -> text(a, R.id.tv_number_order).equals("1"));
        assertEquals(List.of("25.0", "2"), List.of(text(a, R.id.tv_number_money), text(a, R.id.tv_number_dishes)));
        // Tab 1 holds the paid orders, and swiping back to tab 0 brings the unpaid rows to the
        // front again before the cancel.
        AppLauncher.swipeTo(a.findViewById(R.id.orderList_vp), 1);
        settle();
        until("the paid order", () -> texts(a, R.id.item_orderList_name).contains("老王"));
        AppLauncher.swipeTo(a.findViewById(R.id.orderList_vp), 0);
        settle();

        // The first row's order-type view opens a confirm dialog built from the IM library's
        // layout. Confirming it deletes order 3 in the Store and removes the row.
        tap(row(a, R.id.item_orderList_orderType, 0));
        tap(dialogWindow().findViewById(com.velratix.ryim.R.id.hint_sure));
        until("the order gone", () -> store().order(3) == null);
        until("the list", () -> !texts(a, R.id.item_orderList_name).contains("小红"));
    }

    @Test
    public void orderDetailsShowTheReceiverItemsAndTotal() {
        logInMerchant();
        OrderListActivity list = open(OrderListActivity.class);
        tapFirstRow(list, R.id.item_orderList_name);
        Intent i = started(list);
        // The first row is order 3, and its details intent is started by hand.
        assertEquals(3, i.getIntExtra("id", 0));
        OrderDetailsActivity a = start(OrderDetailsActivity.class, i);
        // The details page formats the total with two decimals, ¥93.00, unlike the 25.0 in the
        // list. Its count (3) is the sum of the two dish lines, ×1 and ×2.
        until("the details", () -> text(a, R.id.activity_orderDetails_total_tv).equals("¥93.00"));
        assertEquals(List.of("待付款", "小红", "13800000002", "少放冰", "(3)", "菜品（2）"), List.of(text(a, R.id.activity_orderDetails_orderType_tv),
                text(a, R.id.activity_orderDetails_name_tv), text(a, R.id.activity_orderDetails_phone_tv),
                text(a, R.id.activity_orderDetails_remark_tv), text(a, R.id.activity_orderDetails_totalCount_tv), text(a, R.id.tv_number)));
        assertEquals(List.of("×1", "×2"), texts(a, R.id.item_orderDetails_count_tv));
    }

    // ---- job 36: own contents

    @Test
    public void aFailedLoadMoreOfOwnContentsIsAskedForAgainInEachTab() {
        logInMerchant();
        // Synchronizing on the Store keeps out any other code holding the same lock while ten
        // copies of each kind are added.
        synchronized (store()) { // ten older ones of each kind: the second page holds the given ones' count
            Store.Voice voice = store().voice(3);
            Store.Graphic graphic = store().graphics.stream().filter(g -> g.createBy == 1).findFirst().get();
            Store.Video video = store().videos.stream().filter(v -> v.createBy == 1).findFirst().get();
            for (int i = 0; i < 10; i++) {
                Store.Voice v = new Store.Voice();
                // The ids start at 900, and the create times ending in the single digit i stay
                // distinct for i from 0 to 9.
                v.id = 900 + i;
                v.createBy = 1;
                v.markerId = voice.markerId;
                v.url = voice.url;
                v.createTime = "2000-01-01 00:00:0" + i;
                store().voices.add(v);
                Store.Graphic g = new Store.Graphic();
                g.id = 900 + i;
                g.createBy = 1;
                g.markerId = graphic.markerId;
                g.images = graphic.images;
                g.createTime = v.createTime;
                store().graphics.add(g);
                Store.Video w = new Store.Video();
                w.id = 900 + i;
                w.createBy = 1;
                w.markerId = video.markerId;
                w.url = video.url;
                w.createTime = v.createTime;
                store().videos.add(w);
            }
        }
        MerchantPublishActivity a = start(MerchantPublishActivity.class, null);
        // Each row holds the list id, the refresh layout id and the count expected after page two.
        // 11 is one own voice or picture post plus the 10 added, and 13 is three own videos plus
        // 10.
        int[][] tabs = {{R.id.merchantFabuVoice_rv, R.id.activity_merchantPublishAudio_srl, 11},
                {R.id.merchantFabuTeletext_rv, R.id.merchantFabuTeletext_srl, 11}, {R.id.merchantFabuVideo_rv, R.id.merchantFabuVideo_srl, 13}};
        for (int tab = 0; tab < 3; tab++) {
            AppLauncher.swipeTo(a.findViewById(R.id.merchant_fabu_vp), tab);
            settle();
            RecyclerView list = a.findViewById(tabs[tab][0]);
            SmartRefreshLayout more = a.findViewById(tabs[tab][1]);
            until("the first page", () -> list.getAdapter().getItemCount() == 10);
            // The first load-more runs offline and has to fail, leaving the list at 10 items.
            // After 1000 ms the same call is accepted again and loads the rest.
            offline(() -> {
                assertTrue(more.autoLoadMore());
                until("the failure", () -> more.getState() != RefreshState.Loading);
            });
            AppLauncher.pass(1000);
            assertTrue(more.autoLoadMore());
            int all = tabs[tab][2];
            until("the second page", () -> list.getAdapter().getItemCount() == all);
        }
    }

    @Test
    public void publishedContentsInThreeTabsFilteredByTimeAndAVoiceDeleted() {
        logInMerchant();
        MerchantPublishActivity a = start(MerchantPublishActivity.class, null);
        until("the voices", () -> texts(a, R.id.item_myPublish_name_tv).equals(List.of("王府井小吃指南"))); // not the draft
        AppLauncher.swipeTo(a.findViewById(R.id.merchant_fabu_vp), 1);
        settle();
        until("the picture post", () -> texts(a, R.id.item_teletextList_title_tv).equals(List.of("店里新到了御猫冰箱贴。")));
        AppLauncher.swipeTo(a.findViewById(R.id.merchant_fabu_vp), 2);
        settle();
        until("the videos", () -> texts(a, R.id.item_video_title_tv).equals(List.of("牡丹花开", "买买买", "故宫的雪")));
        click(a, R.id.filtration_tv);
        tap(AppLauncher.shown(popupWindow(), R.id.item_popup_filtration_tv).get(3)); // within a month: all are older
        until("none this month", () -> texts(a, R.id.item_video_title_tv).isEmpty());
        // Once the filter leaves no rows, the empty-state text 暂无发布 has to be showing.
        assertFalse(AppLauncher.showing(a.getWindow().getDecorView(), "暂无发布").isEmpty());

        AppLauncher.swipeTo(a.findViewById(R.id.merchant_fabu_vp), 0);
        settle();
        // Back on the voice tab, the first delete label removes voice 3, the published one.
        tapLabel(a.getWindow().getDecorView(), a.getString(R.string.txt_22), 0);
        until("the voice deleted", () -> store().voice(3) == null);
        assertNotNull(store().voice(4)); // the draft stays
    }
}
