/*
 * Requests the friend list from the API with a name keyword and the user's token, then hands the
 * parsed result, or a MyException, to the attached view. The call is composed with
 * RxTransform.schedule() and observed by an RxObserver given this presenter. On success, bean.data
 * is turned back into a JSON string and passed through AppTools.getFriendData.
 */
package com.velratix.ryim.ui.activity._friend;

import com.google.gson.JsonElement;
import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class FriendPresenter extends BasePresenter<FriendContract.View> {
    public void getFriends(String keyword){
        Map<String,Object> map = new HashMap<>();
        map.put("name", keyword);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().getFriends(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<JsonElement>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<JsonElement> bean) {
                        // FriendFragment uses this result only if it is a List.
                        getView().onSuccess(AppTools.getFriendData(bean.data.toString()));
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

}
