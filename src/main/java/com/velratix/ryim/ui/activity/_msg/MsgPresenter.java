/*
 * Runs the message screen's network calls through RyApp.apiService(). Each call carries the user
 * token from UserUtils, is scheduled by RxTransform.schedule() and is observed by an RxObserver
 * bound to this presenter. Successful responses go to the view's MsgContract callbacks, and every
 * failure goes to the view's onError. After pinning or deletion the session list is reloaded:
 * deletion calls getChatList itself, while pinning relies on the view's onTopSuccess.
 */
package com.velratix.ryim.ui.activity._msg;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.ChatBean;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPresenter extends BasePresenter<MsgContract.View> {
    //获取会话列表
    public void getChatList() {
        RyApp.apiService().getChatList(UserUtils.getToken())
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<List<ChatBean>>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<List<ChatBean>> response) {
                        // response.data is passed on as is, and the fragment keeps it as its new
                        // full list.
                        getView().onChatSuccess(response.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
    //置顶
    public void isTopChat(String chatId,int status){
        // Request fields are the session id, the target status and the token.
        Map<String,Object> params=new HashMap<>();
        params.put("id",chatId);
        params.put("status",status);
        params.put("token", UserUtils.getToken());
        RyApp.apiService().isTopChat(params)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean response) {
                        // Reports the requested status rather than a value from the response:
                        // status 1 gives true, 0 gives false.
                        getView().onTopSuccess(status!=0);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
    //删除
    public void deleteChat(String chatId){
        Map<String,Object> params=new HashMap<>();
        params.put("id",chatId);
        params.put("token", UserUtils.getToken());
        RyApp.apiService().deleteChat(params)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean response) {
                        // Reloads the whole list instead of removing the row locally, so the view
                        // updates through onChatSuccess.
                        getChatList();
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    //获取聊天室列表
    public void getChatRoom(int pageNum){
        Map<String,Object> params=new HashMap<>();
        params.put("pageNum",pageNum);
        // Page size is fixed at 15, and the fragment only ever requests page 1.
        params.put("pageSize",15);
        params.put("token", UserUtils.getToken());
        RyApp.apiService().getChatRoom(params)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<ChatRoomListBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<ChatRoomListBean> response) {
                        getView().onChatRoomSuccess(response.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
}
