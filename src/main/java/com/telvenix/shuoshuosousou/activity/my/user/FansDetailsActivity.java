/*
 * Lists the followers of either the signed-in user or another user, paged from 1, with a follow
 * button and an avatar link on each row. initView reads the current id from SPUtils and the viewed
 * id from the intent. A viewed id of 0, or one equal to the current id, means the own list. That
 * choice picks the endpoint in requestData, the button texts in convert and after a follow, and
 * whether a row tap opens FansConsumeActivity. Refresh and load-more set mPage and call
 * requestData, which replaces the shared mList on page 1 and appends to it on later pages. Every
 * successful follow or unfollow sets result code 303.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AttentionListInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.MyRequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */
public class FansDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fansDetails_rv)
    RecyclerView fansDetails_rv;
    @BindView(R.id.activity_fansDetails_srl)
    SmartRefreshLayout activity_fansDetails_srl;

    /**
     * 0 when the intent has no "user_Id" extra. Both 0 and currentUserId mean the signed-in user's
     * own list.
     */
    private int mUserId;
    private String nickName;
    /**
     * Read from SPUtils under "userid". Compared with mUserId, and in convert as a string with
     * each row's user id.
     */
    private int currentUserId;// 当前的用户id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fansdetails);
        initBase(this);
        ButterKnife.bind(this);
        initView();
        requestData(1, true);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    private void initView() {
        currentUserId = SPUtils.getInstance().getInt("userid");
        mUserId = getIntent().getIntExtra("user_Id", 0);
        nickName = getIntent().getStringExtra("name");
        // The title is replaced only for another user's list; the own list keeps the layout's
        // title. An empty nickname falls back to a generic followers title.
        if (mUserId != 0 && mUserId != currentUserId) {
            tv_title.setText(TextUtils.isEmpty(nickName) ? getResources().getString(R.string.His_Followers_title) : nickName + getResources().getString(R.string.followers));
        }
        // mList and mQuickAdapter are field initializers, so they already exist here. Handing the
        // adapter mList makes requestData's in-place changes show after notifyDataSetChanged.
        mQuickAdapter.setNewData(mList);
        fansDetails_rv.setAdapter(mQuickAdapter);
        // Only these two ids raise child clicks, and they are the two cases onItemChildClick
        // switches on.
        mQuickAdapter.addChildClickViewIds(R.id.item_Attention_tv, R.id.item_Attention_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        activity_fansDetails_srl.setOnRefreshListener(mOnRefreshListener);
        activity_fansDetails_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    private ArrayList<AttentionListInfo.RowsBean> mList = new ArrayList<>();
    /**
     * One-based page index, unlike the zero-based one in FansConsumeActivity.
     */
    private int mPage = 1;
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mPage = 1;
        requestData(mPage, false);
    };
    /**
     * Pre-increment, so the page requested and the stored mPage are the same value.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> requestData(++mPage, false);

    private void requestData(int pageNum, boolean isShowLoading) {
        String url = "";
        // The own list uses the endpoint with no id; any other user's id is appended as a path
        // segment.
        if (mUserId == currentUserId || mUserId == 0) {
            url = "https://www.api-server.example/fansFollow/getFans";
        } else {
            url = "https://www.api-server.example/fansFollow/getFans/" + mUserId;
        }
        OkGo.<String>get(url).params("page", pageNum).execute(new StringDialogCallback(this, isShowLoading) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Log.e("onSuccessMy", Base64Encrypt.decrypt(response.body()));
                // The layout's current state decides which gesture to finish, so the initial load,
                // started by no gesture, finishes neither.
                if (activity_fansDetails_srl != null) {
                    if (activity_fansDetails_srl.getState() == RefreshState.Refreshing) {
                        activity_fansDetails_srl.finishRefresh();
                    } else if (activity_fansDetails_srl.getState() == RefreshState.Loading) {
                        activity_fansDetails_srl.finishLoadMore();
                    }
                }
                Type type = new TypeToken<BaseResponseModel<AttentionListInfo>>() {
                }.getType();
                BaseResponseModel<AttentionListInfo> mBaseBean = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                // Code 0 is success. Any other code only finishes the gesture and leaves the list
                // unchanged.
                if (mBaseBean.getCode() == 0) {
                    AttentionListInfo attentionListInfo = mBaseBean.getData();
                    List<AttentionListInfo.RowsBean> rowsBeanList = attentionListInfo.getRows();
                    // An empty page rolls mPage back to pageNum - 1, but not below 1, so the next
                    // load-more asks for the same page again. For example, an empty page 3 leaves
                    // mPage at 2. On page 1 the list is cleared and the no-fans empty view is set
                    // before the return.
                    if (rowsBeanList.size() == 0) {
                        if (pageNum == 1) {
                            mList.clear();
                            mQuickAdapter.notifyDataSetChanged();
                            View view = getLayoutInflater().inflate(R.layout.emptyview_nofans, null, false);
                            mQuickAdapter.setEmptyView(view);
                        }
                        mPage = Math.max(1, pageNum - 1);
                        return;
                    }
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNum == 1) {
                        mList.clear();
                    }
                    mList.addAll(rowsBeanList);
                    mQuickAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (activity_fansDetails_srl != null) {
                    if (activity_fansDetails_srl.getState() == RefreshState.Refreshing) {
                        activity_fansDetails_srl.finishRefresh(false);
                    } else if (activity_fansDetails_srl.getState() == RefreshState.Loading) {
                        activity_fansDetails_srl.finishLoadMore(false);
                        // Only a failed load-more rolls the page back, for example a failed page 3
                        // leaves mPage at 2. A failed refresh leaves mPage at 1.
                        mPage = Math.max(1, pageNum - 1);
                    }
                }
            }
        });
    }

    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AttentionListInfo.RowsBean, BaseViewHolder>(R.layout.item_follow) {
        @Override
        protected void convert(BaseViewHolder helper, AttentionListInfo.RowsBean item) {
            TextView tvAddAttention = helper.getView(R.id.item_Attention_tv);
            ImageView iv_head = helper.getView(R.id.item_Attention_head_iv);
            Glide.with(FansDetailsActivity.this).load(item.getAvatar()).apply(new MyRequestOptions().getRequestOptions((FansDetailsActivity.this))).into(iv_head);
            helper.setText(R.id.item_Attention_name_iv, item.getNickName());
            helper.setText(R.id.tv_sign, TextUtils.isEmpty(item.getUserSign()) ? getResources().getString(R.string.txt_1) : item.getUserSign());
            if (mUserId != 0 && mUserId != currentUserId) {//根据UserId判断自己想看别人的粉丝还是看自己的粉丝 （直接赋值的也是自己）
                String userId = item.getUserId();
                String currentUserId1 = currentUserId + "";
                // Row ids are Strings, so the current id is turned into a string to compare. The
                // signed-in user's own row hides the button.
                if (userId.equals(currentUserId1)) {//判断是否是自己
                    helper.setGone(R.id.item_Attention_tv, true);
                } else {
                    helper.setGone(R.id.item_Attention_tv, false);
                    switch (item.getType()) {//看别人的关注类型（这里只展示 0，1）
                        //没关注
                        case 0:
                            helper.setText(R.id.item_Attention_tv, getResources().getString(R.string.following));
                            // Selected means not yet followed. onItemChildClick reads this flag to
                            // choose between following and cancelling.
                            tvAddAttention.setSelected(true);
                            break;
                        //已关注
                        case 1:
                            helper.setText(R.id.item_Attention_tv, getResources().getString(R.string.Followed));
                            tvAddAttention.setSelected(false);
                            break;
                    }
                }
            } else {
                switch (item.getType()) {//看自己的粉丝 关注类型 0没有关注 1互相关注（这里只展示 0，1）
                    //没关注
                    case 0:
                        tvAddAttention.setText(getResources().getString(R.string.following));
                        tvAddAttention.setSelected(true);
                        break;
                    //互相关注
                    case 1:
                        tvAddAttention.setText(getResources().getString(R.string.Mutual_following));
                        tvAddAttention.setSelected(false);
                        break;
                }
            }

            ImageView manageType_iv = helper.getView(R.id.manageType_iv);//认证标识
            // Types 1 and 2 pick one of two badges; any other value hides the badge.
            switch (item.getManageType()) {
                case 1:
                    manageType_iv.setVisibility(View.VISIBLE);
                    manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                    break;
                case 2:
                    manageType_iv.setVisibility(View.VISIBLE);
                    manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                    break;
                default:
                    manageType_iv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The button's selected state, set in convert or by the follow calls, decides which
            // request a click sends.
            TextView Attention_tv = (TextView) adapter.getViewByPosition(position, R.id.item_Attention_tv);
            AttentionListInfo.RowsBean item = mList.get(position);
            switch (view.getId()) {
                case R.id.item_Attention_tv:
                    if (Attention_tv.isSelected()) {
                        setAttention(item.getUserId(), Attention_tv, item.getType());
                    } else {
                        cancelAttention(item.getUserId(), Attention_tv);
                    }
                    break;
                case R.id.item_Attention_head_iv:
                    Intent intent = new Intent(FansDetailsActivity.this, MyHomeActivity.class);
                    // The String id is parsed to an int and passed under "user_Id", the same key
                    // and type this screen reads.
                    intent.putExtra("user_Id", Integer.parseInt(item.getUserId()));
                    startActivity(intent);
                    break;
            }
        }
    };

    //关注用户
    private void setAttention(String userId, TextView Attention_tv, int followType) {
        OkGo.<String>get("https://www.api-server.example/fansFollow/followUser/" + userId).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (baseResponseModel.getCode() == 0) {
                    // After a follow, another user's list shows "Followed" and the own list shows
                    // "Mutual following", matching the texts convert uses for type 1.
                    if (mUserId != 0 && mUserId != currentUserId) {//根据UserId判断自己想看别人的粉丝还是看自己的粉丝 （直接赋值的也是自己）
                        Attention_tv.setText(getResources().getString(R.string.Followed));//已关注
                    } else {
                        Attention_tv.setText(getResources().getString(R.string.Mutual_following));//互相关注
                    }
                    Attention_tv.setSelected(false);
                    // The selected flag is cleared so the next click on this button cancels the
                    // follow.
                    FansDetailsActivity.this.setResult(303);
                } else {
                    String errMessage = baseResponseModel.getMsg();
                    // Only messages longer than one character are toasted; a null or one-character
                    // message shows nothing.
                    if (errMessage != null) {
                        if (errMessage.length() > 1) {
                            ToastUtils.showShort(errMessage);
                        }
                    }
                }
            }
        });
    }

    //取消关注用户
    private void cancelAttention(String userId, TextView Attention_tv) {
        OkGo.<String>get("https://www.api-server.example/fansFollow/cancelFollow/" + userId).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (baseResponseModel.getCode() == 0) {
                    Attention_tv.setText(getResources().getString(R.string.following));
                    Attention_tv.setSelected(true);
                    FansDetailsActivity.this.setResult(303);
                } else {
                    ToastUtils.showShort(baseResponseModel.getMsg());
                }
            }
        });
    }

    private OnItemClickListener mRvOnItemClickListener = (adapter, view, position) -> {
        // Only rows in the own list open the consume screen. It passes the row's String user id
        // under "userId", which FansConsumeActivity reads with getStringExtra.
        if (mUserId == 0 || mUserId == currentUserId) {
            AttentionListInfo.RowsBean item = mList.get(position);
            startActivity(new Intent(this, FansConsumeActivity.class).putExtra("userId", item.getUserId()));
        }
    };

    /**
     * On first start this runs after onCreate's page-1 request. After that it reloads from the
     * first page, e.g. after returning from a profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        requestData(mPage, true);
    }
}
