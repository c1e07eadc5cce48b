package com.telvenix.shuoshuosousou.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.LoginInfo;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Login completion shared by the login screens, deleting one's own posts, the local search
 * history of the community search, the file of a picked picture, and whether a location result is
 * a fix.
 */
public class Utils {

    private static final String SEARCH_HISTORY = "search_history";
    private static final int SEARCH_HISTORY_MAX = 10;

    private Activity mActivity;

    public Utils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Finishes a successful login the way the password login does: stores is_merchant, token,
     * userid and merchant_Id, gives the IM module the token, sets OkGo's token header, opens the
     * mood selection and closes the calling screen with RESULT_OK.
     */
    public static void doLogin(Response<String> response, BaseResponseModel<LoginInfo> model, Activity activity) {
        LoginInfo loginInfo = model.getData();
        SPUtils.getInstance().put("is_merchant", loginInfo.getMerchant());
        final String token = loginInfo.getToken();
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("userid", loginInfo.getUserId());
        SPUtils.getInstance().put("merchant_Id", loginInfo.getMerchantId());
        UserBean userBean = new UserBean();
        userBean.token = token;
        UserUtils.saveUser(userBean);
        // 初始化okgo
        MyApplication.initOkgo(token);
        activity.startActivity(new Intent(activity, EmotionSelectActivity.class));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Deletes one of the user's own posts: a GET of the delete address (which ends in the id),
     * with the id also sent as a parameter. The caller's callback reads the answer.
     */
    public void setDeleteMedia(String url, String id, AbsCallback<String> callback) {
        OkGo.<String>get(url).tag(mActivity)
                .params("id", id)
                .execute(callback);
    }

    /** The stored search words, newest first. */
    public static List<String> getSearchHistory() {
        String json = SPUtils.getInstance().getString(SEARCH_HISTORY);
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Puts the word first; an earlier entry of the same word is removed, and only the newest
     * SEARCH_HISTORY_MAX words are kept. Blank words are not stored.
     */
    public static void saveSearchHistory(String search) {
        if (search == null || TextUtils.isEmpty(search.trim())) {
            return;
        }
        String word = search.trim();
        List<String> list = getSearchHistory();
        list.remove(word);
        list.add(0, word);
        while (list.size() > SEARCH_HISTORY_MAX) {
            list.remove(list.size() - 1);
        }
        SPUtils.getInstance().put(SEARCH_HISTORY, new Gson().toJson(list));
    }

    /** Removes the word at the given position of getSearchHistory(). */
    public static void deleteSearchHistory(int position) {
        List<String> list = getSearchHistory();
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            SPUtils.getInstance().put(SEARCH_HISTORY, new Gson().toJson(list));
        }
    }

    /**
     * The file of a picture picked with isAndroidQTransform: the picker's copy on Android Q and
     * later, else (older systems) the picture's own path.
     */
    public static String pickedPath(LocalMedia media) {
        return TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath();
    }

    /**
     * Whether a location result carries a position: a satellite, network, offline or cached fix.
     * The other types are failures, whose coordinates mean nothing.
     */
    public static boolean isFix(BDLocation location) {
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation
                || type == BDLocation.TypeOffLineLocationNetworkFail;
    }
}
