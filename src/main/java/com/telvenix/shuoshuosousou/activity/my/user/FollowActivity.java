/*
 * Shows a paged list of followed users, and each row's button can follow or unfollow. The list is
 * the signed-in user's own, or another user's when a different nonzero user_Id arrives in the
 * intent. initView picks the mode and title and wires the adapter and refresh layout. requestData
 * fetches a page, stops the refresh or load-more spinner, and replaces or appends rows in mList,
 * the list the adapter shows. The refresh, load-more and resume paths share mPage, and it is
 * rolled back when a later page fails. Follow actions update the tapped button in place and set
 * result 304 for the caller.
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
import com.lzy.okgo.request.GetRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AttentionListInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.MyRequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class FollowActivity extends BaseActivity {

    @BindView(R.id.guanzhu_rv)
    RecyclerView guanzhu_rv;

    @BindView(R.id.activity_follow_srl)
    SmartRefreshLayout activity_follow_srl;

    @BindView(R.id.tv_title)
    TextView tv_title;


    /**
     * Backing list for mQuickAdapter. It is handed over in initView and only mutated afterward,
     * with each change followed by notifyDataSetChanged.
     */
    private ArrayList<AttentionListInfo.RowsBean> mList = new ArrayList<>();

    /**
     * Last page requested, counting from 1. Load-more pre-increments it, and a failed or empty
     * page above 1 steps it back.
     */
    private int mPage = 1;

    /**
     * The user whose list is shown, or 0 when the intent has no user_Id. A value of 0, or one
     * equal to currentUserId, means the signed-in user's own list.
     */
    private int mUserId;

    private String nickName;

    /**
     * The signed-in user's id, read from SPUtils under the key userid in initView. It is compared
     * with mUserId and with each row's userId string.
     */
    private int currentUserId;

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pull-to-refresh resets paging, so the response replaces mList rather than adding to
            // it.
            mPage = 1;
            requestData(mPage, false);
        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Pre-increments before the request. For example, with mPage 2 this asks for page 3,
            // and requestData moves mPage back to 2 if that page fails or comes back empty.
            requestData(++mPage, false);
        }
    };

    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            //关注按钮
            TextView Attention_tv = (TextView) adapter.getViewByPosition(position, R.id.item_Attention_tv);
            // Rows are read from mList by the click position, the same list the adapter was given.
            final AttentionListInfo.RowsBean rowsBean = mList.get(position);

            switch (view.getId()) {
                case R.id.item_Attention_head_iv:
                    //头像
                    Intent intent = new Intent(FollowActivity.this, MyHomeActivity.class);
                    // userId is held as a string, so it is parsed to pass an int extra under
                    // user_Id, the key this activity itself reads in initView.
                    intent.putExtra("user_Id", Integer.parseInt(rowsBean.getUserId()));
                    startActivity(intent);
                    break;
                case R.id.item_Attention_tv:
                    // The selected flag decides the action. convert sets it true for a
                    // not-yet-followed row on another user's list, and each successful follow or
                    // unfollow flips it, so the next tap does the opposite.
                    if (Attention_tv.isSelected()) {
                        //关注
                        setAttention(rowsBean, Attention_tv, rowsBean.getType());
                    } else {
                        //取消关注
                        cancelAttention(rowsBean, Attention_tv);
                    }
                    break;
            }
        }
    };
    /**
     * Binds one item_follow row: the avatar through Glide, the nickname, the signature or the
     * txt_1 fallback when it is empty, the follow button, the manageType badge and the live label.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AttentionListInfo.RowsBean, BaseViewHolder>(R.layout.item_follow) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, AttentionListInfo.RowsBean rowsBean) {
            ImageView imageView = baseViewHolder.getView(R.id.item_Attention_head_iv);
            Glide.with(FollowActivity.this).load(rowsBean.getAvatar()).apply(new MyRequestOptions().getRequestOptions(FollowActivity.this)).into(imageView);

            baseViewHolder.setText(R.id.item_Attention_name_iv, rowsBean.getNickName())
                    .setText(R.id.tv_sign, TextUtils.isEmpty(rowsBean.getUserSign()) ? getResources().getString(R.string.txt_1) : rowsBean.getUserSign());

            TextView Attention_tv = baseViewHolder.getView(R.id.item_Attention_tv);


            // Same own-or-other test as initView and requestData. On another user's list, the
            // button is hidden on the row whose userId string equals the signed-in id; for
            // example, currentUserId 42 hides it on a row with userId "42".
            if (mUserId != 0 && mUserId != currentUserId) {
                //此处是他人关注信息页
                if (rowsBean.getUserId().equals(currentUserId + "")) {
                    //当前用户是登录的用户：不显示关注按钮
                    baseViewHolder.setGone(R.id.item_Attention_tv,true);
                } else {
                    //非登录用户显示关注按钮
                    baseViewHolder.setGone(R.id.item_Attention_tv,false);

                    // Type 0 shows the following label with the button selected, so a tap follows;
                    // type 1 shows Followed unselected, so a tap unfollows. Any other type leaves
                    // the text and flag as they were.
                    switch (rowsBean.getType()) {
                        case 0:
                            baseViewHolder.setText(R.id.item_Attention_tv, getResources().getString(R.string.following));
                            Attention_tv.setSelected(true);
                            break;
                        case 1:
                            baseViewHolder.setText(R.id.item_Attention_tv, getResources().getString(R.string.Followed));
                            Attention_tv.setSelected(false);
                            break;
                    }
                }
            } else {
                // On one's own list, type 0 reads Followed and type 1 reads Mutual_following. The
                // selected flag is not set in this branch.
                switch (rowsBean.getType()) {
                    //自己的关注页
                    case 0:
                        baseViewHolder.setText(R.id.item_Attention_tv, getResources().getString(R.string.Followed));
                        break;
                    case 1:
                        baseViewHolder.setText(R.id.item_Attention_tv, getResources().getString(R.string.Mutual_following));
                        break;
                }
            }
            ImageView iv = baseViewHolder.getView(R.id.manageType_iv);
            // The default branch comes first, but it still catches only values other than 1 and 2,
            // and those hide the badge.
            switch (rowsBean.getManageType()) {
                default:
                    iv.setVisibility(View.GONE);
                    break;
                case 1:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_coordinate_v);
                    break;
                case 2:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_coordinate_o);
                    break;
            }

            TextView status = baseViewHolder.getView(R.id.tv_live_status);
            // Only isLive 1 shows the live label. Every other value hides it, which also resets a
            // recycled row.
            if(rowsBean.getIsLive() == 1){
                status.setVisibility(View.VISIBLE);
            }else {
                status.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Taps on a row outside the registered child views do nothing.
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            return;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Order matters: initView needs the bound views, and requestData needs the mUserId and
        // currentUserId values that initView sets.
        initBase(this);
        ButterKnife.bind(this);
        initView();
        // Loads page 1 with the dialog. On launch, onResume runs after onCreate and also requests
        // page 1.
        requestData(1, true);
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }


    private void initView() {
        // Both ids must be set before any request, because requestData and convert use them to
        // choose between the two list modes.
        currentUserId= SPUtils.getInstance().getInt("userid");
        mUserId = getIntent().getIntExtra("user_Id", 0);
        nickName = getIntent().getStringExtra("name");
        //别人的关注页和自己的关注页
        if (mUserId != 0 && mUserId != currentUserId) {
            //别人的关注页
            tv_title.setText(TextUtils.isEmpty(nickName) ? getResources().getString(R.string.His_followings_title) : nickName + getResources().getString(R.string.following));
        }
        //设置关注列表
        mQuickAdapter.setNewData(mList);

        guanzhu_rv.setAdapter(mQuickAdapter);

        //点击事件，下方是item条目中的控件点击
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        // Only the ids registered here reach mOnItemChildClickListener; without item_Attention_tv,
        // the follow button would not be handled.
        mQuickAdapter.addChildClickViewIds(R.id.item_Attention_tv,R.id.item_Attention_head_iv);

        activity_follow_srl.setOnRefreshListener(mOnRefreshListener);

        activity_follow_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * 请求数据
     * 别人的关注页、自己的关注页
     */

    private void requestData(int pager, boolean isShowDialog) {
        GetRequest<String> getRequest;
        // One's own list uses the base path, and another user's list appends that user's id. For
        // example, mUserId 7 with currentUserId 42 requests a path ending in /7.
        if (mUserId == currentUserId || mUserId == 0) {
            //自己:获取自己的关注列表对象集合
            getRequest = OkGo.get("https://www.backend.example/fansFollow/getFollow");
        } else {
            //别人:获取他人的关注列表对象集合
            getRequest = OkGo.get("https://www.backend.example/fansFollow/getFollow/" + mUserId);
        }
        // The page is sent as a parameter on either path. isShowDialog is true for the first load
        // and for resume, and false for pull-to-refresh and load-more.
        getRequest.params("page", pager)
                .execute(new StringDialogCallback(this, isShowDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.e("onSuccessMy", Base64Encrypt.decrypt(response.body()));
                        // The spinner is stopped before parsing, so it stops even when the
                        // response code is not 0. The null check covers the field having been
                        // cleared by unbind.
                        if (activity_follow_srl != null) {
                            if (activity_follow_srl.getState() == RefreshState.Refreshing) {
                                activity_follow_srl.finishRefresh();
                            } else if (activity_follow_srl.getState() == RefreshState.Loading) {
                                activity_follow_srl.finishLoadMore();
                            }
                        }
                        Type type = new TypeToken<BaseResponseModel<AttentionListInfo>>() {
                        }.getType();
                        BaseResponseModel<AttentionListInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // Code 0 is the only success. Any other code on a page above 1 steps mPage
                        // back, so the next load-more asks for the same page again.
                        if (responseModel.getCode() == 0) {
                            AttentionListInfo data = responseModel.getData();
                            List<AttentionListInfo.RowsBean> rows = data.getRows();
                            // An empty page 1 clears mList and sets the empty view. An empty page 3
                            // sets mPage to 2; an empty page 1 keeps it at 1.
                            if (rows.size() == 0) {
                                if (pager == 1) {
                                    mList.clear();
                                    mQuickAdapter.notifyDataSetChanged();

                                    //设置空布局
                                    View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nofollow, null, false);
                                    mQuickAdapter.setEmptyView(emptyView);
                                }
                                mPage = Math.max(pager - 1, 1);
                                return;
                            }
                            // Page 1 replaces the list and later pages append. For example, page 2
                            // with 10 rows after a 20-row page 1 leaves 30 rows.
                            if (pager == 1) {
                                mList.clear();
                            }
                            mList.addAll(rows);
                            mQuickAdapter.notifyDataSetChanged();
                        } else if (pager > 1) {
                            mPage = pager - 1;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors roll paging back the same way a non-zero code does; for example,
                        // a failed page 4 leaves mPage at 3.
                        if (pager > 1) {
                            mPage = pager - 1;
                        }
                        if (activity_follow_srl != null) {
                            if (activity_follow_srl.getState() == RefreshState.Refreshing) {
                                activity_follow_srl.finishRefresh();
                            } else if (activity_follow_srl.getState() == RefreshState.Loading) {
                                activity_follow_srl.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * 关注
     */
    private void setAttention(final AttentionListInfo.RowsBean rowsBean, final TextView Attention_tv, final int oldType) {
        // Follows the row's user by id. On code 0, the button becomes unselected so the next tap
        // unfollows, and result 304 is set for the activity that started this one.
        OkGo.<String>get("https://www.backend.example/fansFollow/followUser/" + rowsBean.getUserId())
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (responseModel.getCode() == 0) {
                            // On one's own list, the label comes from oldType, the type read at
                            // click time, and the row's type is not changed.
                            if (mUserId == 0 || mUserId == currentUserId) {
                                //自己的关注页
                                switch (oldType) {
                                    case 0:
                                        Attention_tv.setText(getResources().getString(R.string.Followed));
                                        break;
                                    case 1:
                                        Attention_tv.setText(getResources().getString(R.string.Mutual_following));
                                        break;
                                }
                            } else {
                                //别人的关注页
                                Attention_tv.setText(getResources().getString(R.string.Followed));
                                // The row keeps the change, so binding it again shows it.
                                rowsBean.setType(1);

                            }
                            Attention_tv.setSelected(false);
                            setResult(304);
                        } else {
                            String msg = responseModel.getMsg();
                            // The message is shown only if it is longer than one character; a
                            // null, empty or one-character message gives no toast.
                            if (msg != null && msg.length() > 1) {
                                ToastUtils.showShort(msg);
                            }
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention(final AttentionListInfo.RowsBean rowsBean, final TextView Attention_tv) {
        // Unfollows the row's user by id. On code 0, the button shows the following label and
        // becomes selected, so the next tap follows again.
        OkGo.<String>get("https://www.backend.example/fansFollow/cancelFollow/" + rowsBean.getUserId())
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (responseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.following));
                            Attention_tv.setSelected(true);
                            // Only another user's list records type 0 on the row. On one's own
                            // list the row keeps its old type, so binding it again shows the
                            // earlier label.
                            if (mUserId != 0 && mUserId != currentUserId) rowsBean.setType(0);
                            setResult(304);
                        } else {
                            // Unlike setAttention, the message is shown without a length check.
                            ToastUtils.showShort(responseModel.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 and shows the dialog.
        mPage = 1;
        // With mPage back at 1, the next load-more asks for page 2.
        requestData(mPage, true);
    }

}
