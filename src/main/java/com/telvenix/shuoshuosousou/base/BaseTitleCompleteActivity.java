package com.telvenix.shuoshuosousou.base;

import android.view.View;
import android.widget.TextView;

import com.telvenix.shuoshuosousou.R;

/**
 * A title screen whose bar also holds a "complete" button on the right, shown unless the subclass
 * hides it. setComplete and setCompleteVis may be called before or after setContentView.
 */
public class BaseTitleCompleteActivity extends BaseTitleActivity {

    private TextView mCompleteTv;
    private View.OnClickListener mCompleteListener;
    private boolean mCompleteVis = true;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mCompleteTv = findViewById(R.id.base_activity_title_complete);
        mCompleteTv.setOnClickListener(mCompleteListener);
        mCompleteTv.setVisibility(mCompleteVis ? View.VISIBLE : View.GONE);
    }

    protected void setComplete(View.OnClickListener listener) {
        mCompleteListener = listener;
        if (mCompleteTv != null) {
            mCompleteTv.setOnClickListener(listener);
        }
    }

    protected void setCompleteVis(boolean visible) {
        mCompleteVis = visible;
        if (mCompleteTv != null) {
            mCompleteTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
