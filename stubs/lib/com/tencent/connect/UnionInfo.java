// Stand-in for QQ SDK UnionInfo: the unionid of the account logged in under the token's openid, derived from its name; an error when that openid was never logged in. Main looper.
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

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        final String account = Tencent.accountOf(token == null ? null : token.getOpenId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (account == null) {
                listener.onError(new UiError(100016, "access token is invalid", null));
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("client_id", token.getAppId());
                json.put("openid", token.getOpenId());
                json.put("unionid", "UID_" + Tencent.digest("unionid:" + account).substring(0, 28).toUpperCase());
                listener.onComplete(json);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
