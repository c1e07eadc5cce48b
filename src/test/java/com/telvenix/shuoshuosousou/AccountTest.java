/*
 * Drives the account screens end to end against a test backend, checking both the UI (toasts,
 * button labels, finished activities, started intents) and the users and SMS codes the backend's
 * Store holds. Each test starts real activities through AppTest helpers, types and clicks, and
 * uses until to wait for the asynchronous server replies instead of sleeping. The helpers at the
 * bottom read the Store, drain started intents and tap text links. The QQ tests set the app.qq
 * system property, and it is cleared after every test.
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
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.activity.login.AreaCodeActivity;
import com.telvenix.shuoshuosousou.activity.login.BindAccountActivity;
import com.telvenix.shuoshuosousou.activity.login.ChangePhoneActivity;
import com.telvenix.shuoshuosousou.activity.login.ForgetPasswordActivity;
import com.telvenix.shuoshuosousou.activity.login.LoginActivity;
import com.telvenix.shuoshuosousou.activity.login.RegisterActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipProtocolActivity;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import backend.Store;

/** Jobs 2-10 of the core survey: logins, agreement pages, register, reset, dial code, bind, phone change. */
public class AccountTest extends AppTest {

    @After
    public void noQqAccount() {
        // Runs after every test, so a QQ nickname set by one test does not leak into the next.
        System.clearProperty("app.qq");
    }

    /** Job 2: password login stores the token and user, sends it as the OkGo header, opens the mood screen. */
    @Test
    public void passwordLogin() {
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.login_LL);
        // An empty form is refused locally, before any request.
        assertEquals("请输入手机号", toast());

        type(a, R.id.login_userName_et, "13800000001");
        type(a, R.id.login_password_et, "wrong1");
        click(a, R.id.login_LL);
        // The refusal arrives asynchronously, hence until rather than an immediate assert; after a
        // failed login the token is still empty.
        until("the server's refusal", () -> "密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));

        type(a, R.id.login_password_et, "123456");
        click(a, R.id.login_LL);
        until("the mood screen", () -> a.isFinishing());
        assertOpened(EmotionSelectActivity.class, started(a));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String token = SPUtils.getInstance().getString("token");
        assertFalse(token.isEmpty());
        assertEquals(1, SPUtils.getInstance().getInt("userid"));
        assertEquals(token, UserUtils.getUser().token);
        // The same token sits in preferences, in the cached user and in OkGo's common headers.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().headersMap.get("token"));
        // The header alone now identifies the user to the server.
        assertTrue(userDetail().contains("\"nickName\":\"小明\""));
    }

    /** Job 3: QQ login of an unbound QQ id leads to binding; once bound, QQ login logs straight in. */
    @Test
    public void qqLogin() {
        // This value becomes the nickname the QQ flow reports, as the bind intent's nickName extra
        // shows below.
        System.setProperty("app.qq", "qq-fan");
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.iv_qq);
        Intent bind = waitStarted(BindAccountActivity.class);
        assertEquals("qq-fan", bind.getStringExtra("nickName"));
        // The bind screen receives account type 3 for the QQ flow.
        assertEquals(3, bind.getIntExtra("accountType", 0));
        String unionId = bind.getStringExtra("accountId");

        BindAccountActivity b = start(BindAccountActivity.class, bind);
        type(b, R.id.phone_et, "13800000001");
        click(b, R.id.verifyCode_tv);
        // The code is read from the backend, with a usage key that matches the bind request.
        type(b, R.id.phoneCode_et, code("86-13800000001", "bindaccount"));
        click(b, R.id.confirm_LL);
        until("login after binding", b::isFinishing);
        // The QQ id from the intent is now stored on user 1, the account behind that phone.
        assertEquals(unionId, user(1).qqUnionId);

        // An empty token means logged out locally, so the second QQ tap must log in through the
        // stored binding.
        SPUtils.getInstance().put("token", "");
        LoginActivity again = start(LoginActivity.class, null);
        click(again, R.id.iv_qq);
        until("QQ login", again::isFinishing);
        assertOpened(EmotionSelectActivity.class, started(again));
        assertEquals(1, SPUtils.getInstance().getInt("userid"));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** Job 4: without WeChat installed the SDK refuses registerApp and sendReq; the tap leaves the screen as it is. */
    @Test
    public void weChatLoginWithoutWeChat() {
        LoginActivity a = start(LoginActivity.class, null);
        // Earlier toasts are cleared, so the null check below sees only what this tap produced.
        ShadowToast.reset();
        click(a, R.id.iv_wx);
        assertNull(started(a));
        assertNull(toast());
        assertFalse(a.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    /** Job 5: the two links under the login and register forms open the agreement and the privacy pages. */
    @Test
    public void agreementPages() {
        LoginActivity a = start(LoginActivity.class, null);
        // Link 0 is the first link by start offset in the login screen's text_view.
        Intent agreement = tapLink(a, 0);
        VipProtocolActivity page = start(VipProtocolActivity.class, agreement);
        assertEquals(a.getString(R.string.user_protocol), text(page, R.id.Protocol_tv));
        assertEquals("用户协议", text(page, R.id.base_activity_title_tv));

        RegisterActivity r = start(RegisterActivity.class, null);
        // Link 1 on the register screen opens the privacy page.
        page = start(VipProtocolActivity.class, tapLink(r, 1));
        assertEquals(a.getString(R.string.privacy_policy), text(page, R.id.Protocol_tv));
        assertEquals("隐私政策", text(page, R.id.base_activity_title_tv));
    }

    /** Job 6: register with the SMS code (60 s countdown), back on the login screen with the phone filled in. */
    @Test
    public void register() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_register_tv);
        // Register is started for a result; the same intent later carries that result back to the
        // login screen.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity r = start(RegisterActivity.class, intent);

        click(r, R.id.Register_verifyCode_tv);
        assertEquals("请输入手机号", toast());
        type(r, R.id.Register_phone_et, "13900000011");
        click(r, R.id.Register_verifyCode_tv);
        until("the countdown", () -> text(r, R.id.Register_verifyCode_tv).equals("60秒后重新获取"));
        // Advances the paused main looper by one second, so the label drops from 60 to 59 without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", text(r, R.id.Register_verifyCode_tv));
        assertFalse(r.findViewById(R.id.Register_verifyCode_tv).isEnabled());
        String code = code("86-13900000011", "register");
        // The remaining 59 seconds end the countdown, which re-enables the button with its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", text(r, R.id.Register_verifyCode_tv));
        assertTrue(r.findViewById(R.id.Register_verifyCode_tv).isEnabled());

        type(r, R.id.Register_password_et, "pass1234");
        click(r, R.id.Register_confirm_LL);
        assertEquals("请输入验证码", toast());
        // Chooses a code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        type(r, R.id.Register_phoneCode_et, code.equals("000000") ? "111111" : "000000");
        click(r, R.id.Register_confirm_LL);
        until("the wrong code refused", () -> "验证码错误或已失效".equals(toast()));
        assertFalse(r.isFinishing());

        type(r, R.id.Register_phoneCode_et, code);
        click(r, R.id.Register_confirm_LL);
        until("registered", r::isFinishing);
        // The backend's record holds the password exactly as typed.
        assertEquals("pass1234", userByPhone("86-13900000011").password);
        // Hands the register result to the login screen, which fills in the phone from it.
        shadowOf(login).receiveResult(intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("13900000011", text(login, R.id.login_userName_et));
    }

    /** Job 7: reset the password with an SMS code; the login screen gets the phone, the new password logs in. */
    @Test
    public void resetPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_forget_tv);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        ForgetPasswordActivity f = start(ForgetPasswordActivity.class, intent);

        type(f, R.id.retrieve_phone_et, "13800000003");
        click(f, R.id.retrieve_verifyCode_tv);
        // Only the suffix is checked here; register covers the exact count.
        until("the countdown", () -> text(f, R.id.retrieve_verifyCode_tv).endsWith("秒后重新获取"));
        type(f, R.id.retrieve_password_et, "newpass1");
        click(f, R.id.retrieve_confirm_LL);
        assertEquals("请输入验证码", toast());
        type(f, R.id.retrieve_phoneCode_et, code("86-13800000003", "forgetpassword"));
        click(f, R.id.retrieve_confirm_LL);
        until("reset", f::isFinishing);
        // User 3 is the account behind that phone, as the login below confirms.
        assertEquals("newpass1", user(3).password);

        shadowOf(login).receiveResult(intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        assertEquals("13800000003", text(login, R.id.login_userName_et));
        type(login, R.id.login_password_et, "newpass1");
        click(login, R.id.login_LL);
        until("login with the new password", login::isFinishing);
        assertEquals(3, SPUtils.getInstance().getInt("userid"));
    }

    /** Job 8: the dial-code list in the order of the pinyin's first letter, with letter headers; the letter bar scrolls; a pick goes back to the form. */
    @Test
    @Config(qualifiers = "+zh-rCN")
    public void pickDialCode() {
        RegisterActivity r = start(RegisterActivity.class, null);
        click(r, R.id.tv_area_code);
        AreaCodeActivity pick = start(AreaCodeActivity.class, started(r));
        RecyclerView list = pick.findViewById(R.id.recyclerview);
        // More than 150 rows shows that the whole country list loaded.
        assertTrue(list.getAdapter().getItemCount() > 150);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The second row shares the letter A with the first, so its header is hidden.
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_title).getVisibility());

        View bar = pick.findViewById(R.id.sidebar);
        float y = bar.getHeight() * (17.5f / 27); // the 18th of A-Z and #: R
        long now = SystemClock.uptimeMillis();
        // The down event alone already shows the touched letter in the centre overlay; the up
        // event ends the touch.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        assertEquals("R", text(pick, R.id.tv_center));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        settle();
        // After the scroll, the first visible row is the first country under R.
        int top = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        View row = list.getLayoutManager().findViewByPosition(top);
        assertEquals("瑞士", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("R", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Tapping the name picks the country; the picker finishes, and the form shows the name and
        // the dial code.
        AppLauncher.tap(row.findViewById(R.id.tv_name));
        settle();
        assertTrue(pick.isFinishing());
        assertEquals("瑞士 41", text(r, R.id.tv_area_code));
        type(r, R.id.Register_phone_et, "9012345678");
        click(r, R.id.Register_verifyCode_tv);
        // The code is keyed by the picked dial code, which shows the register screen sent 41
        // rather than 86.
        code("41-9012345678", "register");
    }

    /** Job 9: binding a QQ id to an unregistered phone asks for a password, then makes the account and logs in. */
    @Test
    public void bindNewPhone() {
        System.setProperty("app.qq", "qq-newcomer");
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.iv_qq);
        Intent intent = waitStarted(BindAccountActivity.class);
        BindAccountActivity b = start(BindAccountActivity.class, intent);

        click(b, R.id.verifyCode_tv);
        assertEquals("请输入手机号", toast());
        type(b, R.id.phone_et, "13900000033");
        click(b, R.id.verifyCode_tv);
        String code = code("86-13900000033", "bindaccount");
        type(b, R.id.phoneCode_et, code);
        click(b, R.id.confirm_LL);
        // For an unregistered phone, the first confirm reveals the password section instead of
        // finishing.
        until("the password section", () -> b.findViewById(R.id.password_visibility).getVisibility() == View.VISIBLE);
        assertEquals("该账号尚未注册，请设置登录密码", toast());
        // A second confirm without a password is refused locally.
        click(b, R.id.confirm_LL);
        assertEquals("请输入密码", toast());

        type(b, R.id.password_et, "qqpass1");
        click(b, R.id.confirm_LL);
        until("login after binding", b::isFinishing);
        Store.User u = userByPhone("86-13900000033");
        // The new account takes its nickname from QQ and keeps the QQ id.
        assertEquals("qq-newcomer", u.nickName);
        assertEquals(intent.getStringExtra("accountId"), u.qqUnionId);
        assertEquals(u.id, SPUtils.getInstance().getInt("userid"));
    }

    /** Job 10: a wrong code keeps the user signed in; changing the phone clears the token and goes back to the login screen; the server holds the new phone. */
    @Test
    public void changePhone() {
        LoginActivity login = logIn("13800000002", "123456");
        until("logged in", login::isFinishing);

        ChangePhoneActivity c = start(ChangePhoneActivity.class, null);
        type(c, R.id.phone_et, "13900000022");
        // Confirming before any code is typed is refused locally.
        click(c, R.id.confirm_LL);
        assertEquals("请输入验证码", toast());
        click(c, R.id.verifyCode_tv);
        String code = code("86-13900000022", "updateAccount");
        type(c, R.id.phoneCode_et, code.equals("000000") ? "111111" : "000000");
        click(c, R.id.confirm_LL);
        until("the wrong code refused", () -> "验证码错误或已失效".equals(toast()));
        // A refused code must not log the user out.
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertFalse(c.isFinishing());
        type(c, R.id.phoneCode_et, code);
        click(c, R.id.confirm_LL);
        // Success clears the token, which the wait uses as its signal.
        until("back to login", () -> SPUtils.getInstance().getString("token").isEmpty());
        assertEquals("86-13900000022", user(2).phone);
        assertNotNull(waitStarted(LoginActivity.class));
        assertTrue(c.isFinishing());
    }

    // --- helpers

    /** The code that the backend printed for phone and usage (the request must have arrived). */
    private static String code(String phone, String usage) {
        String[] code = new String[1];
        // The backend keys codes as "phone|usage"; the assignment inside the condition keeps the
        // value as soon as it appears.
        until("the SMS code for " + phone, () -> (code[0] = backend.store().phoneCodes.get(phone + "|" + usage)) != null);
        return code[0];
    }

    private static Store.User user(int id) {
        return backend.store().user(id);
    }

    private static Store.User userByPhone(String phone) {
        return backend.store().userByPhone(phone);
    }

    /** Waits until an activity of cls was started (from any screen) and returns its intent. */
    private static Intent waitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        until(cls.getSimpleName() + " started", () -> {
            // Drains every started intent from the application's queue and keeps the last one of
            // the wanted class, so intents from any activity count.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the n-th link of the screen's text_view (what LinkMovementMethod does on a tap) and returns the page it opened. */
    private static Intent tapLink(Activity a, int n) {
        TextView tv = a.findViewById(R.id.text_view);
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorted by start offset, so n counts links in reading order.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        // Calls onClick directly, skipping touch handling.
        spans[n].onClick(tv);
        settle();
        Intent i = started(a);
        assertOpened(VipProtocolActivity.class, i);
        return i;
    }

    /** GET /user/detail through OkGo with only its common headers; the decoded body. */
    private static String userDetail() {
        String[] body = new String[1];
        // No token is added here, so only OkGo's common headers can identify the user.
        OkGo.<String>get(backend.url() + "/user/detail").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is decoded with Base64Encrypt before it is checked.
                body[0] = Base64Encrypt.decrypt(response.body());
            }
        });
        // The callback runs asynchronously, so the helper waits for the body.
        until("/user/detail", () -> body[0] != null);
        return body[0];
    }
}
