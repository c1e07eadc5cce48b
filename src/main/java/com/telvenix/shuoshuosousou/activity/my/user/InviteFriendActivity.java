/*
 * Shows an invite screen whose share row opens a bottom dialog with four share targets. Each
 * target sends the same web link, title and text through ShareUtils.shareWeb and then closes the
 * dialog. The dialog and its listeners are built on the first tap and reused afterward.
 * onActivityResult passes every result to UMShareAPI as well as to the superclass.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方分享
 */

public class InviteFriendActivity extends BaseTitleActivity {

    /**
     * The field initializer runs when the instance is constructed, so context is the activity
     * itself. It is used to inflate the dialog and to create it.
     */
    private Context context = this;

    private RelativeLayout relative_share;
    private CommonDialog dialog;
    /**
     * The link shared by all four targets.
     */
    private String shareUrl = "https://h5.backend.example/#/app";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriend);
        setTitleName(this,getResources().getString(R.string.Invite_friends));

        relative_share = findViewById(R.id.relative_share);
        relative_share.setOnClickListener(v -> {
            // Built only once, so later taps reuse the same dialog and listeners. Changes to the
            // share handlers here take effect only when the dialog is first built.
            if (dialog == null) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
                dialog = new CommonDialog(context, R.style.BottomDialog, contentView);

                // These lookups go through contentView rather than the activity, because the views
                // belong to the dialog layout.
                TextView tv_wx =  contentView.findViewById(R.id.tv_wx);
                TextView tv_qq =  contentView.findViewById(R.id.tv_qq);
                TextView tv_pyq = contentView.findViewById(R.id.tv_pyq);
                TextView tv_wb =  contentView.findViewById(R.id.tv_wb);

                tv_wx.setOnClickListener(v1 -> {
                    // The title and text come from txt_240 and txt_241, and the logo resource is
                    // passed as the image. Only the SHARE_MEDIA target differs between the four
                    // handlers.
                    ShareUtils.shareWeb(InviteFriendActivity.this, shareUrl, getResources().getString(R.string.txt_240), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN);
                    dialog.dismiss();
                });

                tv_qq.setOnClickListener(v12 -> {
                    ShareUtils.shareWeb(InviteFriendActivity.this, shareUrl, getResources().getString(R.string.txt_240), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.QQ);
                    dialog.dismiss();
                });

                tv_pyq.setOnClickListener(v13 -> {
                    ShareUtils.shareWeb(InviteFriendActivity.this, shareUrl, getResources().getString(R.string.txt_240), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                    dialog.dismiss();
                });

                tv_wb.setOnClickListener(v14 -> {
                    ShareUtils.shareWeb(InviteFriendActivity.this, shareUrl, getResources().getString(R.string.txt_240), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.SINA);
                    dialog.dismiss();
                });
            }
            dialog.show();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to UMShareAPI after the superclass has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
