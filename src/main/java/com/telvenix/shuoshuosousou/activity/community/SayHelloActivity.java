/*
 * Shows a greeting notice built from push extras: the sender's avatar, the alert text, a close
 * button and a look button. The extras hold a JSON string whose "extra" member is itself a JSON
 * string carrying the avatar and markerId. Pressing look calls requestSee with the outer JSON's
 * id, opens CommunityDetailsActivity for the marker and finishes. A JSON parse failure only prints
 * the stack trace, leaving the views that were not yet filled as they are.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.GlideUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打招呼信息提示
 */
public class SayHelloActivity extends Activity {
    /**
     * These views are looked up by id in onCreate instead of being bound with ButterKnife.
     */
    private ImageView ivPic;
    private ImageView ivClose;
    private TextView tvContent;
    private TextView tvLook;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_hello);

        ivPic = findViewById(R.id.iv_pic);
        ivClose = findViewById(R.id.iv_close);
        tvContent = findViewById(R.id.tv_content);
        tvLook = findViewById(R.id.tv_look);

        ivClose.setOnClickListener(view -> {
            finish();
        });
        try {
            // The outer payload is parsed first; its "extra" field is a nested JSON string that
            // needs a second parse.
            JSONObject json = new JSONObject(getIntent().getExtras().getString("cn.jpush.android.EXTRA"));
            JSONObject jsonAlert = new JSONObject(json.getString("extra"));
            // optString returns an empty string rather than throwing when avatar is absent.
            GlideUtils.setCirclePicture(this, jsonAlert.optString("avatar"), ivPic);
            tvContent.setText(getIntent().getExtras().getString("cn.jpush.android.ALERT"));
            // The listener captures both parsed objects, so the id and markerId lookups run at
            // click time and any JSONException there is caught by the inner handler.
            tvLook.setOnClickListener(view -> {
                try {
                    // The see request is only started here; its callback runs later and does not
                    // hold up opening the details screen or finishing.
                    requestSee(json.getInt("id"));
                    startActivity(new Intent(SayHelloActivity.this, CommunityDetailsActivity.class)
                            .putExtra("marker_id", jsonAlert.getInt("markerId")));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the id as a path segment with no body parameters and no dialog. A non-zero result code
     * only toasts the server message.
     */
    private void requestSee(int id) {
        OkGo.<String>post("https://www.app.example/say/see/" + id)
                .execute(new StringDialogCallback(this, false) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        String json = Base64Encrypt.decrypt(response.body());
                        Log.e("seeHome", json);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> model = gson.fromJson(json, type);
                        if (model.getCode() != 0) {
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
