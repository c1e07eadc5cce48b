// Stand-in for QQ SDK UnionInfo: the unionid of the account logged in under the token's openid is its name; an error when that openid was never logged in. Main looper.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        Tencent.answerForAccount(token, listener, (json, account) -> {
            json.put("client_id", token.getAppId());
            json.put("openid", token.getOpenId());
            json.put("unionid", account);
        });
    }
}
