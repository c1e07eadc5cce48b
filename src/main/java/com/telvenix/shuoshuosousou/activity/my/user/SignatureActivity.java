/*
 * A screen that edits the user's signature text and sends it to the server. onCreate reads the
 * is_signature extra, binds the views and sets up the form, and the complete button's listener
 * starts the upload. Only mode 0 fills in the title, hint and prior text, and only mode 0 sends
 * the request. A live counter under the field shows the current length against 100. After a reply
 * with code 0, the activity hands the new text back to its caller and closes.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleCompleteActivity;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

public class SignatureActivity extends BaseTitleCompleteActivity implements TextWatcher {

  @BindView(R.id.activity_signature_et)
  EditText activity_signature_et;

  @BindView(R.id.tv_content_length)
  TextView tv_content_length;

  /**
   * The mode comes from the is_signature extra. Bundle.getInt gives 0 when the key is absent, and
   * 0 selects the signature mode.
   */
  private int mIsSignature;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signature);
    mIsSignature = getIntent().getExtras().getInt("is_signature");
    // Binding must come after setContentView, because the generated binding searches the window's
    // decor view for the ids.
    ButterKnife.bind(this);

    initView();

    setComplete(mOnClickListener);
  }

  private void initView() {
    if (mIsSignature == 0) {
      setTitleName(this, getResources().getString(R.string.Whats_up));
      activity_signature_et.setHint(getResources().getString(R.string.Content_signature));
      String sign = getIntent().getStringExtra("sign");
      activity_signature_et.setText(sign);
      // The counter starts from the prefilled text before the watcher is attached. For example, a
      // 12-character sign shows 12/100.
      int length = activity_signature_et.getText().length();
      tv_content_length.setText(length + "/100");
    }
    // Attached in every mode, so the counter follows each edit.
    activity_signature_et.addTextChangedListener(this);
  }

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (mIsSignature == 0) {//个性签名
        requestSign();
      }
    }
  };

  private void requestSign() {
    PostRequest request = OkGo.post("https://www.app-backend.example/user/updateUserInfo");
    request.params("sign", activity_signature_et.getText().toString());
    // The reply body goes through Base64Encrypt.decrypt before Gson parses it into
    // BaseResponseModel. Only code 0 leads to the toast, the result and finish.
    request.execute(new StringDialogCallback(this, true) {
      @Override
      public void onSuccess(Response<String> response) {
        super.onSuccess(response);

        Type type = new TypeToken<BaseResponseModel<Object>>() {
        }.getType();
        BaseResponseModel<Object> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
        if (responseModel.getCode() == 0) {
          ToastUtils.showShort(getResources().getString(R.string.txt_244));
          // The caller receives result code 308 with the submitted text under sign. The text is
          // read from the field when the reply arrives.
          setResult(308, new Intent().putExtra("sign", activity_signature_et.getText().toString()));
          finish();
        }
      }
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Reads the field rather than s; either way it gives the full current length after each
    // change.
    int length = activity_signature_et.getText().length();
    tv_content_length.setText(length + "/100");

  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
