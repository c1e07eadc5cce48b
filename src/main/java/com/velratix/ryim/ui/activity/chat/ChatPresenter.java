/*
 * Fetches chat history pages and uploads files for the chat view, running each request through
 * RxTransform.schedule and reporting back through the ChatContract.View callbacks. Both calls
 * follow the same shape: build the request, subscribe with an RxObserver tied to this presenter,
 * then pass the data to the view on success or the MyException to onError.
 */
package com.velratix.ryim.ui.activity.chat;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatPresenter extends BasePresenter<ChatContract.View> {

    /**
     * type picks the endpoint: 2 sends the id as fid, 3 as gid, and 4 passes it to getChatRoomInfo
     * separately from the map; for example type 3, id "g1", pageNum 2 sends pageNum 2, pageSize 30
     * and gid "g1".
     */
    public void getChatInfo(int type, String id, int pageNum) {
        Observable<BaseBean<ChatMsgListBean>> observable = null;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 30);
        if (type == 2) {//单聊
            map.put("fid", id);
            observable = RyApp.apiService().getChatInfo(map);
        } else if (type == 3) {//群聊
            map.put("gid", id);
            observable = RyApp.apiService().getGroupChatInfo(map);
        } else if (type == 4) {//聊天室
            observable = RyApp.apiService().getChatRoomInfo(id, map);
        }
        observable.compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<ChatMsgListBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<ChatMsgListBean> baseBean) {
                        getView().onChatInfoSuccess(baseBean.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });

    }

    /**
     * The file at path goes out as one multipart part named "file" with its own file name; on
     * success the server's string comes back together with the same messageBean so the view can
     * link the upload to its message.
     */
    public void uploadFile(String path, MessageBean messageBean) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RyApp.apiService().uploadFile(part)
                .compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<String>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<String> baseBean) {
                        getView().onUploadSuccess(baseBean.data, messageBean);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

}
