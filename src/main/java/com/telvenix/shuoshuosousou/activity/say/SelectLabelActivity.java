/*
 * Lets the user pick one content tag from a grid loaded from the server, type a language, and
 * return both to the caller. onCreate reads the "tag", "tagNmae" and "lang" extras, builds the
 * grid adapter with the incoming tag, then requests the tag list. The response body is decrypted
 * with Base64Encrypt.decrypt, parsed by Gson into ContentTagsBean and handed to the adapter.
 * Saving is refused until that list has arrived and a tag is selected; otherwise it sets result
 * code 101 with the tag index, the chosen DataBean and the language, and finishes.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.SelectLabelGridViewAdapter;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.ContentTagsBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.util.List;

/**
 * @Description 选择标签及语言 Activity
 */
public class SelectLabelActivity extends BaseTitleActivity implements View.OnClickListener {

    @BindView(R.id.selectLabel_gv)
    GridView selectLabel_gv;

    @BindView(R.id.selectLabel_et)
    EditText selectLabel_et;

    @BindView(R.id.rl_save)
    RelativeLayout rl_save;

    /**
     * Server tag list; stays null until the request succeeds, and onClick treats null as not
     * loaded yet.
     */
    private List<ContentTagsBean.DataBean> mData;
    private String mLabel;

    private SelectLabelGridViewAdapter mSelectLabelGridViewAdapter;
    /**
     * Tag index passed in by the caller, -1 when the "tag" extra is absent; handed to the adapter.
     */
    private int tag;
    private String tagNmae, lang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        // 设置文本类标题
        setTitleName(SelectLabelActivity.this, getResources().getString(R.string.txt_49));
        // Must follow setContentView so the @BindView fields resolve; initView below relies on
        // them being set.
        ButterKnife.bind(this);
        tag = getIntent().getIntExtra("tag", -1);
        tagNmae = getIntent().getStringExtra("tagNmae");
        lang = getIntent().getStringExtra("lang");
        initView();
        initData();
    }

    /**
     * 获得数据
     */
    private void initData() {
        // Only the success path fills mData, so if the request fails a save tap keeps showing
        // txt_50.
        OkGo.get("https://www.app-host.example/contentTag/list").execute(new StringDialogCallback(this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String decryption = Base64Encrypt.decrypt(response.body());
                Log.d("getContentTags", "onSuccess: " + decryption);
                ContentTagsBean contentTagsBean = new Gson().fromJson(decryption, ContentTagsBean.class);
                mData = contentTagsBean.getData();
                mSelectLabelGridViewAdapter.setData(mData);

            }
        });
    }

    private void initView() {
        selectLabel_et.setText(lang);
        rl_save.setOnClickListener(this);
        // The adapter gets the caller's tag index and name; its getTag() is read back on save as
        // the current selection.
        mSelectLabelGridViewAdapter = new SelectLabelGridViewAdapter(tag, tagNmae);
        selectLabel_gv.setAdapter(mSelectLabelGridViewAdapter);
    }

    @Override
    public void onClick(View view) {
        if (mData == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_50));
            return;
        }
        // Local tag shadows the field and holds the adapter's selection, used as an index into
        // mData; -1 means nothing is selected.
        int tag = mSelectLabelGridViewAdapter.getTag();
        if (tag == -1) {
            ToastUtils.showShort(getResources().getString(R.string.txt_32));
            return;
        }
        // The selection must lie within mData's size because it is used directly as a list index.
        ContentTagsBean.DataBean dataBean = mData.get(tag);
        String select_label = selectLabel_et.getText().toString().trim();
        // Input that trims to empty, such as "   ", is replaced by the txt_52 string.
        if (select_label.equals("")) {
            select_label = getResources().getString(R.string.txt_52);
        }
        // The caller has to check result code 101, not RESULT_OK; passing dataBean as an extra
        // requires DataBean to be Parcelable or Serializable.
        setResult(101, new Intent().putExtra("tag", tag).putExtra("data", dataBean).putExtra("language", select_label));
        finish();
    }
}
