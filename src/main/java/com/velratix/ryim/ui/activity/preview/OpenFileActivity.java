/*
 * Screen that inflates activity_open_file and, while building its view, copies the "filePath"
 * string extra from the launching intent into a field.
 */
package com.velratix.ryim.ui.activity.preview;

import android.os.Bundle;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;

public class OpenFileActivity extends BaseActivity {

    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_file;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        filePath = getIntent().getStringExtra("filePath");


    }


}
