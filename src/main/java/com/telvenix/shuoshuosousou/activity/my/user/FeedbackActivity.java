/*
 * Collects a feedback text, shows its length as a live counter, and on confirm posts it to the
 * backend with clientType 1. A tap on tv_sure reaches sure() through the generated binding, and
 * sure() calls requestFeedBack(). If the decoded response code is 0, it shows a toast and closes
 * the screen. Empty input only shows a toast and sends nothing. initView registers the activity
 * itself as the text watcher, which keeps the counter current.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleCompleteActivity;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

/**
 * 建议与反馈
 */
public class FeedbackActivity extends BaseTitleCompleteActivity implements TextWatcher  {
    @BindView(R.id.activity_signature_et)
    EditText activity_signature_et;

    @BindView(R.id.tv_content_length)
    TextView tv_content_length;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();
    }
    /**
     * Reached through the DebouncingOnClickListener that FeedbackActivity_ViewBinding attaches to
     * tv_sure.
     */
    @OnClick({R.id.tv_sure})
    public void sure(){

        requestFeedBack();

    }

    private void initView() {
        setCompleteVis(false);
        setTitleName(this,getResources().getString(R.string.Feedback));
        // This must run after ButterKnife.bind in onCreate, because the field is null until the
        // binding fills it.
        activity_signature_et.addTextChangedListener(this);

    }

    private void requestFeedBack() {
        // The length is checked without trimming, so text made only of spaces is still sent; an
        // empty field shows the txt_239 toast instead.
        if(activity_signature_et.getText().toString().length()>0){

            OkGo.<String>post("https://www.backend.example/feedBack/add")
                    .params("clientType",1)
                    .params("content",activity_signature_et.getText().toString())
                    .execute(new StringDialogCallback(this,true){
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            Log.e("addFeedBack",Base64Encrypt.decrypt(response.body()));
                            Type type = new TypeToken<BaseResponseModel<Object>>() {}.getType();
                            // The body goes through Base64Encrypt.decrypt before Gson reads it as
                            // a BaseResponseModel. Any code other than 0 leaves the screen open
                            // with no message.
                            BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            if(baseResponseModel.getCode() == 0){
                                ToastUtils.showShort(getResources().getString(R.string.txt_238));
                                //完成后关闭
                                finish();
                            }

                        }

                    });
        }else {
            ToastUtils.showShort(getResources().getString(R.string.txt_239));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the length from the field rather than the callback arguments; for example, typing
        // the 12th character makes the label read 12/100. The 100 is fixed text in this method.
        int length = activity_signature_et.getText().length();
        tv_content_length.setText(length + "/100");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
