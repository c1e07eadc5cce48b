/*
 * Shows a screen whose body text and title come from the "string" and "title" intent extras; it
 * has no other behavior.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class VipProtocolActivity extends BaseTitleActivity {
    private VipProtocolActivity mContext;

    @BindView(R.id.Protocol_tv)
    TextView Protocol_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_protocol);
        mContext = this;
        // Binding must follow setContentView so Protocol_tv exists when the text is set.
        ButterKnife.bind(mContext);
        String string = getIntent().getStringExtra("string");
        Protocol_tv.setText(string);
        setTitleName(mContext, getIntent().getStringExtra("title"));
    }
}
