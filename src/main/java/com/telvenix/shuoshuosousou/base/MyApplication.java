package com.telvenix.shuoshuosousou.base;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.telvenix.shuoshuosousou.gen.DaoMaster;
import com.telvenix.shuoshuosousou.gen.DaoSession;
import com.velratix.ryim.RyApp;
import com.velratix.ryim.http.RetrofitManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: the IM module's set-up (RyApp), then the utilities, the HTTP client with the
 * stored token, and the local database of the ordering cart.
 */
public class MyApplication extends RyApp {

    /** System property naming the server that every request goes to instead, e.g. http://127.0.0.1:18080. */
    private static final String SERVER_PROPERTY = "app.server";

    private static MyApplication sApplication;

    /** Push registration id sent with the logins; no push service fills it here. */
    public static String mRegistrationID = "";

    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        Utils.init(this);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String url = request.url().toString();
                    String rewritten = rewriteUrl(url);
                    if (!rewritten.equals(url)) {
                        request = request.newBuilder().url(rewritten).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        initOkgo(SPUtils.getInstance().getString("token"));
        RetrofitManager.setOkHttpClient(client);

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "shuoshuosousou.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static MyApplication getApplication() {
        return sApplication;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Sends the token with every request from now on (common header "token").
     */
    public static void initOkgo(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", token);
        OkGo.getInstance().addCommonHeaders(headers);
    }

    /**
     * When the system property app.server is set, replaces scheme://host[:port] of the url by the
     * server's, keeping path and query: http and https take the server's scheme, ws and wss become
     * ws. Unset, or for a url without a scheme, the url is returned unchanged.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        int serverSchemeEnd = server.indexOf("://");
        if (schemeEnd <= 0 || serverSchemeEnd <= 0) {
            return url;
        }
        String scheme = url.substring(0, schemeEnd).toLowerCase();
        String serverScheme = server.substring(0, serverSchemeEnd);
        String serverAuthority = server.substring(serverSchemeEnd + 3, authorityEnd(server, serverSchemeEnd + 3));
        String newScheme;
        if (scheme.equals("ws") || scheme.equals("wss")) {
            newScheme = "ws";
        } else if (scheme.equals("http") || scheme.equals("https")) {
            newScheme = serverScheme;
        } else {
            return url;
        }
        return newScheme + "://" + serverAuthority + url.substring(authorityEnd(url, schemeEnd + 3));
    }

    /** Index where the host[:port] part that starts at from ends: the first '/', '?' or '#', or the end. */
    private static int authorityEnd(String url, int from) {
        for (int i = from; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                return i;
            }
        }
        return url.length();
    }
}
