/*
 * Turns the edit screen's input into API calls. editInfo chooses an endpoint for edit types 0 to 3
 * and reports success back with the same type. addFriend and addGroup send applications carrying
 * the current user's data; on success they show a toast and close the screen through the passed
 * context, not through the view. Every failure goes to the view's onError.
 */
package com.velratix.ryim.ui.activity.edit;

import android.app.Activity;
import android.content.Context;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.utils.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class EditPresenter extends BasePresenter<EditContract.View> {

    public void editInfo(int type, String id, String nickname) {
        Map<String, Object> map = new HashMap<>();
        // The token goes into the map, but case 2 does not use the map and passes the token as its
        // own argument.
        map.put("token", UserUtils.getToken());
        // Only types 0 to 3 get an endpoint; EditInfoActivity sends 4 and 5 to addFriend and
        // addGroup instead.
        Observable observable = null;
        switch (type) {
            case 0:
                map.put("nickName", nickname);
                // The own-nickname edit uses the logged-in uid, not the id argument.
                map.put("uid", UserUtils.getUid());
                observable = RyApp.apiService().editInfo(map);
                break;
            case 1:
                map.put("id", id);
                map.put("groupName", nickname);
                observable = RyApp.apiService().editGroupName(map);
                break;
            case 2:
                observable = RyApp.apiService().setGroupNickName(id, nickname, UserUtils.getToken());
                break;
            case 3:
                map.put("name", nickname);
                // A remark is about another user: id is sent as "uid" and the text as "name".
                map.put("uid", id);
                observable = RyApp.apiService().editRemark(map);
                break;
        }


        observable.compose(RxTransform.schedule()).subscribe(new RxObserver<BaseBean>(this) {
            @Override
            protected void onBaseNext(BaseBean baseBean) {
                // Echoing type lets the view post a RefreshNameEvent for the field that changed.
                getView().onSuccess(type);
            }

            @Override
            protected void onBaseError(MyException e) {
                getView().onError(e);
            }
        });
    }

    public void addFriend(Context context, String uid, String describe) {
        Map<String, Object> map = new HashMap<>();
        map.put("acceptId", uid);
        map.put("describe", describe);
        // The applicant's own portrait, name and uid go with the request, alongside the target's
        // acceptId.
        map.put("portrait", UserUtils.getHead());
        map.put("applyName", UserUtils.getName());
        map.put("applyId", UserUtils.getUid());
        map.put("token", UserUtils.getToken());
        RyApp.apiService().addFriend(map).compose(RxTransform.schedule()).subscribe(new RxObserver<BaseBean>(this) {
            @Override
            protected void onBaseNext(BaseBean baseBean) {
                // context must be an Activity; success closes it here without calling the view, so
                // no RefreshNameEvent is posted for requests.
                ToastUtil.showShort("已发出申请");
                ((Activity) context).finish();
            }

            @Override
            protected void onBaseError(MyException e) {
                getView().onError(e);
            }
        });
    }

    //加群申请
    public void addGroup(Context context, String groupId, String describe) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupId);
        map.put("applyId", UserUtils.getUid());
        map.put("describe", describe);
        map.put("entryType", "2");
        map.put("token", UserUtils.getToken());
        RyApp.apiService().addGroupUser(map).compose(RxTransform.schedule()).subscribe(new RxObserver<BaseBean>(this) {
            @Override
            protected void onBaseNext(BaseBean baseBean) {
                ToastUtil.showShort("已发出申请");
                ((Activity) context).finish();
            }

            @Override
            protected void onBaseError(MyException e) {
                getView().onError(e);
            }
        });
    }
}
