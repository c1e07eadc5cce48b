/*
 * Shows a group's QR code with the group name and portrait taken from intent extras. createCode
 * encodes the group id on an io thread, shows the bitmap on the main thread and keeps it, and a
 * long press offers saving once a bitmap exists. The subscription is kept so it can be disposed
 * when the screen is destroyed.
 */
package com.velratix.ryim.ui.activity.group;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.velratix.ryim.utils.DonwloadSaveImg;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.Logs;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.view.CustomHeadLayout;
import com.velratix.ryim.view.zxing.core.QRCodeEncoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 群聊二维码
 */
public class GroupCodeActivity extends BaseActivity {

    CustomHeadLayout customhead;
    ImageView iv_twocode;
    /**
     * Holds the encoding subscription so onDestroy can cancel it.
     */
    private Disposable disposable;

    TextView tv_name;
    ImageView iv_head;
    private String id;
    /**
     * Stays null until encoding succeeds; until then a long press offers nothing.
     */
    private Bitmap bitmap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_seecode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        iv_twocode = findViewById(R.id.iv_twocode);
        tv_name = findViewById(R.id.tv_name);
        iv_head = findViewById(R.id.iv_head);

        customhead.setLeftClickListener(v -> finish());

        id = getIntent().getStringExtra("id");
        tv_name.setText(getIntent().getStringExtra("name"));
        GlideUtil.displayImage(iv_head, getIntent().getStringExtra("head"));
        createCode();
    }

    private void createCode() {
        // The encoded text is the id followed by ",1"; a missing id gives "null,1".
        disposable = Observable.just(id + ",1").flatMap(content -> {
            // 150dp converted to pixels, e.g. 450 px per side at density 3.0.
            int qrSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
            int color = getResources().getColor(R.color.black);
            // The encoding runs inside flatMap, so it happens on the io scheduler set by
            // subscribeOn rather than the main thread.
            return Observable.just(QRCodeEncoder.syncEncodeQRCode(content, qrSize, color));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            this.bitmap = bitmap;
            GlideUtil.displayImage(iv_twocode, bitmap, R.mipmap.img_default);
        }, throwable -> {
            // With an error handler present, an encoding failure is logged and shown as a toast
            // rather than reaching RxJava's global error handler.
            Logs.e("throwable  " + throwable.getMessage());
            ToastUtil.showShort("显示失败");
        });
    }

    @Override
    protected void initListener() {
        iv_twocode.setOnLongClickListener(v -> {
            if (bitmap != null) {
                new CommonDialog(context, new String[]{"保存二维码"}, index -> {
                    // The dialog has one option, so index is ignored; the success toast is shown
                    // before saveFile runs, whatever its outcome.
                    ToastUtil.showShort("保存成功");
                    DonwloadSaveImg.saveFile(context, bitmap);
                }).show();
            }


            // Returning true consumes the long press even when there is no bitmap yet.
            return true;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending encode so its result is not delivered to a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
