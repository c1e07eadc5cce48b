/*
 * Shows a paged list of nearby users for one marker and lets the user greet them or open their
 * home page. onCreate binds the views and calls initView, which wires the adapter and refresh
 * layout and then fetches page 1 with the dialog flag on. Pull-to-refresh and load-more re-enter
 * requestData through the shared page counter. requestData posts the stored coordinates, the
 * markerId extra and the page, then replaces or appends rows through the adapter. requestSayHello
 * posts a greeting for one row and, when the result code is zero, marks that row as greeted and
 * redraws the list.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.adapter.PeopleNearbyAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.PeopleNearbyBean;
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

public class PeopleNearbyActivity extends BaseTitleActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; initView attaches the header, footer and listeners
     * to it, so binding must happen first.
     */
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    /**
     * Rows that the click handlers index by adapter position. A page-1 result replaces this
     * reference and is handed to setNewInstance, while later pages go through addData.
     */
    private List<PeopleNearbyBean.RowsBean> peopleList = new ArrayList<>();
    private PeopleNearbyAdapter mAdapter;

    /**
     * One-based page number sent as pageNum. Refresh resets it to 1 and load-more increments it
     * before the request. A failed request for a page above 1 steps it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the bound ids can be found.
        setContentView(R.layout.activity_people_nearby);
        ButterKnife.bind(this);
        setTitleName(this, getString(R.string.people_nearby));

        initView();
    }

    private void initView() {
        mAdapter = new PeopleNearbyAdapter(peopleList);
        recyclerView.setAdapter(mAdapter);
        // Child clicks fire only for the ids registered here, and the listener below handles both
        // of them.
        mAdapter.addChildClickViewIds(R.id.btn_say_hello, R.id.iv_pic);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.btn_say_hello) {
                    // A greeting is sent only when isSay is 0, so a tap on a row already marked as
                    // greeted does nothing.
                    if(peopleList.get(position).getIsSay()==0){
                        requestSayHello(position);
                    }

                }
                if(view.getId()==R.id.iv_pic){
                    Intent intent = new Intent(PeopleNearbyActivity.this, MyHomeActivity.class);
                    intent.putExtra("user_Id", peopleList.get(position).getUserId());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a row moves the adapter's shown-button position to that row. The full
                // notifyDataSetChanged redraws both the old and the new position.
                mAdapter.setShowBtnPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        refreshlayout.setRefreshHeader(new ClassicsHeader(this));
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so that requestData sends the next
                // number; onError undoes this if the request fails.
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Passes false to StringDialogCallback here, unlike the first load, which passes
                // true.
                requestData(false);
            }
        });
        requestData(true);
    }

    /**
     * isDialog is handed to StringDialogCallback; only the initial load in initView passes true.
     */
    private void requestData(boolean isDialog) {
        // The coordinates are read from SPUtils on every call, so each page sends whatever values
        // are stored at that moment.
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        OkGo.<String>post("https://www.app.example/user/nearUser")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("markerId", getIntent().getIntExtra("markerId",0))
                .params("pageNum", page)
                .params("pageSize", 20)
                .execute(new StringDialogCallback(this, isDialog) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both finish calls run before any other check, so whichever indicator was
                        // active stops even when the status or code is an error.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();

                        // A non-200 HTTP status shows the generic error toast and leaves the list
                        // unchanged.
                        if (response.code() != 200) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            return;
                        }
                        Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                        // The anonymous TypeToken subclass keeps the generic type so Gson can
                        // build BaseResponseModel<PeopleNearbyBean> with its rows.
                        Type type = new TypeToken<BaseResponseModel<PeopleNearbyBean>>() {
                        }.getType();
                        String json = Base64Encrypt.decrypt(response.body());

                        Gson gson = new Gson();
                        BaseResponseModel<PeopleNearbyBean> model = gson.fromJson(json, type);

                        if (model.getCode() == 0) {

                            if (page == 1) {
                                peopleList = model.getData().getRows();
                                // Picks the first row not yet greeted as the shown-button
                                // position. For example, isSay values 1,1,0,0 select index 2. If
                                // every row is greeted, the adapter keeps its previous position.
                                for(int i=0;i<peopleList.size();i++){
                                    if(peopleList.get(i).getIsSay()==0){
                                        mAdapter.setShowBtnPosition(i);
                                        break;
                                    }
                                }
                                mAdapter.setNewInstance(peopleList);
                            } else {
                                mAdapter.addData(model.getData().getRows());
                            }
                            // A page with fewer than 10 rows ends paging and turns off further
                            // load-more. For example, a page of 7 rows stops paging, while one of
                            // 12 does not.
                            if (model.getData().getRows().size() < 10) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        // Only pages above 1 step back, so a failed page-3 load asks for page 3
                        // again next time, and a failed page-1 load keeps page at 1.
                        if (page > 1) {
                            page--;
                        }
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                });
    }

    /**
     * position is the adapter position from the child click. It picks the userId to send and the
     * row to mark once the request succeeds.
     */
    private void requestSayHello(int position) {
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        OkGo.<String>post("https://www.app.example/say/add")
                .params("userId", peopleList.get(position).getUserId())
                .params("markerId", getIntent().getIntExtra("markerId",0))
                .params("longitude", longitude)
                .params("latitude", latitude)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 status returns silently, leaving isSay at 0 so the greeting
                        // can be tried again.
                        if (response.code() != 200) {
                            return;
                        }
                        String json = Base64Encrypt.decrypt(response.body());
                        Log.e("contentVoiceSearch", json);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> model = gson.fromJson(json, type);
                        if (model.getCode() == 0) {
                            // Marks the row as greeted locally, so the isSay check in the click
                            // listener ignores later taps on its button.
                            peopleList.get(position).setIsSay(1);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(response.body());
                    }
                });
    }
}
