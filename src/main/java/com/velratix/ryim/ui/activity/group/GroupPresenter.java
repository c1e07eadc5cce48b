/*
 * Issues the group-related network calls for the views in this package and routes each result back
 * to the attached GroupContract.View. Each method puts the current token into its request, calls
 * the API service, applies RxTransform.schedule and subscribes with an RxObserver tied to this
 * presenter. Most successes go through the single generic onSuccess, so views tell results apart
 * by their type. Chat record queries and group creation use their own callbacks instead. Every
 * failure is forwarded to onError.
 */
package com.velratix.ryim.ui.activity.group;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.velratix.ryim.R;
import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.GroupListBean;
import com.velratix.ryim.bean.GroupRoleBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPresenter extends BasePresenter<GroupContract.View> {
    /**
     * Unlike the other requests, the token is passed as its own argument rather than inside a map.
     */
    public void getGroupRole(String groupId) {
        RyApp.apiService()
                .getGroupRole(groupId, UserUtils.getToken())
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<GroupRoleBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<GroupRoleBean> entity) {
                        // The detail request starts on both the success and the error path. A view
                        // calling this therefore also receives a GroupDetailBean through a
                        // separate onSuccess call, even when the role lookup fails.
                        getGroupDetail(groupId);
                        getView().onSuccess(entity.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getGroupDetail(groupId);
                        getView().onError(e);
                    }
                });
    }

    public void getGroupList(int page) {
        // Page size is fixed at 15, so 40 groups take pages 1 to 3, and the third page holds 10.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", page);
        map.put("pageSize", 15);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .getGroupList(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<GroupListBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<GroupListBean> entity) {
                        getView().onSuccess(entity.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void getGroupDetail(String groupId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The group is keyed as "id" here and in getGroupUser and transferGroup, but as "gid" in
        // the member, manager and chat record requests.
        map.put("id", groupId);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .getGroupDetail(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<GroupDetailBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<GroupDetailBean> entity) {
                        getView().onSuccess(entity.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void getGroupUser(String groupId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", groupId);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .getGroupUser(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<List<UserBean>>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<List<UserBean>> entity) {
                        // The view receives the member list as a List of UserBean through
                        // onSuccess.
                        getView().onSuccess(entity.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void transferGroup(String groupId, String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", groupId);
        // Only a single user id is sent; GroupSelectUserActivity passes the one uid kept from its
        // single-select callback.
        map.put("groupOwnerId", userId);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .transferGroup(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean entity) {
                        // The view is notified before the toast. In GroupSelectUserActivity, a
                        // non-list result, including a null data field, closes the screen.
                        getView().onSuccess(entity.data);
                        ToastUtil.showShort("转让成功");
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void setManager(String groupId, String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gid", groupId);
        // userId may carry several ids joined into one string, as GroupSelectUserActivity builds
        // with StringUtils.listToString.
        map.put("uid", userId);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .setManager(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean entity) {
                        getView().onSuccess(entity.data);
                        ToastUtil.showShort("设置成功");
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * Searches a group's chat history for content in pages of 30 records; the result goes to
     * onQueryRecordSuccess rather than onSuccess.
     */
    public void qureyChatRecord(int page, String groupId, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupId);
        map.put("content", content);
        map.put("pageNum", page);
        map.put("pageSize", 30);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .getGroupChatInfo(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<ChatMsgListBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<ChatMsgListBean> entity) {
                        getView().onQueryRecordSuccess(entity.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void deleteGroupUser(String groupId, String userId) {
        Map<String, Object> map = new HashMap<>();
        // uid may carry several joined ids when called from the member-removal mode.
        map.put("uid", userId);
        map.put("gid", groupId);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .deleteGroupUser(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean entity) {
                        getView().onSuccess(entity.data);
                        ToastUtil.showShort(RyApp.getAppContext().getResources().getString(R.string.txt_ryim_121));
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void addGroupUser(String groupId, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupId);
        // The user being added is sent as applyId, with entryType fixed to "1"; userId may also be
        // a joined list here.
        map.put("applyId", userId);
        map.put("entryType", "1");
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .addGroupUser(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean entity) {
                        getView().onSuccess(entity.data);
                        ToastUtil.showShort(RyApp.getAppContext().getResources().getString(R.string.txt_ryim_119));
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void createGroup(String userIds, String groupName) {
        Map<String, Object> map = new HashMap<>();
        map.put("userIds", userIds);
        map.put("groupName", groupName);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .createGroup(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean entity) {
                        // The response's msg field, not data, is passed on as the new group id,
                        // and GroupSelectUserActivity opens the chat with it.
                        getView().onCreateGroupSuccess(entity.msg);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void getFriends(String groupId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // An empty or null group id leaves the gid key out entirely, as in group creation.
        if (!TextUtils.isEmpty(groupId))
            map.put("gid", groupId);
        map.put("token", UserUtils.getToken());
        RyApp.apiService()
                .getFriends(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<JsonElement>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<JsonElement> entity) {
                        // The JSON payload is turned into text and parsed by
                        // AppTools.getFriendData before it reaches the view.
                        getView().onSuccess(AppTools.getFriendData(entity.data.toString()));
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
}
