/*
 * Shows a fixed screen: onCreate sets its layout, then passes the activity and a string resource
 * to the base class's setTitleName as the title. It holds no other state or behavior.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class AuditPassActivity extends BaseTitleActivity {

    private AuditPassActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_pass);

        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.txt_72));
    }

}
