// Stand-in for QQ SDK UserInfo: the profile of the account logged in under the token's openid: its name as nickname and an empty avatar URL; an error when that openid was never logged in. Main looper.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.answerForAccount(token, listener, (json, account) -> {
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", account);
            // No avatar service here: the avatar field is present and empty.
            json.put("figureurl_qq", "");
        });
    }
}
