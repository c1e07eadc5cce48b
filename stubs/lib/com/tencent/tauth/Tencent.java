// Stand-in for the QQ SDK Tencent entry: login completes at once for the account that the system property app.qq names (openid and token derived from that name) and is cancelled when it is unset; callbacks come on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Tencent {
    /** Account name of each openid this stand-in has logged in, for UserInfo and UnionInfo. */
    private static final Map<String, String> ACCOUNTS = new HashMap<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        final String account = System.getProperty("app.qq");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (account == null || account.isEmpty()) {
                listener.onCancel();
                return;
            }
            String openId = digest("openid:" + account).substring(0, 32).toUpperCase();
            synchronized (ACCOUNTS) {
                ACCOUNTS.put(openId, account);
            }
            JSONObject json = new JSONObject();
            try {
                json.put("ret", 0);
                json.put("openid", openId);
                json.put("access_token", digest("token:" + account).substring(0, 32).toUpperCase());
                json.put("expires_in", "7776000");
                json.put("pay_token", "");
                json.put("msg", "");
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
                return;
            }
            listener.onComplete(json);
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The stand-in answers login without another activity, so no result ever belongs to it.
        return false;
    }

    /** The account name logged in under openId, or null. */
    private static String accountOf(String openId) {
        synchronized (ACCOUNTS) {
            return openId == null ? null : ACCOUNTS.get(openId);
        }
    }

    /** Fills the answer of UserInfo or UnionInfo for an account. */
    public interface AccountAnswer {
        void fill(JSONObject json, String account) throws JSONException;
    }

    /**
     * Answers listener on the main looper with the JSON that answer fills for the account logged in
     * under the token's openid, or an invalid-token error when that openid was never logged in
     * (used by UserInfo and UnionInfo).
     */
    public static void answerForAccount(QQToken token, IUiListener listener, AccountAnswer answer) {
        final String account = accountOf(token == null ? null : token.getOpenId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (account == null) {
                listener.onError(new UiError(100016, "access token is invalid", null));
                return;
            }
            try {
                JSONObject json = new JSONObject();
                answer.fill(json, account);
                listener.onComplete(json);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }

    /** Lower-case hex SHA-256 of text. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
