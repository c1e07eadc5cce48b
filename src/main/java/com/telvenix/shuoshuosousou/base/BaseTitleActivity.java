package com.telvenix.shuoshuosousou.base;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenix.shuoshuosousou.R;

/**
 * Base of the screens with a title bar. The bar (layout_base_title: back, title) is put above the
 * content that the subclass sets, so the subclasses' layouts hold no bar of their own. Back
 * finishes the screen.
 */
public class BaseTitleActivity extends BaseActivity {

    private String mTitleName;
    private TextView mTitleTv;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View titleBar = getLayoutInflater().inflate(R.layout.layout_base_title, root, false);
        root.addView(titleBar);
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // The content takes the height left under the bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);

        titleBar.findViewById(R.id.base_activity_title_iv).setOnClickListener(v -> finish());
        mTitleTv = titleBar.findViewById(R.id.base_activity_title_tv);
        // A title set before setContentView is shown now.
        if (mTitleName != null) {
            mTitleTv.setText(mTitleName);
        }
    }

    /**
     * Sets the text of the title bar. It may be called before or after setContentView.
     */
    protected void setTitleName(Activity activity, String titleName) {
        mTitleName = titleName;
        if (mTitleTv != null) {
            mTitleTv.setText(titleName);
        }
    }
}
