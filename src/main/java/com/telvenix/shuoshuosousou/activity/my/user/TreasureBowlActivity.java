/*
 * Shows the wallet screen: it fills the cash and frozen-amount labels from strings cached in
 * SPUtils, and it sends five clickable views to record or payment screens, each with its own
 * Intent extra. On each CashChangeEvent from EventBus it redraws cash from the cache and then
 * requests the user detail. It passes the body through Base64Encrypt.decrypt and parses the result
 * with Gson, then writes the new cash and freezeCash to both the cache and the labels.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.event.CashChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TreasureBowlActivity extends BaseTitleActivity{
    @BindView(R.id.jubaopen_shouzhi_rl)
    RelativeLayout jubaopen_shouzhi_rl;
    @BindView(R.id.jubaopen_chongzhi_rl)
    RelativeLayout jubaopen_chongzhi_rl;
    @BindView(R.id.jubaopen_tixian_rl)
    RelativeLayout jubaopen_tixian_rl;
    @BindView(R.id.Jubaopen_pay_tv)
    TextView Jubaopen_pay_tv;
    @BindView(R.id.Jubaopen_deposit_tv)
    TextView Jubaopen_deposit_tv;
    @BindView(R.id.cash_tv)
    TextView cash_tv;
    @BindView(R.id.tv_freeze_price)
    TextView tv_freeze_price;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasurebowl);
        setTitleName(this,getResources().getString(R.string.wallet));
        // Binding must come after setContentView so the ids exist, and before initView, which
        // reads the bound fields.
        ButterKnife.bind(this);
        // Subscribes this instance to CashChangeEvent; the matching unregister in onDestroy keeps
        // EventBus from holding the activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

        // The labels start from cached strings, not from a request; the cash label gets a yen sign
        // in front, while the frozen label shows the stored string as it is.
        String cash = SPUtils.getInstance().getString("cash");
        String freezeCash = SPUtils.getInstance().getString("freezeCash");
         cash_tv.setText("¥"+cash);
         tv_freeze_price.setText(freezeCash);
        // mOnClickListener is a field set up when the object is built, so it already exists here;
        // one shared listener tells the five views apart by id.
        jubaopen_shouzhi_rl.setOnClickListener(mOnClickListener);
        jubaopen_chongzhi_rl.setOnClickListener(mOnClickListener);
        jubaopen_tixian_rl.setOnClickListener(mOnClickListener);
        Jubaopen_pay_tv.setOnClickListener(mOnClickListener);
        Jubaopen_deposit_tv.setOnClickListener(mOnClickListener);
    }

    /**
     * 现金变动后刷新现有钱数
     */
    @Subscribe
    public void onEventMainThread(CashChangeEvent cashChangeEvent)
    {
        // The cached cash is shown at once, before the request returns, and a successful response
        // overwrites it again.
        String cash = SPUtils.getInstance().getString("cash");
        cash_tv.setText("¥"+cash);
        OkGo.<String>get("https://www.wallet-service.example/user/detail")// 查询我的信息
                .execute(new StringDialogCallback(this,false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A status other than 200 leaves the cache and labels unchanged.
                        if (response.code()!=200)return;
                        Log.e("gerenxinxi", "profile response received");
                        // The TypeToken keeps the generic PersonalInfo argument, so Gson builds
                        // the data field as a PersonalInfo and not as a map.
                        Type type = new TypeToken<BaseResponseModel< PersonalInfo >>() {}.getType();
                        String str3 = Base64Encrypt.decrypt(response.body());
                        Gson gson3 = new Gson();
                        BaseResponseModel<PersonalInfo> user = gson3.fromJson(str3, type);
                        // Only a code of 0 updates anything; any other code leaves the cache and
                        // labels as they were.
                        if (user .getCode() == 0){
                            PersonalInfo resultModel = user.getData();
                            String cash = resultModel.getCash();
                            String freezeCash = resultModel.getFreezeCash();
                            // Saving to SPUtils lets initView and onNewIntent show these values
                            // later without a request.
                            SPUtils.getInstance().put("cash", cash);
                            SPUtils.getInstance().put("freezeCash", freezeCash);
                            cash_tv.setText("¥"+cash);
                            tv_freeze_price.setText(freezeCash);
                        }
                    }
                });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only cash is refreshed from the cache here; the frozen-amount label keeps its current
        // text.
        String cash = SPUtils.getInstance().getString("cash");
        cash_tv.setText("¥"+cash);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, CashChangeEvent posts no longer reach this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three rows open MoneyRecordActivity with jubaopen_start set to 1, 2 or 3, and
            // the two text views open TreasureBowlPayActivity with pay_and_deposit set to 0 or 1;
            // within each target, the calls differ only in that extra, and an id not listed does
            // nothing.
            switch (v.getId()){
                case R.id.jubaopen_shouzhi_rl:
                    startActivity(new Intent(TreasureBowlActivity.this,MoneyRecordActivity.class).putExtra("jubaopen_start",1));
                    break;
                case R.id.jubaopen_chongzhi_rl:
                    startActivity(new Intent(TreasureBowlActivity.this, MoneyRecordActivity.class).putExtra("jubaopen_start",2));
                    break;
                case R.id.jubaopen_tixian_rl:
                    startActivity(new Intent(TreasureBowlActivity.this, MoneyRecordActivity.class).putExtra("jubaopen_start",3));
                    break;
                case R.id.Jubaopen_pay_tv:
                    startActivity(new Intent(TreasureBowlActivity.this, TreasureBowlPayActivity.class).putExtra("pay_and_deposit",0));
                    break;
                case R.id.Jubaopen_deposit_tv:
                    startActivity(new Intent(TreasureBowlActivity.this, TreasureBowlPayActivity.class).putExtra("pay_and_deposit",1));
                    break;
            }
        }
    };
}
