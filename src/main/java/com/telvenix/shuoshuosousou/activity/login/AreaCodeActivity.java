/*
 * Shows a scrollable list of area codes with a side letter index. The list comes from
 * AreaCodeBean.getAreaList and feeds AreaCodeAdapter. Touching the index shows the letter in
 * tv_center and scrolls to the first matching entry. Picking an entry is handled by the adapter,
 * which posts the choice on EventBus and finishes this activity, while the back icon simply
 * finishes it.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.bean.AreaCodeBean;
import com.velratix.ryim.view.SideIndexBar;

import java.util.List;

public class AreaCodeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.sidebar)
    SideIndexBar sidebar;
    @BindView(R.id.tv_center)
    TextView tv_center;
    private Context context = AreaCodeActivity.this;
    private AreaCodeAdapter adapter;
    private List<AreaCodeBean> areaList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areacode);
        initBase(AreaCodeActivity.this);
        // Views must be bound before initData, which uses recyclerview, sidebar and tv_center.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        areaList = AreaCodeBean.getAreaList(context);
        adapter = new AreaCodeAdapter(context, areaList);
        recyclerview.setAdapter(adapter);
        sidebar.setOverlayTextView(tv_center)
                .setOnIndexChangedListener((letter, position) -> adapter.scrollToSection(letter, recyclerview));
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

}
