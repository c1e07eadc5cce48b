/*
 * Sends the two network calls behind the request screens and reports back to the attached view.
 * getApplyList asks for one page of 15 rows with the user token and passes the response data to
 * onQueryListSuccess. auditApply chooses the contact or group endpoint by type, encodes the
 * approve flag the way that endpoint expects, and calls onAuditSuccess on success. Failures on
 * either path go to the view's onError.
 */
package com.velratix.ryim.ui.activity.apply;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.ApplyListBean;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplyPresenter extends BasePresenter<ApplyContract.View> {

    public void getApplyList(int page) {
        // {"pageNum":"", "pageSize":"", "token":""}
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", 15);
        map.put("token", UserUtils.getToken());

        RyApp.apiService().getApplyList(map)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<ApplyListBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<ApplyListBean> bean) {
                        getView().onQueryListSuccess(bean.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * type matches the fragment's tab (0 contacts, 1 groups), and state is true for agree and
     * false for refuse; any other type sends nothing and calls nothing back.
     */
    public void auditApply(int type, String id, String acceptId, String applyId, boolean state, String applyName, String portrait) {

        if (type == 0) {
            //联系人
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("acceptId", acceptId);
            map.put("applyId", applyId);
            // Contact endpoint: 0 means agree and 1 means refuse, matching the adapter reading
            // state 0 as added.
            map.put("state", state ? 0 : 1);
            map.put("applyName", applyName);
            map.put("portrait", portrait);
            map.put("token", UserUtils.getToken());
            RyApp.apiService().auditApplyF(map)
                    .compose(RxTransform.schedule())
                    .subscribe(new RxObserver<BaseBean>(this) {
                        @Override
                        protected void onBaseNext(BaseBean baseBean) {

                            // Only an accepted contact request posts RefreshNameEvent with code 3,
                            // and it does so before the view reloads; a refusal or a group audit
                            // posts nothing.
                            if (state) {
                                //同意后发送刷新事件
                                EventBus.getDefault().post(new RefreshNameEvent(3, null));
                            }
                            getView().onAuditSuccess();
                        }

                        @Override
                        protected void onBaseError(MyException e) {
                            getView().onError(e);
                        }
                    });
        } else if (type == 1) {
            //群聊
            Map<String, Object> map = new HashMap<>();
            // The group endpoint takes only the request id; the applicant fields passed in are not
            // sent.
            map.put("id", id);
            // Group status uses 1 for agree and 2 for refuse, matching the adapter reading state 1
            // as added.
            map.put("status", state ? 1 : 2);
            map.put("token", UserUtils.getToken());
            RyApp.apiService().auditApplyG(map)
                    .compose(RxTransform.schedule())
                    .subscribe(new RxObserver<BaseBean>(this) {
                        @Override
                        protected void onBaseNext(BaseBean baseBean) {
                            getView().onAuditSuccess();
                        }

                        @Override
                        protected void onBaseError(MyException e) {
                            getView().onError(e);
                        }
                    });
        }
    }
}
