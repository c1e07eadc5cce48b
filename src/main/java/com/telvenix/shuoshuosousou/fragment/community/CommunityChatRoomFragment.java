/*
 * Shows a join button for a community's chat room and, on tap, asks the server to enter the room
 * and then opens the chat screen. The host passes community details through setInfo, which picks
 * the button label from the manage type. The click handler defers to the host's exit dialog while
 * live play runs, and otherwise rechecks that type. The enter request sends the id and
 * coordinates, decodes the reply, stores the returned user id, then opens the chat. The root view
 * is inflated once and reused when the view is recreated.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.CommunityDetailsBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityChatRoomFragment extends BaseLazyFragment {

    /**
     * Host activity, captured only on the first view creation; click() casts it to
     * CommunityDetailsActivity, so the fragment must live in that activity.
     */
    private FragmentActivity mContext;
    private Unbinder mUnbinder;
    private CommunityDetailsBean communityDetailsBean;
    protected boolean isFirstLoadView = true;//是否是第一次加载
    /**
     * Root view kept across view recreations so the layout is inflated only once per fragment
     * instance.
     */
    private View mRootView;
    @BindView(R.id.tv_join)
    TextView tvJoin;

    public static CommunityChatRoomFragment newInstance() {
        CommunityChatRoomFragment fragment = new CommunityChatRoomFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_community_chatroom, container, false);
        } else {
            // A reused root may still be attached to its old parent, so it is detached before
            // being returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call, reused root included, so tvJoin and the click listener refer
        // to the current view.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    /**
     * Must be called after the view is bound and with a non-null bean, since it writes tvJoin at
     * once and click() later reads the stored bean; a nonzero manage type labels the button enter
     * chat room, zero labels it no chat room.
     */
    public void setInfo(CommunityDetailsBean bean) {
        communityDetailsBean = bean;
        if (bean.getManageType() != 0) {
            tvJoin.setText(R.string.enter_chatroom);
        } else {
            tvJoin.setText(R.string.no_chatroom);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isLoadCompleted) {

        }
    }

    @OnClick({R.id.tv_join})
    public void click() {
        CommunityDetailsActivity activity = ((CommunityDetailsActivity) mContext);
        // The room is entered only for a nonzero manage type, the same test setInfo uses to choose
        // the label.
        if (activity.isLivePlayRunning()) {
            ((CommunityDetailsActivity) mContext).showExitDialog(false);
        } else {
            if (communityDetailsBean.getManageType() != 0) {
                startChatroom();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Posts the id and coordinates of the bean given to setInfo; the callback below opens the chat
     * only after a successful reply.
     */
    private void startChatroom() {
        HttpParams params = new HttpParams();
        params.put("id", communityDetailsBean.getId());
        params.put("longitude", communityDetailsBean.getLongitude());
        params.put("latitude", communityDetailsBean.getLatitude());
        OkGo.<String>post("https://www.app-host.example/marker/enterChatRoom")
                .params(params)
                .execute(new StringDialogCallback(mContext, true) {
                    // Per-request nickname, left null when the reply holds no roomName.
                    private String mNickName;
                    private String mMsg;

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 HTTP status is only logged; the user sees no message.
                        if (response.code() != 200) {
                            Log.d("enterChatRoom", "onSuccess: " + response.body());
                            return;
                        }
                        // The body is decoded with Base64Encrypt.decrypt before being parsed as
                        // JSON.
                        String result = Base64Encrypt.decrypt(response.body());
                        Log.d("enterChatRoom", "onSuccess: " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Read before the code check so the same text can be toasted on a
                            // nonzero code or after a later parse failure.
                            mMsg = jsonObject.getString("msg");
                            JSONObject data = null;
                            if (code == 0) {
                                //进入聊天室
                                data = jsonObject.getJSONObject("data");
                                String roomId = data.getString("roomId");
                                String userId = data.getString("userId");

                                // The returned userId goes both into preferences under room_id and
                                // into the saved user before the chat opens.
                                SPUtils.getInstance().put("room_id", userId);
                                UserBean userBean = UserUtils.getUser();
                                userBean.userId = userId;
                                UserUtils.saveUser(userBean);

                                // Checks the whole decoded text, not only data, for roomName; when
                                // found, the name is also kept under room_nickName.
                                if (result.contains("roomName")) {
                                    mNickName = data.getString("roomName");
                                    SPUtils.getInstance().put("room_nickName", mNickName);

                                }
                                AppTools.goChat(mContext, 4, roomId, mNickName);
                            } else {
                                ToastUtils.showShort(mMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            // mMsg holds whatever msg was read before the failure, or null if
                            // parsing stopped earlier.
                            ToastUtils.showShort(mMsg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void initView() {
    }
}
