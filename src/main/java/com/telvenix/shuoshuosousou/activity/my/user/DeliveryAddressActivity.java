/*
 * Lists the user's delivery addresses and serves two roles. When started for a result, a tapped
 * address goes back to the caller; otherwise a tap opens the edit screen. requestData fetches the
 * whole list in one request on create and on every refresh or load-more gesture, and replaces the
 * contents of mList, which the adapter shares. The add row opens the add screen with request 2 and
 * editing uses request 1. On return, only result code 1 reloads the list, whichever screen sent
 * it.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AddressListBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DeliveryAddressActivity extends BaseActivity {

    @BindView(R.id.shouhuoAddress_add_LL)
    LinearLayout shouhuoAddress_add_LL;
    @BindView(R.id.shouhuoAddress_rv)
    RecyclerView shouhuoAddress_rv;
    @BindView(R.id.head_srl)
    SmartRefreshLayout head_srl;
    @BindView(R.id.base_activity_title_iv)
    ImageView base_activity_title_iv;


    /**
     * Shared with the adapter through setNewData; requestData clears and refills it in place.
     */
    private ArrayList<AddressListBean> mList = new ArrayList<>();

    /**
     * One listener serves both the back arrow and the add row, telling them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.base_activity_title_iv:
                    finish();
                    break;
                case R.id.shouhuoAddress_add_LL:
                    startActivityForResult(new Intent(DeliveryAddressActivity.this, AddDeliveryAddressActivity.class),
                            2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveryaddress);
        initBase(this);
        ButterKnife.bind(this);
        initView();
        // The first load comes after initView, so the adapter and refresh listeners are in place
        // when the response arrives.
        requestData();

    }

    private void requestData() {
        OkGo.<String>get("https://api.service.example/address/getMyAddress").execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // Both gestures share this request, so all three finish calls are made;
                // finishLoadMoreWithNoMoreData marks the list as complete, since no page parameter
                // is sent and every response holds the whole list.
                head_srl.finishRefresh();
                head_srl.finishLoadMore();
                head_srl.finishLoadMoreWithNoMoreData();

                // The response body is decrypted twice, once for the log and once for parsing.
                Log.e("getMyAddress", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<AddressListBean>>>() {}.getType();
                BaseResponseModel<ArrayList<AddressListBean>> okgoModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                // getData is null-checked only for this log line.
                if (okgoModel.getData() != null) {
                    Log.e("getMyAddress", "" + okgoModel.getData().size());
                }
                // On code 0 the list is replaced, and an empty result installs the no-address
                // view; any other code leaves the current list unchanged and shows nothing.
                if (okgoModel.getCode() == 0) {
                    mList.clear();
                    if (okgoModel.getData().size() == 0) {
                        View mView = getLayoutInflater().inflate(R.layout.emptyview_noaddress, null, false);
                        mQuickAdapter.setEmptyView(mView);
                    }
                    mList.addAll(okgoModel.getData());
                    mQuickAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                head_srl.finishRefresh();
                head_srl.finishLoadMore();
                head_srl.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void initView() {
        head_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // Load-more repeats the full fetch, because the endpoint has no paging.
        head_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });


        base_activity_title_iv.setOnClickListener(mOnClickListener);
        shouhuoAddress_add_LL.setOnClickListener(mOnClickListener);
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        shouhuoAddress_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shouhuoAddress_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0,
                getResources().getColor(R.color.transparent)));
        shouhuoAddress_rv.setAdapter(mQuickAdapter);
        shouhuoAddress_rv.setNestedScrollingEnabled(false);
    }

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // adapter.getData() is mList, so position indexes the displayed address directly.
            AddressListBean addressListBean = (AddressListBean) adapter.getData().get(position);
            // An order screen opened this list for an address (request 200): the tapped one goes back to it.
            if (getCallingActivity() != null) {
                // Only name, detailed address and telephone are returned; area is not included in
                // the result.
                setResult(200, new Intent().putExtra("name", addressListBean.getName())
                        .putExtra("detailedAddress", addressListBean.getDetailedAddress()).putExtra("telephone", addressListBean.getTelephone()));
                finish();
                return;
            }
            Intent intent = new Intent(DeliveryAddressActivity.this, UpdateDeliveryAddressActivity.class);
            // Passes the whole bean to the edit screen, which is possible only because
            // AddressListBean is Serializable or Parcelable.
            intent.putExtra("addressData", addressListBean);
            startActivityForResult(intent, 1);
        }
    };

    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AddressListBean, BaseViewHolder>(R.layout.item_delivery_address) {
        @Override
        protected void convert(BaseViewHolder helper, AddressListBean item) {
            helper.setText(R.id.item_shouhuo_address_name, item.getName());
            helper.setText(R.id.item_shouhuo_address_phone, item.getTelephone());
            // Area and detailed address are joined with no separator.
            helper.setText(R.id.item_shouhuo_address, item.getArea() + item.getDetailedAddress());
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored; any child that returns result code 1 causes a full reload.
        if (resultCode == 1) {
            requestData();
        }
    }
}
