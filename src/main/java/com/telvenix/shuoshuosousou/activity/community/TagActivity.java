/*
 * Lists emotion tags fetched from the server and returns the tapped one to the caller. It reuses
 * the activity_scene layout under a fixed title. onCreate binds the list, and initView attaches
 * the adapter and click listener, then posts for the tags and appends them to listStr. A tap
 * writes the tag's id and emotion into the starting intent as colorId and colorName, sets result
 * -1 (RESULT_OK) and finishes.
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

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.CommunityTagAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.EmotionSelectBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 情绪标签
 */
public class TagActivity extends BaseTitleActivity {
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    /**
     * The adapter is given this same list, so tags appended by the callback appear after
     * notifyDataSetChanged.
     */
    private ArrayList<EmotionSelectBean> listStr = new ArrayList<>();
    private CommunityTagAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the scene screen's layout, so the recycle_view id bound here comes from that
        // layout.
        setContentView(R.layout.activity_scene);
        ButterKnife.bind(this);
        setTitleName(this, "情绪标签");
        initView();
    }

    private void initView() {
        mAdapter = new CommunityTagAdapter(listStr);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The caller's own intent is returned, so its extras travel back alongside colorId
                // and colorName.
                Intent intent = getIntent();
                intent.putExtra("colorId", listStr.get(position).getId());
                intent.putExtra("colorName", listStr.get(position).getEmotion());
                setResult(-1, intent);
                finish();
            }
        });

        requestEmotionList();
    }

    private void requestEmotionList() {
        // A POST with no parameters; the dialog flag is true, so progress shows while the tags
        // load.
        OkGo.<String>post("https://www.app.example/emotion/getEmotion")
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        String json = Base64Encrypt.decrypt(response.body());
                        Log.e("contentVoiceSearch", json);
                        Type type = new TypeToken<BaseResponseModel<List<EmotionSelectBean>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<List<EmotionSelectBean>> model = gson.fromJson(json, type);
                        if (model.getCode() == 0) {
                            // The cast holds because Gson builds an ArrayList by default for a
                            // List type.
                            ArrayList<EmotionSelectBean> list = (ArrayList<EmotionSelectBean>) model.getData();
                            listStr.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code toasts the server message and leaves the tag list
                            // empty.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
