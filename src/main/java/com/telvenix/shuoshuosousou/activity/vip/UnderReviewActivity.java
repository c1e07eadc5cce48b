/*
 * Shows a screen with one clickable row, anew_ll, which opens a confirmation dialog; confirming
 * opens VipDetailsActivity and finishes this screen. onCreate must set the layout before
 * ButterKnife.bind, and initView runs after binding so anew_ll is set when the listener is
 * attached. The dialog is created once on the first click and kept for reuse, guarded by
 * isInitDialog.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class UnderReviewActivity extends BaseTitleActivity {

    private UnderReviewActivity mContext;

    @BindView(R.id.anew_ll)
    LinearLayout anew_ll;

    /*自定义Dialog*/
    private AlertDialog mCustomizeDialog;
    /**
     * Set to true after the dialog's views and listeners are wired, so repeated taps never inflate
     * the layout again.
     */
    private boolean isInitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_review);

        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.txt_75));
        // The bind searches views from the layout set above; calling it earlier would find no
        // anew_ll and throw.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        anew_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVerifiedMember();
            }
        });

    }

    //重新提交
    private void showVerifiedMember() {
        if (!isInitDialog) {
            mCustomizeDialog = new AlertDialog.Builder(mContext).create();
            // Back key and outside touches are ignored; the cancel and confirm buttons are the
            // only ways out.
            mCustomizeDialog.setCancelable(false);
            // Borrows the dialog_clear_cache layout and replaces its two texts below.
            View shareView = LayoutInflater.from(mContext).inflate(R.layout.dialog_clear_cache, null);

            TextView dialog_title = shareView.findViewById(R.id.dialog_title);
            TextView dialog_session = shareView.findViewById(R.id.dialog_session);
            dialog_title.setText(getResources().getString(R.string.txt_37));
            dialog_session.setText(getResources().getString(R.string.txt_74));

            //关闭dialog
            shareView.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomizeDialog.dismiss();
                }
            });

            shareView.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomizeDialog.dismiss();
                    //进入会员部路
                    startActivity(new Intent(mContext, VipDetailsActivity.class));
                    // Finishing here means back navigation from VipDetailsActivity skips this
                    // screen.
                    finish();
                }
            });
            mCustomizeDialog.setView(shareView);
            isInitDialog = true;
        }
        mCustomizeDialog.show();
    }

}
