/*
 * Sends the user and group requests for both info screens. Each method builds a call through
 * RyApp.apiService() with the token from UserUtils and applies RxTransform.schedule(). It then
 * subscribes an RxObserver bound to this presenter. On success the response's data field goes to
 * one InfoContract.View callback; on failure the MyException goes unchanged to onError. The group
 * and member-removal calls send their parameters as a map, and the user calls pass them as
 * separate arguments.
 */
package com.velratix.ryim.ui.activity.info;

import android.text.TextUtils;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoPresenter extends BasePresenter<InfoContract.View> {


    /**查询用户信息（有群id时查询群成员信息）*/
    public void queryUserInfo(String fUid,String gid) {
        (TextUtils.isEmpty(gid) ? RyApp.apiService().queryUserInfo(fUid, UserUtils.getToken())
                : RyApp.apiService().queryGroupUserInfo(fUid,gid, UserUtils.getToken()))
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<UserBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<UserBean> data) {
                        // The endpoint above is chosen by gid: a null or empty gid queries the
                        // plain user profile, and any other value queries that user's member
                        // record in group gid. Both results arrive here.
                        getView().onQuerySuccess(data.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**删除好友*/
    public void deleteUser(String uid) {
        RyApp.apiService().deleteFriend(uid, UserUtils.getToken())
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean data) {
                        // The response body is not read; reaching this point is the only signal
                        // the view gets.
                        getView().onDeleteSuccess();
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * Removes member uid from group gid. The ids and token are sent as map keys "uid", "gid" and
     * "token", and success calls onRemoveSuccess without any payload.
     */
    public void deleteGroupUser(String gid,String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("gid", gid);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().deleteGroupUser(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean data) {
                        getView().onRemoveSuccess();
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    public void getGroupDetail(String gid) {
        Map<String, Object> map = new HashMap<>();
        // The group id goes under the key "id" here, unlike the "gid" key that deleteGroupUser
        // uses.
        map.put("id", gid);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().getGroupDetail(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<GroupDetailBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<GroupDetailBean> data) {
                        getView().onGroupInfoSuccess(data.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
    /**
     * Fetches the member list with the same "id" and "token" map as getGroupDetail. The list from
     * the response is passed to onGroupUserSuccess as it is.
     */
    public void getGroupUser(String gid) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", gid);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().getGroupUser(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<List<UserBean>>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<List<UserBean>> data) {
                        getView().onGroupUserSuccess(data.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
}
