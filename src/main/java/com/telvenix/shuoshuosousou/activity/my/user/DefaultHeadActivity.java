/*
 * Shows a paged list of default profile photos from the server and lets the user pick one as their
 * avatar. onCreate binds the views, wires the adapter and the refresh listeners in initView, then
 * loads page 1 with a progress dialog. Pull-to-refresh resets mPage to 1 and load-more increments
 * it; both call requestData without a dialog. requestData fills mList, which the adapter shares by
 * reference, and stores the server's URL prefix in mPrefix, which both the row images and the
 * returned avatar URL are built from. Tapping a row posts that row's avatar path through
 * updataHead, and on success the full URL goes back to the caller with result code 204.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.DefaultHeadInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DefaultHeadActivity extends BaseTitleActivity {
    /**
     * Bound by the generated binding class; after each request the active refresh or load-more
     * gesture must be finished on it, or its spinner stays visible.
     */
    @BindView(R.id.head_srl)
    SmartRefreshLayout head_srl;
    @BindView(R.id.head_rv)
    RecyclerView head_rv;

    /**
     * Set to this in initView and used for Glide and the dialog callbacks, so it is null until
     * initView has run.
     */
    private DefaultHeadActivity mContext;
    /**
     * Handed to the adapter with setNewData and changed only in place, followed by
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<DefaultHeadInfo.RowsBean> mList = new ArrayList<>();
    /**
     * One-based number of the last page requested; failed or empty later pages roll it back, e.g.
     * a failed request for page 3 sets it to 2, so the next load-more asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * Prefix from the latest non-empty list response; each row's avatar is a path appended to it.
     */
    private String mPrefix;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defaulthead);
        setTitleName(this,getResources().getString(R.string.Default_Profile_Photo));
        ButterKnife.bind(this);
        // initView must run before the first request, because the callback needs mContext for its
        // dialog and the adapter must already hold mList.
        initView();
        requestData(1,true);
    }

    private void initView() {
        mContext = this;
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        head_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        head_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        head_rv.setAdapter(mQuickAdapter);
        head_rv.setNestedScrollingEnabled(false);
        head_srl.setOnRefreshListener(mOnRefreshListener);
        head_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }


    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Page 1 makes requestData clear mList before adding rows, so a refresh replaces the
            // list instead of appending to it.
            mPage = 1;
            requestData(mPage,false);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request is sent; requestData undoes the increment when the
            // page comes back empty or fails.
            mPage++;
            requestData(mPage,false);

        }
    };

    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<DefaultHeadInfo.RowsBean, BaseViewHolder>(R.layout.item_default_head) {
        @Override
        protected void convert(BaseViewHolder helper, DefaultHeadInfo.RowsBean item) {
            ImageView head_iv = helper.getView(R.id.head_iv);
            // The displayed URL is mPrefix followed by the row's avatar path, e.g. prefix "p/" and
            // avatar "a.png" give "p/a.png".
            Glide.with(mContext).load(mPrefix+item.getAvatar()).into(head_iv);
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // No header is added to the adapter, so its position indexes mList directly.
            String avatar = mList.get(position).getAvatar();
            updataHead(avatar);
        }
    };


    /**
     * 修改默认头像
     */
    private void updataHead(String newUrl) {
        // Sends only the avatar path as stored in the row, without mPrefix; the prefix is added
        // only to the URL returned to the caller.
        OkGo.<String>post("https://api.service.example/user/updateDefaultAvatar").params("avatar", newUrl).execute(new StringDialogCallback(mContext,
                true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // The HTTP status is compared as a string; any status other than 200 ends here
                // with no further handling in this method.
                String code = String.valueOf(response.code());
                if (!code.equals("200")) {
                    return;
                }

                // The body goes through Base64Encrypt.decrypt before Gson parses it.
                String body = Base64Encrypt.decrypt(response.body());
                Log.e("updateDefaultAvatar", body);
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(body, type);

                // Code 0 means success; the caller receives the full URL in the "avatar" extra
                // with result code 204 and can show the new photo without another request.
                if (baseResponseModel.getCode() == 0) {
                    setResult(204, new Intent().putExtra("avatar",
                            mPrefix + newUrl));
                    finish();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.txt_236));
                }
            }
        });
    }


    /**
     * page is one-based; isDialog decides whether StringDialogCallback shows a progress dialog,
     * which only the first load from onCreate asks for.
     */
    private void requestData(int page, boolean isDialog) {
        OkGo.<String>get("https://api.service.example/defaultAvatar/list")
                .params("page",page)
                .execute(new StringDialogCallback(mContext, isDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        // Whichever gesture is running is finished before the status is checked,
                        // so the spinner also stops on a non-200 response; the null check covers
                        // the fields that unbind sets to null.
                        if (head_srl != null) {
                            if (head_srl.getState() == RefreshState.Refreshing) {
                                head_srl.finishRefresh();
                            } else if (head_srl.getState() == RefreshState.Loading) {
                                head_srl.finishLoadMore();
                            }
                        }

                        String code = String.valueOf(response.code());
                        if (!code.equals("200")) {
                            return;
                        }

                        String body = Base64Encrypt.decrypt(response.body());
                        Log.e("getDefaultAvatarList", body);
                        Type type = new TypeToken<BaseResponseModel<DefaultHeadInfo>>() {
                        }.getType();
                        BaseResponseModel<DefaultHeadInfo> baseResponseModel = new Gson().fromJson(body, type);

                        if (baseResponseModel.getCode() == 0) {
                            List<DefaultHeadInfo.RowsBean> rows = baseResponseModel.getData().getRows();
                            // An empty page 1 clears the list and shows the no-data view; an empty
                            // later page only steps mPage back, e.g. an empty page 4 leaves mPage
                            // at 3.
                            if (rows.size() == 0) {
                                if (page == 1) {
                                    mList.clear();
                                    View mView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                    mQuickAdapter.setEmptyView(mView);
                                    mQuickAdapter.notifyDataSetChanged();
                                }
                                if (page != 1){
                                    mPage = page-1;
                                }
                                return;
                            }
                            // Page 1 replaces the list contents; every later page appends to it.
                            if (page == 1) {
                                mList.clear();
                            }
                            // Overwritten by each non-empty response, so all rows are shown with
                            // the most recent prefix.
                            mPrefix = baseResponseModel.getData().getPrefix();
                            mList.addAll(rows);
                            mQuickAdapter.notifyDataSetChanged();

                        }else {
                            // On a non-zero server code a later page is rolled back silently,
                            // while page 1 empties the list, shows the no-data view and toasts the
                            // server's message.
                            if (page != 1){
                                mPage = page-1;
                            }else {
                                mList.clear();
                                View mView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                mQuickAdapter.setEmptyView(mView);
                                mQuickAdapter.notifyDataSetChanged();

                                ToastUtils.showShort(baseResponseModel.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (head_srl != null) {
                            if (head_srl.getState() == RefreshState.Refreshing) {
                                head_srl.finishRefresh();
                            } else if (head_srl.getState() == RefreshState.Loading) {
                                head_srl.finishLoadMore();
                            }
                        }
                        // On a request error a later page is rolled back; for page 1 the list
                        // shown before is kept.
                        if (page != 1){
                            mPage = page-1;
                        }
                    }
                });
    }
}
