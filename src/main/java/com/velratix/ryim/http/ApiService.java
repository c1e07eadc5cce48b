/*
 * Declares the chat server's HTTP endpoints as a Retrofit interface whose methods each return an
 * RxJava Observable wrapping a BaseBean, typed with the expected data class where one is read and
 * left raw otherwise. Retrofit builds the implementation, and each request is sent only when its
 * Observable is subscribed. Parameters travel in three ways: a Body map for POST and PUT writes, a
 * QueryMap or Query for reads and deletes, or Path segments, where ids and tokens are marked
 * encoded and so inserted without percent-encoding. Leading slashes make each path absolute from
 * the host root.
 */
package com.velratix.ryim.http;

import com.google.gson.JsonElement;
import com.velratix.ryim.bean.ApplyBean;
import com.velratix.ryim.bean.ApplyListBean;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.bean.ChatBean;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.GroupListBean;
import com.velratix.ryim.bean.GroupRoleBean;
import com.velratix.ryim.bean.RoomUserBean;
import com.velratix.ryim.bean.SearchBean;
import com.velratix.ryim.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {


    /**
     * Body maps are serialized by the Retrofit instance's converter, so their keys must match the
     * server's field names exactly; no keys are fixed here.
     */
    @POST("/user/login")
    Observable<BaseBean<UserBean>> login(
            @Body Map<String, Object> map
    );//登录

    @POST("/user/regis")
    Observable<BaseBean> register(
            @Body Map<String, Object> map
    );//注册

    /**
     * The token travels as a query parameter here, while many other calls put it in a path segment
     * instead.
     */
    @GET("/group/getSessions")
    Observable<BaseBean<List<ChatBean>>> getChatList(
            @Query("token") String token
    );//聊天列表

    /**
     * Because these segments are marked encoded, id and token are inserted verbatim and must
     * already be URL-safe.
     */
    @GET("/user/userInfo/{id}/{token}")
    Observable<BaseBean<UserBean>> queryUserInfo(
            @Path(encoded = true, value = "id") String id,
            @Path(encoded = true, value = "token") String token
    );//用户资料查询

    /**
     * The trailing slash is part of the path Retrofit sends.
     */
    @PUT("/user/editInfo/")
    Observable<BaseBean> editInfo(
            @Body Map<String, Object> map
    );//修改名称

    @GET("/group/list")
    Observable<BaseBean<GroupListBean>> getGroupList(
            @QueryMap Map<String, Object> map
    );//群聊列表

    @GET("/marker/getChatRoomUsers")
    Observable<BaseBean<RoomUserBean>> getRoomUser(
            @QueryMap Map<String, Object> map
    );//聊天室在线用户列表


    @GET("/group/detail")
    Observable<BaseBean<GroupDetailBean>> getGroupDetail(
            @QueryMap Map<String, Object> map
    );//群聊资料

    /**
     * Returns the same ChatMsgListBean type as the room and single chat history calls below, so
     * one parser can serve all three.
     */
    @GET("/group/record")
    Observable<BaseBean<ChatMsgListBean>> getGroupChatInfo(
            @QueryMap Map<String, Object> map
    );

    /**
     * The room id fills the path and the remaining options go in the query map.
     */
    @GET("/marker/chatRoomRecord/{id}")
    Observable<BaseBean<ChatMsgListBean>> getChatRoomInfo(
            @Path("id") String id,
            @QueryMap Map<String, Object> map
    );//聊天室聊天记录

    @GET("/group/intoSession")
    Observable<BaseBean<ChatMsgListBean>> getChatInfo(
            @QueryMap Map<String, Object> map
    );//单聊聊天记录

    @GET("/user/getGroupUserInfo/{uid}/{gid}/{token}")
    Observable<BaseBean<UserBean>> queryGroupUserInfo(
            @Path(encoded = true, value = "uid") String uId,
            @Path(encoded = true, value = "gid") String gId,
            @Path(encoded = true, value = "token") String token
    );//群聊中用户资料查询

    @GET("/chatRoom/list")
    Observable<BaseBean<ChatRoomListBean>> getChatRoom(
            @QueryMap Map<String, Object> map
    );//聊天室列表

    /**
     * Joining a room is a POST carrying only path values and no body.
     */
    @POST("/chatRoom/info/{rid}/{token}")
    Observable<BaseBean> addChatRoom(
            @Path(encoded = true, value = "rid") String rId,
            @Path(encoded = true, value = "token") String token
    );//加入聊天室

    @POST("/chatRoom/remove/{rid}/{token}")
    Observable<BaseBean> exitChatRoom(
            @Path(encoded = true, value = "rid") String rId,
            @Path(encoded = true, value = "token") String token
    );//退出聊天室

    @GET("/user/queryUserOrGroup")
    Observable<BaseBean<SearchBean>> search(
            @QueryMap Map<String, Object> map
    );//查询群聊/用户

    @GET("/user/queryAuthFromGroup/{gid}/{token}")
    Observable<BaseBean<GroupRoleBean>> getGroupRole(
            @Path(encoded = true, value = "gid") String gId,
            @Path(encoded = true, value = "token") String token
    );//获取群聊权限

    @POST("/group/create")
    Observable<BaseBean> createGroup(
            @Body Map<String, Object> map
    );//创建群聊

    @POST("/group/invite")
    Observable<BaseBean> addGroupUser(

            @Body Map<String, Object> map
    );//添加群用户

    @GET("/group/users")
    Observable<BaseBean<List<UserBean>>> getGroupUser(

            @QueryMap Map<String, Object> map
    );//群成员列表

    @PUT("/group/removeGroup")
    Observable<BaseBean> deleteGroupUser(

            @Body Map<String, Object> map
    );//踢出群聊

    /**
     * A Retrofit DELETE cannot carry a Body, so the parameters here go in the query map.
     */
    @DELETE("/group/delete")
    Observable<BaseBean> deleteChat(
            @QueryMap Map<String, Object> map
    );//删除会话

    //    修改群聊信息
    @PUT("/group/update")
    Observable<BaseBean> editGroupName(

            @Body Map<String, Object> map
    );

    /**
     * name is user text placed into a path segment. It is not marked encoded, so Retrofit
     * percent-encodes it.
     */
    @PUT("/group/setRemark/{gid}/{name}/{token}")
    Observable<BaseBean> setGroupNickName(
            @Path(encoded = true, value = "gid") String gId,
            @Path("name") String name,
            @Path(encoded = true, value = "token") String token
    );

    /**
     * Its data field is deserialized as a Boolean, the only such response in this interface.
     */
    @GET("/group/setSessionTop")
    Observable<BaseBean<Boolean>> isTopChat(
            @QueryMap Map<String, Object> map
    );//置顶会话

    @POST("/group/abandon")
    Observable<BaseBean> transferGroup(
            @Body Map<String, Object> map
    );//转让群管理员身份

    /**
     * Contacts come back as a raw JsonElement, so callers must inspect its shape themselves
     * instead of relying on a bean class.
     */
    @GET("/user/queryContacts")
    Observable<BaseBean<JsonElement>> getFriends(
            @QueryMap Map<String, Object> map
    );//通讯录

    @POST("/user/sendApp")
    Observable<BaseBean> addFriend(
            @Body Map<String, Object> map
    );

    @PUT("/group/examine")
    Observable<BaseBean> auditApplyG(
            @Body Map<String, Object> map
    );

    @GET("/user/queryAppList")
    Observable<BaseBean<ApplyListBean>> getApplyList(
            @QueryMap Map<String, Object> map
    );

    @POST("/user/adoptApp")
    Observable<BaseBean> auditApplyF(
            @Body Map<String, Object> map
    );

    /**
     * Unlike the other DELETE, this one carries its ids in the path and reads its data as an
     * ApplyBean.
     */
    @DELETE("/user/delFriend/{id}/{token}")
    Observable<BaseBean<ApplyBean>> deleteFriend(
            @Path(encoded = true, value = "id") String id,
            @Path(encoded = true, value = "token") String token
    );

    @PUT("/user/setRemark")
    Observable<BaseBean> editRemark(
            @Body Map<String, Object> map
    );

    @POST("/group/setAdmin")
    Observable<BaseBean> setManager(
            @Body Map<String, Object> map
    );
    @POST("/chatRoom/add")
    Observable<BaseBean> createChatRoom(
            @Body Map<String, Object> map
    );

    /**
     * For a MultipartBody.Part parameter the Part annotation must stay unnamed, since the part
     * carries its own name and headers; the data field comes back as a String.
     */
    @Multipart
    @POST("/marker/upload/file")
    Observable<BaseBean<String>> uploadFile(
            @Part MultipartBody.Part file
    );//上传文件

}
