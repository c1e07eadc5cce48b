// Stand-in for QQ SDK UserInfo: the profile of the account logged in under the token's openid: its name as nickname and an empty avatar URL; an error when that openid was never logged in. Main looper.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        final String account = Tencent.accountOf(token == null ? null : token.getOpenId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (account == null) {
                listener.onError(new UiError(100016, "access token is invalid", null));
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("ret", 0);
                json.put("msg", "");
                json.put("nickname", account);
                // No avatar service here: the avatar field is present and empty.
                json.put("figureurl_qq", "");
                listener.onComplete(json);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
