/*
 * Sends a search request to the API and routes the reply back to the search view, with success and
 * failure each going to their own view callback.
 */
package com.velratix.ryim.ui.activity.search;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.SearchBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchContract.View> {
    public void search(String s) {
        Map<String, Object> map = new HashMap<>();
        // The same query string is sent both as the id and as the name, together with the user's
        // token, so one input can match either field.
        map.put("id", s);
        map.put("name", s);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().search(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<SearchBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<SearchBean> data) {
                        // Only the inner data of the BaseBean wrapper reaches the view.
                        getView().onSearchSuccess(data.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        // Failures reach the view's onError instead of onSearchSuccess.
                        getView().onError(e);
                    }
                });
    }
}
