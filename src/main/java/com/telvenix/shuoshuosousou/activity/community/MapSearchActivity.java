/*
 * Opens a titled screen with the map search layout; its initView and click bodies are empty, so it
 * has no behaviour beyond setup.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class MapSearchActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        // The bind happens after setContentView, so the layout views exist when ButterKnife looks
        // them up.
        ButterKnife.bind(this);
        setTitleName(this, "坐标");
        initView();
    }

    private void initView() {


    }

    public void click(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
