package com.telvenix.shuoshuosousou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.ManagerPayActivity;
import com.telvenix.shuoshuosousou.activity.community.SceneActivity;
import com.telvenix.shuoshuosousou.activity.community.TagActivity;
import com.telvenix.shuoshuosousou.activity.community.UpdateCreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.main.ApplyRecordActivity;
import com.telvenix.shuoshuosousou.activity.main.MySayActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MerchantManageActivity;
import com.telvenix.shuoshuosousou.activity.vip.AuditRefuseActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipExclusiveActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipProtocolActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipShareActivity;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import backend.Store;

/** Creating communities, correcting refused applications, manager (VIP) applications and their payment, my communities. */
public class CommunityApplyTest extends AppTest {

    /**
     * The test's own pay service: Alipay takes the payment, tells the server (as the real one would) and answers paid.
     * The app's EasyPay stand-in never pays; only the tests that name this shadow see a payment go through.
     */
    @Implements(AliPay.class)
    public static class PaidAliPay {
        /**
         * Replaces AliPay.pay for the whole call: no real pay screen opens, and the order is
         * confirmed on the test's store.
         */
        @Implementation
        protected void pay(Activity activity, AlipayInfoImpli info, IPayCallback callback) {
            // Pulls the out_trade_no value from the order string, e.g. "a=1&out_trade_no=N42&b=2"
            // gives "N42"; if the key is absent the pattern does not match and the whole string is
            // passed on.
            String orderNo = info.getOrderInfo().replaceAll(".*out_trade_no=([^&]+).*", "$1");
            // Locks the store object, so the confirmation is not interleaved with other code that
            // synchronizes on the same store.
            synchronized (backend.store()) {
                backend.store().confirmPayment(orderNo);
            }
            // Posting to the main looper makes success arrive after pay returns, once the test
            // lets the main looper run, much as an asynchronous payment answer would.
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    /**
     * New applications are appended, so the last element is the one the test just submitted; an
     * empty list throws IndexOutOfBoundsException.
     */
    private static Store.Application lastApplication() {
        List<Store.Application> all = backend.store().applications;
        return all.get(all.size() - 1);
    }

    /** A manager screen for the seed's unmanaged community 2, with the extras that CommunityMoreFragment and VipDetails pass. */
    private static Intent forSquare(Class<? extends Activity> cls) {
        // markerId goes in as an int; exclusiveManagerUpgrade later overrides it on the pay
        // intent.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("markerId", 2).putExtra("markerName", "天安门广场");
    }

    /** Pays the price shown for the manager type with Alipay (paid only where PaidAliPay is in force); the screen closes. */
    private static void payByAlipay(Activity a, String price, String type) {
        // The price loads asynchronously, so the test waits for it before checking the type label
        // beside it.
        until("the price", () -> price.equals(text(a, R.id.tv_price)));
        assertEquals(type, text(a, R.id.tv_leader_type));
        // Picks Alipay as the method before submitting, so the PaidAliPay shadow is the one
        // called.
        click(a, R.id.layout_pay_ali);
        click(a, R.id.btn_submit);
        until("the payment", a::isFinishing);
        assertEquals("支付成功", toast());
    }

    /** Step 1 as its fragment asks: name, scene and tag picked from their lists (the place comes from the location). */
    private static void stepOne(CreateCommunityActivity a, String name) {
        type(a, R.id.et_name, name);
        click(a, R.id.et_scene);
        // The scene and tag screens are answered by tapping their first rows; createCommunity
        // checks that both resulting ids are 1.
        answer(a, SceneActivity.class, s -> tapFirstRow(s, R.id.tv_name));
        click(a, R.id.et_tag);
        answer(a, TagActivity.class, t -> tapFirstRow(t, R.id.tv_name));
        click(a, R.id.btn_next_step_1);
    }

    /** J17: three steps, an empty field and an unticked agreement refused; the order stays unpaid (WeChat Pay stand-in). */
    @Test
    public void createCommunity() {
        logInHere("13800000001", "123456");
        CreateCommunityActivity a = start(CreateCommunityActivity.class, null);
        // Pressing next with every field empty must be refused before anything else is filled in.
        click(a, R.id.btn_next_step_1);
        assertEquals("请填写完整信息", toast());
        // The spacing inside this string is part of the exact text the location field shows.
        assertEquals("纬度：39.9087              经度：116.3975", text(a, R.id.et_location));
        stepOne(a, "后海");
        assertEquals(1, a.getCreateCommunityBean().getTypeId());
        assertEquals(1, a.getCreateCommunityBean().getColorId());

        // The address is filled in asynchronously on step 2, so the test waits for it before
        // typing over the other fields.
        until("the address", () -> !text(a, R.id.address_et).isEmpty());
        type(a, R.id.phoneNumber_et, "13800000009");
        type(a, R.id.email_et, "hh@example.com");
        // Each press uncovers the next missing item in a fixed order: agreement tick, both ID-card
        // photos, then the business licence.
        click(a, R.id.upgradeConfirm_ll);
        assertEquals("请先阅读并同意会员协议", toast());
        click(a, R.id.protocol_check);
        click(a, R.id.upgradeConfirm_ll);
        assertEquals("请上传身份证正反面照片", toast());
        pickPhoto(a, R.id.credentialsFront_iv);
        pickPhoto(a, R.id.credentialsReverse_iv);
        click(a, R.id.upgradeConfirm_ll);
        assertEquals("请上传营业执照", toast());
        pickPhoto(a, R.id.license_iv);
        click(a, R.id.upgradeConfirm_ll);

        until("the price", () -> "199.0".equals(text(a, R.id.tv_price)));
        assertEquals("SVIP群主", text(a, R.id.tv_leader_type));
        // Counting first lets the test prove that exactly one application was added, even though
        // payment failed.
        int before = backend.store().applications.size();
        click(a, R.id.btn_submit);
        // Without PaidAliPay the payment answers failure and the form stays open, yet the
        // application is already stored.
        until("the payment's answer", () -> "支付失败".equals(toast()));
        assertFalse(a.isFinishing());
        Store.Application app = lastApplication();
        assertEquals(before + 1, backend.store().applications.size());
        assertEquals("后海", app.name);
        assertEquals(2, app.manageType);
        assertEquals(2, app.payStatus);
        // The stored phone joins the default dial code and the number: "86" + "-" + "13800000009".
        assertEquals("86-13800000009", app.phone);
        // The licence photo was uploaded, so its stored URL points into the backend's file area.
        assertTrue(app.businessLicense.startsWith(backend.url() + "/files/"));
        assertFalse(app.paid);
    }

    /** J17 where no location is stored: step 1 asks for a place instead of passing on empty coordinates. */
    @Test
    public void createCommunityNeedsPlace() {
        // Logging in this way leaves no location stored, unlike logInHere in the test above.
        logInAs("13800000001", "123456");
        CreateCommunityActivity a = start(CreateCommunityActivity.class, null);
        stepOne(a, "后海");
        assertEquals("请填写完整信息", toast());
        // With no step 2 view in the layout, the flow never got past step 1.
        assertNull(a.findViewById(R.id.address_et));
    }

    /** J17, paid (only here): the shared manager form, Alipay; once paid the application waits for review in the records. */
    @Test
    @Config(shadows = PaidAliPay.class, instrumentedPackages = "com.xgr.easypay")
    public void createCommunityPaid() {
        logInHere("13800000002", "123456");
        CreateCommunityActivity a = start(CreateCommunityActivity.class, null);
        stepOne(a, "簋街");
        click(a, R.id.tv_share_leader);
        type(a, R.id.phoneNumber_et, "13800000002");
        type(a, R.id.email_et, "xh@example.com");
        click(a, R.id.protocol_check);
        pickPhoto(a, R.id.credentialsFront_iv);
        pickPhoto(a, R.id.credentialsReverse_iv);
        click(a, R.id.upgradeConfirm_ll);
        assertEquals("请输入创意领域", toast());
        type(a, R.id.traitBody_et, "美食探店");
        click(a, R.id.upgradeConfirm_ll);
        payByAlipay(a, "99.0", "VIP群主");
        Store.Application app = lastApplication();
        // The order is marked paid only because PaidAliPay confirmed it with the store.
        assertTrue(app.paid);
        assertEquals("美食探店", app.creativeField);

        ApplyRecordActivity records = start(ApplyRecordActivity.class, null);
        until("the records", () -> texts(records, R.id.tv_name).contains("簋街"));
        // The list of states has exactly one entry, so this user's records hold only the new
        // application.
        assertEquals(List.of("审核中"), texts(records, R.id.tv_state));
    }

    /** J18 and core 18: the records with their states; a refused one is corrected and goes back to review. */
    @Test
    public void correctRefusedApplication() {
        logInHere("13800000001", "123456");
        ApplyRecordActivity records = start(ApplyRecordActivity.class, null);
        // Waits for all three seeded records before reading their names and states in list order.
        until("the records", () -> texts(records, R.id.tv_state).size() == 3);
        assertEquals(List.of("景山公园", "故宫博物院", "后海酒吧街"), texts(records, R.id.tv_name));
        assertEquals(List.of("审核中", "已通过", "未通过"), texts(records, R.id.tv_state));
        // Tapping the approved record (row 1) opens nothing; only the refused one (row 2) leads to
        // a correction.
        AppLauncher.tap(row(records, R.id.tv_name, 1));
        assertNull(started(records));
        AppLauncher.tap(row(records, R.id.tv_name, 2));
        Intent intent = started(records);
        assertEquals(1, intent.getIntExtra("id", 0));

        UpdateCreateCommunityActivity a = start(UpdateCreateCommunityActivity.class, intent);
        assertEquals("后海酒吧街", text(a, R.id.et_name));
        assertEquals("娱乐", text(a, R.id.et_scene));
        assertEquals("兴奋", text(a, R.id.et_tag));
        type(a, R.id.et_name, "后海酒吧一条街");
        click(a, R.id.btn_next_step_1);
        // The phone field shows the number without its "86-" prefix.
        assertEquals("13800000001", text(a, R.id.phoneNumber_et));
        click(a, R.id.upgradeConfirm_ll);
        assertEquals("请先阅读并同意会员协议", toast());
        click(a, R.id.protocol_check);
        pickPhoto(a, R.id.credentialsFront_iv);
        click(a, R.id.upgradeConfirm_ll);
        until("the correction", a::isFinishing);
        assertEquals("提交成功，请耐心等待审核", toast());
        Store.Application app = backend.store().applications.get(0);
        assertEquals("后海酒吧一条街", app.name);
        // Submitting the correction sets the result back to 0, which the records list shows as
        // under review.
        assertEquals(0, app.result);
        assertTrue(app.idCardPositive.startsWith(backend.url() + "/files/"));
        assertTrue(app.businessLicense.endsWith("/files/seed/licence1.png"));
    }

    /** J18: a refused application's phone keeps its own dial code when corrected. */
    @Test
    public void correctionKeepsDialCode() {
        logInHere("13800000001", "123456");
        // Gives the seeded application a non-default dial code before the form loads it.
        backend.store().applications.get(0).phone = "852-61234567";
        UpdateCreateCommunityActivity a = open(UpdateCreateCommunityActivity.class, "id", 1);
        click(a, R.id.btn_next_step_1);
        // The dial code picker takes its value from the stored phone, not from the default 86.
        assertEquals("+852", text(a, R.id.tv_area_code));
        click(a, R.id.protocol_check);
        click(a, R.id.upgradeConfirm_ll);
        until("the correction", a::isFinishing);
        // The phone is saved unchanged, with its own dial code.
        assertEquals("852-61234567", backend.store().applications.get(0).phone);
        backend.reset(); // the other tests find the seeded, refused application
    }

    /** My 37 and 40: each choice under its own agreement tick; the protocol; the free trial, once. */
    @Test
    public void applyForVip() {
        logInHere("13800000003", "abc123");
        Intent intent = forSquare(VipDetailsActivity.class);
        VipDetailsActivity a = start(VipDetailsActivity.class, intent);
        // The first choice is refused until its own tick, protocol_check, is set.
        click(a, R.id.Exclusive_ll);
        assertEquals("请先阅读并同意会员协议", toast());
        click(a, R.id.protocol_check);
        click(a, R.id.Exclusive_ll);
        Intent exclusive = started(a);
        assertOpened(VipExclusiveActivity.class, exclusive);
        assertEquals(2, exclusive.getIntExtra("markerId", 0));
        // The share choice has its own tick, protocol_check2; following it also closes the details
        // screen.
        click(a, R.id.protocol_check2);
        click(a, R.id.share_ll);
        assertOpened(VipShareActivity.class, started(a));
        assertTrue(a.isFinishing());

        // A fresh details screen is needed because the first one has finished.
        VipDetailsActivity b = start(VipDetailsActivity.class, intent);
        click(b, R.id.protocol_tv3);
        VipProtocolActivity protocol = start(VipProtocolActivity.class, started(b));
        assertEquals(b.getString(R.string.vip_protocol), text(protocol, R.id.Protocol_tv));
        assertEquals("群主服务协议", text(protocol, R.id.base_activity_title_tv));

        VipDetailsActivity c = start(VipDetailsActivity.class, intent);
        click(c, R.id.protocol_check3);
        click(c, R.id.experience_ll);
        until("the trial", c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The trial adds a manager to community 2 for user 3, flagged as a trial by isExperience
        // 1.
        Store.Manager trial = backend.store().marker(2).managers.get(0);
        assertEquals(3, trial.userId);
        assertEquals(1, trial.isExperience);

        // The same intent is changed in place to point at community 4; screens already started are
        // not affected.
        intent.putExtra("markerId", 4);
        VipDetailsActivity d = start(VipDetailsActivity.class, intent);
        click(d, R.id.protocol_check3);
        click(d, R.id.experience_ll);
        until("the refusal", () -> "您已体验过群主".equals(toast()));
        // The refused second trial leaves community 4 without any manager.
        assertTrue(backend.store().marker(4).managers.isEmpty());
    }

    /** My 38 and J19: the exclusive manager form hands over to the payment, which stays unpaid; an owned community is refused. */
    @Test
    public void exclusiveManagerUpgrade() {
        logInHere("13800000003", "abc123");
        VipExclusiveActivity a = start(VipExclusiveActivity.class, forSquare(VipExclusiveActivity.class));
        // The community name shown is the markerName extra passed in.
        assertEquals("天安门广场", text(a, R.id.coordinate_tv));
        type(a, R.id.phoneNumber_et, "13800000003");
        type(a, R.id.email_et, "lw@example.com");
        click(a, R.id.upgradeConfirm_ll);
        // The address is checked first, before the photos are even looked at.
        assertEquals("请输入地址", toast());
        type(a, R.id.address_et, "北京市东城区");
        pickPhoto(a, R.id.credentialsFront_iv);
        pickPhoto(a, R.id.credentialsReverse_iv);
        pickPhoto(a, R.id.license_iv);
        click(a, R.id.upgradeConfirm_ll);
        Intent pay = started(a);
        assertEquals(2, pay.getIntExtra("manageType", 0));
        // The phone reaches the pay screen already joined with the dial code.
        assertEquals("86-13800000003", pay.getStringExtra("phone"));

        ManagerPayActivity p = start(ManagerPayActivity.class, pay);
        until("the price", () -> "199.0".equals(text(p, R.id.tv_price)));
        assertEquals("独享群主", text(p, R.id.tv_leader_type));
        click(p, R.id.btn_submit);
        until("the payment's answer", () -> "支付失败".equals(toast()));
        Store.Application app = lastApplication();
        assertEquals(2, app.markerId);
        assertEquals("北京市东城区", app.reallyAddress);
        assertFalse(app.paid);

        // Overriding markerId with the String "1" targets community 1, whose exclusive manager
        // makes the server refuse the order.
        ManagerPayActivity owned = start(ManagerPayActivity.class, pay.putExtra("markerId", "1"));
        until("the price", () -> "199.0".equals(text(owned, R.id.tv_price)));
        click(owned, R.id.btn_submit);
        until("the refusal", () -> "该社群已有独享群主".equals(toast()));
    }

    /** My 39 and J19, paid (only here); core 17's empty list leads to the application, then shows it under review. */
    @Test
    @Config(shadows = PaidAliPay.class, instrumentedPackages = "com.xgr.easypay")
    public void sharedManagerUpgradePaid() {
        logInHere("13800000003", "abc123");
        MySayActivity mine = start(MySayActivity.class, null);
        // The empty-list view only appears once the load finishes with nothing to show.
        until("the empty list", () -> mine.findViewById(R.id.tv_no_data) != null);
        click(mine, R.id.tv_no_data);
        assertOpened(VipDetailsActivity.class, started(mine));

        VipShareActivity a = start(VipShareActivity.class, null);
        click(a, R.id.selectCoordinate_rl);
        // The community picker opens over the form, so its first row is found with onTop and not
        // inside the activity.
        until("the communities nearby", () -> onTop(R.id.tvCoordinate, 0) != null);
        AppLauncher.tap(onTop(R.id.tvCoordinate, 0));
        assertEquals("天安门广场", text(a, R.id.coordinate_tv));
        type(a, R.id.phoneNumber_et, "13800000003");
        type(a, R.id.email_et, "lw@example.com");
        type(a, R.id.traitBody_et, "城市漫步");
        pickPhoto(a, R.id.credentialsFront_iv);
        pickPhoto(a, R.id.credentialsReverse_iv);
        click(a, R.id.upgradeConfirm_ll);

        // The pay screen is started from the intent the share form sent.
        payByAlipay(start(ManagerPayActivity.class, started(a)), "99.0", "共享群主");
        assertEquals("城市漫步", lastApplication().creativeField);

        MySayActivity again = start(MySayActivity.class, null);
        until("my communities", () -> texts(again, R.id.tv_name).contains("天安门广场"));
        // tv_time holds the state label; the new, unreviewed application reads "审核中".
        assertEquals(List.of("审核中"), texts(again, R.id.tv_time));
    }

    /** Core 17: my communities with their expiry labels, search and filter; the details and the merchant management. */
    @Test
    public void myCommunities() {
        logInHere("13800000001", "123456");
        // Adds an expired manager entry for user 1 on community 5, so it is listed as "已过期".
        Store.Manager expired = new Store.Manager();
        expired.userId = 1;
        expired.manageType = 1;
        expired.startTime = "2019-01-01";
        expired.endTime = "2020-01-01";
        backend.store().marker(5).managers.add(expired);
        // Ten days ahead in milliseconds, 10 × 86 400 000, formatted as yyyy-MM-dd; community 1's
        // end date then falls soon enough to read "即将到期".
        String soon = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 10 * 86_400_000L));
        backend.store().marker(1).managers.get(0).endTime = soon;

        MySayActivity a = start(MySayActivity.class, null);
        until("my communities", () -> texts(a, R.id.tv_name).size() == 3);
        assertEquals(List.of("故宫博物院", "前门大街", "景山公园"), texts(a, R.id.tv_name));
        assertEquals(List.of("即将到期", "已过期", "审核中"), texts(a, R.id.tv_time));

        type(a, R.id.et_search, "故宫");
        until("the search", () -> texts(a, R.id.tv_name).size() == 1);
        // Clearing the search brings all three rows back.
        type(a, R.id.et_search, "");
        until("all again", () -> texts(a, R.id.tv_name).size() == 3);
        click(a, R.id.iv_screen);
        AppLauncher.tap(onTop(R.id.tv_type_2, 0));
        // Filter type 2 keeps the shared communities only, leaving two rows.
        until("the shared ones", () -> texts(a, R.id.tv_name).equals(List.of("前门大街", "景山公园")));

        type(a, R.id.et_search, "故宫");
        // The search and the shared filter combine, and 故宫 is not among the shared rows, so the
        // list is empty.
        until("the search", () -> texts(a, R.id.tv_name).isEmpty());
        click(a, R.id.iv_screen);
        AppLauncher.tap(onTop(R.id.tv_type_0, 0));
        // Filter type 0 lifts the type filter but keeps the search text, so one row remains.
        until("all again", () -> texts(a, R.id.tv_name).size() == 1);
        click(a, R.id.iv_img);
        Intent details = started(a);
        assertOpened(CommunityDetailsActivity.class, details);
        assertEquals(1, details.getIntExtra("marker_id", 0));
        // The merchant bar stays hidden until a row's name is tapped.
        assertEquals(View.GONE, a.findViewById(R.id.layout_bottom).getVisibility());
        click(a, R.id.tv_name);
        // After the tap the date shows the seeded start date joined to the end date set above.
        assertEquals("2024-01-01-" + soon, text(a, R.id.tv_date));
        click(a, R.id.layout_bottom);
        Intent merchant = started(a);
        assertOpened(MerchantManageActivity.class, merchant);
        assertEquals(1, merchant.getIntExtra("merchantId", 0));
    }

    /** My 41: the refusal screen (which nothing in the app opens) asks before it leads to a new application. */
    @Test
    public void refusedScreenAppliesAgain() {
        // No login is needed; the screen is opened directly.
        AuditRefuseActivity a = start(AuditRefuseActivity.class, null);
        click(a, R.id.anew_ll);
        // Confirming the dialog is what leads on to a new application.
        tap(dialog().findViewById(R.id.dialog_clearCache_confirm));
        assertOpened(VipDetailsActivity.class, started(a));
        assertTrue(a.isFinishing());
    }
}
