/*
 * Shows a paged list of AdvValueBean records fetched by POST with a page parameter.
 * Pull-to-refresh reloads from page 1, and pull-up advances the page field and appends what comes
 * back. Each reply body is passed through Base64Encrypt.decrypt and parsed by Gson into a
 * BaseResponseModel, and only a model code of 0 changes the list. Any failed load goes through
 * rollBackPage, so a failed later page is asked for again on the next pull-up. ButterKnife.bind
 * must run before initView, because initView uses the bound recyclerview and refreshlayout.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.AdvValueAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AdvValueBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdvValueActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous callback in requestData can pass the activity, since this
     * inside that callback is the callback object.
     */
    private Context context = this;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * Starts as the adapter's list and is replaced by the returned list whenever page 1 loads
     * successfully.
     */
    private List<AdvValueBean> mList;
    /**
     * Page most recently requested, starting at 1; load-more raises it before sending and
     * rollBackPage lowers it on failure.
     */
    private int page = 1;
    private AdvValueAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_value);
        initBase(this);
        // Must come before initView, which reads the recyclerview and refreshlayout fields filled
        // here; otherwise they are still null.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mList = new ArrayList<>();
        adapter = new AdvValueAdapter(mList);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview_noadvvaluee, null, false);
        adapter.setEmptyView(emptyView);
        recyclerview.setAdapter(adapter);
        // Only this first load passes true for showDialog; refresh and load-more requests pass
        // false.
        requestData(page,true);

        refreshlayout.setRefreshHeader(new ClassicsHeader(this));
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, so a failed load-more has to be undone, e.g. page 3
                // becomes 4 and a failure sets it back to 3.
                page++;
                requestData(page,false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes a successful reply replace the list instead of appending to
                // it.
                page = 1;
                requestData(page,false);
            }
        });
    }

    /**
     * The page parameter hides the field, so the callbacks see the value sent with this request
     * even if the field changes before the reply arrives.
     */
    private void requestData(int page, boolean showDialog) {
        OkGo.<String>post("https://api.example/advertisement/list")
                .params("page", page)
                .execute(new StringDialogCallback(context,showDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both indicators are finished because this one callback serves refresh
                        // and load-more requests alike.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A non-200 HTTP status is handled like a failed load: a toast, then the
                        // page is stepped back.
                        if (response.code() != 200) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            rollBackPage(page);
                            return;
                        }
                        Log.e("hehe",Base64Encrypt.decrypt(response.body()));

                        // A TypeToken keeps the generic List<AdvValueBean> element type, which a
                        // plain class literal would lose to erasure, so Gson builds AdvValueBean
                        // items.
                        Type type = new TypeToken<BaseResponseModel<List<AdvValueBean>>>() {
                        }.getType();
                        String string = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<List<AdvValueBean>> model = new Gson().fromJson(string, type);
                        // Any code other than 0 is shown as the same error toast and rolls the
                        // page back.
                        if (model.getCode() == 0) {
                            if (page == 1) {
                                // Page 1 replaces the list reference and hands it to the adapter;
                                // later pages are appended through addData.
                                mList = model.getData();
                                adapter.setNewData(mList);
                            } else {
                                adapter.addData(model.getData());
                            }
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            rollBackPage(page);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or parse failures roll back the page the same way as a bad
                        // status, then stop both indicators.
                        super.onError(response);
                        rollBackPage(page);
                        ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                });
    }

    /**
     * Steps the page counter back after a failed load of a later page, so the next pull-up
     * requests that page again.
     */
    private void rollBackPage(int failedPage) {
        // Only a later page is rolled back, and only while the field still holds that page; e.g. a
        // failed page 4 sets page to 3, but if a refresh has already reset page to 1, it stays 1.
        if (failedPage > 1 && this.page == failedPage) {
            this.page--;
        }
    }

    /**
     * Bound to the iv_back view; tapping it closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

}
