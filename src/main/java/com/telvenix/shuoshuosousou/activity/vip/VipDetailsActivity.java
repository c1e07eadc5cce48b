/*
 * Shows three options, each gated by its own agreement checkbox: the exclusive and share rows open
 * further screens carrying markerId and markerName from the launching intent, and the experience
 * row posts an upgrade request. Every click goes through one shared listener that dispatches on
 * view id; the checkboxes are ImageViews whose selected state is the checked flag. The upgrade
 * response is passed through Base64Encrypt.decrypt, parsed with Gson and, on code 0, ends the
 * screen with RESULT_OK.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

public class VipDetailsActivity extends BaseTitleActivity {

    private VipDetailsActivity mContext;

    @BindView(R.id.Exclusive_ll)
    LinearLayout Exclusive_ll;

    @BindView(R.id.share_ll)
    LinearLayout share_ll;

    @BindView(R.id.experience_ll)
    LinearLayout experience_ll;

    @BindView(R.id.ll_experience)
    LinearLayout ll_experience;

    @BindView(R.id.protocol_tv)
    TextView protocol_tv;

    @BindView(R.id.protocol_tv2)
    TextView protocol_tv2;

    @BindView(R.id.protocol_tv3)
    TextView protocol_tv3;

    @BindView(R.id.protocol_check)
    ImageView protocol_check;

    @BindView(R.id.protocol_check2)
    ImageView protocol_check2;

    @BindView(R.id.protocol_check3)
    ImageView protocol_check3;

    /**
     * Read from the launching intent; 0 when the extra is absent, which hides ll_experience.
     */
    private int markerId;
    private String markerName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_details);
        mContext = this;
        setTitleName(mContext, getString(R.string.apply_vip));
        ButterKnife.bind(this);
        initView();
        // initView runs before these reads, which is fine because the listener only uses markerId
        // and markerName on a click, by then both are set.
        markerId = getIntent().getIntExtra("markerId", 0);
        markerName = getIntent().getStringExtra("markerName");
        // With no marker id, whether the extra is missing or 0, the ll_experience section is
        // hidden.
        if (markerId == 0) ll_experience.setVisibility(View.GONE);
    }

    private void initView() {
        Exclusive_ll.setOnClickListener(mOnClickListener);
        share_ll.setOnClickListener(mOnClickListener);
        experience_ll.setOnClickListener(mOnClickListener);

        protocol_tv.setOnClickListener(mOnClickListener);
        protocol_tv2.setOnClickListener(mOnClickListener);
        protocol_tv3.setOnClickListener(mOnClickListener);
        protocol_check.setOnClickListener(mOnClickListener);
        protocol_check2.setOnClickListener(mOnClickListener);
        protocol_check3.setOnClickListener(mOnClickListener);
    }


    /**
     * A field initializer, so it runs at construction, before onCreate, and already exists when
     * initView attaches it to all nine views.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Exclusive_ll:
                    // Each option checks only its own box: protocol_check here, protocol_check2
                    // for share, protocol_check3 for experience; when it is unchecked a toast is
                    // shown and nothing opens.
                    if (!protocol_check.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    startActivity(new Intent(VipDetailsActivity.this, VipExclusiveActivity.class)
                            .putExtra("markerName", markerName)
                            .putExtra("markerId", markerId));
                    break;
                case R.id.share_ll:
                    if (!protocol_check2.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    startActivity(new Intent(VipDetailsActivity.this, VipShareActivity.class)
                            .putExtra("markerName", markerName)
                            .putExtra("markerId", markerId));
                    // Unlike the exclusive row, the share path finishes this screen, so back from
                    // VipShareActivity does not return here.
                    finish();
                    break;
                case R.id.protocol_tv:
                case R.id.protocol_tv2:
                case R.id.protocol_tv3:
                    // All three agreement texts open the same protocol screen with the same text
                    // and title, then finish this screen, discarding the current checkbox
                    // selections.
                    startActivity(new Intent(VipDetailsActivity.this, VipProtocolActivity.class)
                            .putExtra("string", getResources().getString(R.string.vip_protocol))
                            .putExtra("title", getResources().getString(R.string.vip_title)));
                    finish();
                    break;
                case R.id.protocol_check:
                    // Toggles the selected state: an unselected box (false) becomes true, and the
                    // next tap turns it back to false.
                    protocol_check.setSelected(!protocol_check.isSelected() ? true : false);
                    break;
                case R.id.protocol_check2:
                    protocol_check2.setSelected(!protocol_check2.isSelected() ? true : false);
                    break;
                case R.id.protocol_check3:
                    protocol_check3.setSelected(!protocol_check3.isSelected() ? true : false);
                    break;
                case R.id.experience_ll:
                    if (!protocol_check3.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    upgradeExperience();
                    break;
            }
        }
    };

    /**
     * 升级到体验版
     */
    private void upgradeExperience() {
        // markerId is appended to the request path; the callback is built with this activity and
        // true, and each override calls super before its own handling.
        OkGo.<String>post("https://www.service.example/markerManager/upgradeExperience/" + markerId)
                .execute(new StringDialogCallback(VipDetailsActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Only HTTP 200 responses are processed; any other status returns without
                        // feedback.
                        if (response.code() != 200) return;
                        String contentVoiceSearch = Base64Encrypt.decrypt(response.body());
                        Log.e("contentVoiceSearch", contentVoiceSearch);

                        Type beanType = new TypeToken<BaseResponseModel<Integer>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // After decryption the body is read as a BaseResponseModel with an Integer
                        // payload; only its code and msg are used.
                        BaseResponseModel<Integer> responseModel = gson.fromJson(contentVoiceSearch, beanType);

                        // Code 0 shows a success toast, reports RESULT_OK to the caller and
                        // closes; any other code shows the server's msg.
                        if (responseModel.getCode() == 0) {
                            ToastUtils.showShort(R.string.Successful_application);
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            ToastUtils.showShort(responseModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort((CharSequence) response.body());
                    }
                });
    }

}
