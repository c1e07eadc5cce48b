/*
 * Issues the chat-room network calls and routes their results to the bound view. Each method
 * builds its parameters, calls RyApp.apiService(), applies RxTransform.schedule() and subscribes
 * with an RxObserver tied to this presenter. Successes map to the matching View callback, and
 * errors mostly go to onError. exitChatRoom instead finishes the given activity either way, and
 * addChatRoom does nothing on success.
 */
package com.velratix.ryim.ui.activity.chatroom;

import android.app.Activity;

import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.RoomUserBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.http.RxObserver;
import com.velratix.ryim.http.RxTransform;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatRoomPresenter extends BasePresenter<ChatRoomContract.View> {

    /**
     * Sends the name, the portrait path from uploadFile and the user token. The server's msg
     * field, not data, is passed on as the response that ChatRoomCreateActivity uses as the room
     * id.
     */
    public void createChatRoom(String roomName, String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomName", roomName);
        map.put("portrait", path);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().createChatRoom(map).compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean bean) {
                        getView().onCreateSuccess(bean.msg);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * Page size is fixed at 15, so the list screen's page counter maps straight to pageNum.
     */
    public void getChatRoom(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", 15);
        map.put("token", UserUtils.getToken());
        RyApp.apiService().getChatRoom(map).compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<ChatRoomListBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<ChatRoomListBean> bean) {
                        getView().onChatRoomSuccess(bean.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * Joins the room by id with the user token; success has no callback, and only errors reach the
     * view.
     */
    public void addChatRoom(String rid) {
        RyApp.apiService().addChatRoom(rid, UserUtils.getToken()).compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean data) {

                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * Finishes the given activity whether the exit call succeeds or fails, so leaving does not
     * depend on the server's answer.
     */
    public void exitChatRoom(Activity activity, String rid) {
        RyApp.apiService().exitChatRoom(rid, UserUtils.getToken()).compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean>(this) {
                    @Override
                    protected void onBaseNext(BaseBean bean) {
                        activity.finish();
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        activity.finish();
                    }
                });
    }

    /**
     * Loads up to 50 members per page without sending a token. Each user is converted into a
     * MessageBean so the member strip can reuse the message model: uid becomes senderId, rid
     * becomes groupId, and portrait, nickname, serviceId and mute fields are copied. The server's
     * total count is passed along with the page.
     */
    public void getRoomUser(String rid, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", rid);
        map.put("pageNum", page);
        map.put("pageSize", 50);
        RyApp.apiService().getRoomUser(map).compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<RoomUserBean>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<RoomUserBean> bean) {
                        List<UserBean> users = bean.data.getUsers();
                        List<MessageBean> list = new ArrayList<>();
                        for (UserBean user : users) {
                            MessageBean message = new MessageBean();
                            message.setSenderPortrait(user.portrait);
                            message.setSenderName(user.nickName);
                            message.setSenderId(user.uid);
                            message.setGroupId(user.rid);
                            message.setServiceId(user.serviceId);
                            message.forbiddenStatus = user.forbiddenStatus;
                            message.forbiddenTime = user.forbiddenTime;
                            message.forbiddenDate = user.forbiddenDate;
                            list.add(message);
                        }
                        getView().onRoomUserSuccess(list, bean.data.getCount());
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }

    /**
     * Posts the file as one multipart part named "file" under its own file name; the returned data
     * string is what onUploadSuccess hands back as the portrait path.
     */
    public void uploadFile(String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        MultipartBody.Part partBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RyApp.apiService().uploadFile(partBody).compose(RxTransform.schedule())
                .subscribe(new RxObserver<BaseBean<String>>(this) {
                    @Override
                    protected void onBaseNext(BaseBean<String> bean) {
                        getView().onUploadSuccess(bean.data);
                    }

                    @Override
                    protected void onBaseError(MyException e) {
                        getView().onError(e);
                    }
                });
    }
}
