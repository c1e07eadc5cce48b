/*
 * Loads an existing community record by the id passed in the intent and then shows a two-step edit
 * screen for it. onCreate binds the views and starts requestData. Only when the server reply
 * decodes to a response with code 0 is the result stored in createCommunityBean, after which
 * initView builds the three step fragments and shows step 0. showFragment recolours the step
 * labels, step circles and connecting line, then swaps the chosen fragment into frame_content.
 * Pending requests carry the activity as their tag and are cancelled in onDestroy.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.telvenix.shuoshuosousou.bean.UpdateCreateCommunityBean;
import com.telvenix.shuoshuosousou.fragment.community.UpdateStep1Fragment;
import com.telvenix.shuoshuosousou.fragment.community.UpdateStep2Fragment;
import com.telvenix.shuoshuosousou.fragment.community.UpdateStep2Fragment2;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

/**
 * 社区-创建社区
 */

public class UpdateCreateCommunityActivity extends BaseTitleActivity {
    @BindView(R.id.frame_content)
    FrameLayout frameLayout;

    @BindView(R.id.tv_step_1)
    TextView tv_step_1;
    @BindView(R.id.tv_step_2)
    TextView tv_step_2;

    @BindView(R.id.tv_iv_step_1)
    TextView tv_iv_step_1;
    @BindView(R.id.tv_iv_step_2)
    TextView tv_iv_step_2;

    @BindView(R.id.view_line_1)
    View view_line_1;

    /**
     * Step fragments; they stay null until initView runs, so showFragment must not be called
     * before the data request has succeeded.
     */
    UpdateStep1Fragment fragment1;
    UpdateStep2Fragment fragment2;
    UpdateStep2Fragment2 fragment3;

    /**
     * Record loaded by requestData; it stays null until a reply with code 0 arrives, and other
     * code can read or replace it through the getter and setter below.
     */
    private UpdateCreateCommunityBean createCommunityBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_create_community);
        ButterKnife.bind(this);
        setTitleName(this, "资料补正");
        // A missing id extra falls back to -1, and that value is still appended to the request
        // path.
        requestData(getIntent().getIntExtra("id", -1));
    }

    /**
     * Runs only from the success branch of requestData, so the fragments are created after
     * createCommunityBean has been filled.
     */
    private void initView() {
        fragment1 = UpdateStep1Fragment.newInstance();
        fragment2 = UpdateStep2Fragment.newInstance();
        fragment3 = UpdateStep2Fragment2.newInstance();
        showFragment(0);
    }

    /**
     * Accepts step 0, 1 or 2; any other value matches no case and changes nothing. Step 0 marks
     * only the first label and circle as active with a gray line, while steps 1 and 2 mark both as
     * active with an orange line and differ only in the fragment shown.
     */
    public void showFragment(int step) {
        switch (step) {
            case 0:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));

                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor_gray));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_no_complete);

                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_gray));

                // Step 0 is reached from the network callback, which may arrive after the
                // activity's state has been saved; commitAllowingStateLoss does not throw in that
                // case, unlike commit.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment1).commitAllowingStateLoss();
                break;
            case 1:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor));

                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_complete);

                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_orange));

                // commit throws once the activity's state has been saved, so steps 1 and 2 must be
                // requested while the activity is still in the foreground.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment2).commit();
                break;
            case 2:
                tv_step_1.setTextColor(getResources().getColor(R.color.base_title_textcolor));
                tv_step_2.setTextColor(getResources().getColor(R.color.base_title_textcolor));

                tv_iv_step_1.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_1.setBackgroundResource(R.drawable.shape_step_complete);
                tv_iv_step_2.setTextColor(getResources().getColor(R.color.white));
                tv_iv_step_2.setBackgroundResource(R.drawable.shape_step_complete);

                view_line_1.setBackgroundColor(getResources().getColor(R.color.line_orange));

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment3).commit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity before teardown, so a late reply cannot
        // call initView on a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public UpdateCreateCommunityBean getCreateCommunityBean() {
        return createCommunityBean;
    }

    public void setCreateCommunityBean(UpdateCreateCommunityBean createCommunityBean) {
        this.createCommunityBean = createCommunityBean;
    }

    /**
     * 获取信息
     */
    private void requestData(int id) {
        // The request is tagged with the activity, which lets onDestroy cancel it by that tag.
        OkGo.<String>get("https://www.app-host.example/markerManageApply/getMarkerInfoById/" + id)
                .tag(this)
                .execute(new StringDialogCallback(UpdateCreateCommunityActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Any HTTP status other than 200 is dropped without a message, and the
                        // screen is left without fragments.
                        if (response.code() != 200) {
                            return;
                        }

                        // The body is decrypted with Base64Encrypt first; Gson then parses the
                        // result as a BaseResponseModel that wraps an UpdateCreateCommunityBean.
                        String str = Base64Encrypt.decrypt(response.body());

                        Log.e("requestData", str);
                        Type type = new TypeToken<BaseResponseModel<UpdateCreateCommunityBean>>() {
                        }.getType();
                        BaseResponseModel<UpdateCreateCommunityBean> bean = new Gson().fromJson(str, type);
                        //code 0正常
                        if (bean.getCode() == 0) {
                            createCommunityBean = bean.getData();
                            initView();
                        } else {
                            // With a nonzero code, the server's message is shown and no step is
                            // displayed.
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure, the raw response body is used as the toast text.
                        ToastUtils.showShort(response.body());
                    }
                });
    }

}
