/*
 * Shows a paid order: the price comes straight from the "price" extra, while the merchant name and
 * item list are loaded from the order-detail endpoint using the "orderId" extra. Both the home and
 * back icons go through onBackPressed, which closes the screen and then posts a PaySuccessEvent on
 * the default EventBus.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.PaySuccessAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.OrderDetailsInfo;
import com.telvenix.shuoshuosousou.event.PaySuccessEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessOrderActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private Context context = this;
    private PaySuccessAdapter adapter;
    /**
     * Read from the "orderId" extra, 0 when missing, and appended to the detail request path.
     */
    private int orderId;
    private List<OrderDetailsInfo.ItemsBean> items;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess_order);
        initBase(this);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        orderId = getIntent().getIntExtra("orderId", 0);
        // Shown exactly as the caller passed it; this screen does no formatting of the price.
        tv_money.setText(getIntent().getStringExtra("price"));
        items = new ArrayList<>();
        adapter = new PaySuccessAdapter(context, items);
        recyclerview.setAdapter(adapter);
        // Loaded once on create with a dialog; there is no refresh.
        requestData();
    }

    /**
     * Both icons route through onBackPressed, so leaving either way posts the event.
     */
    @OnClick({R.id.iv_home, R.id.iv_back})
    public void back() {
        onBackPressed();
    }

    private void requestData() {
        OkGo.<String>get("https://www.appserver.example/userOrder/detail/" + orderId)
                .execute(new StringDialogCallback(context, true) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 reply returns without a toast, and a non-zero code below
                        // likewise changes nothing, leaving only the price shown.
                        if (response.code() != 200) {
                            return;
                        }
                        LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<OrderDetailsInfo>>() {
                        }.getType();
                        // Decoded with Base64Encrypt.decrypt, then read by Gson as
                        // BaseResponseModel<OrderDetailsInfo>.
                        String jsonStr = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel baseResponseModel = new Gson().fromJson(jsonStr, type);
                        if (baseResponseModel.getCode() == 0) {
                            OrderDetailsInfo.DetailBean detail = ((OrderDetailsInfo) baseResponseModel.getData()).getDetail();
                            // The merchant name gets a " · " prefix.
                            tv_shop_name.setText(" · " + detail.getMerchantName());
                            items = ((OrderDetailsInfo) baseResponseModel.getData()).getItems();
                            adapter.setNewData(items);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so the activity has already begun finishing, and
        // posted on every back press.
        EventBus.getDefault().post(new PaySuccessEvent());
    }
}
