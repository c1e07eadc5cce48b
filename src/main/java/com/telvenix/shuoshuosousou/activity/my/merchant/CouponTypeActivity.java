/*
 * Lets the user pick one of two options and returns the choice to the caller through setResult.
 * The type extra, defaulting to 1, picks the title and the two labels shown, and also the result
 * code: 201 when it is 1 and 203 for any other value. Tapping the first row returns id 1 and the
 * second returns id 2, then the screen finishes.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class CouponTypeActivity extends BaseTitleActivity {
    @BindView(R.id.couponType_fullReduction_ll)
    LinearLayout couponType_fullReduction_ll;
    @BindView(R.id.couponType_discount_ll)
    LinearLayout couponType_discount_ll;
    @BindView(R.id.tv_scene_1)
    TextView tv_scene_1;
    @BindView(R.id.tv_scene_2)
    TextView tv_scene_2;
    private Activity mContext;
    private int mType;

    /**
     * Example: opened with type 2, a tap on the discount row returns result code 203 with id 2.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.couponType_fullReduction_ll:
                Intent intent1 = new Intent();
                intent1.putExtra("id", 1);
                if (mType == 1) {
                    setResult(201, intent1);
                } else {
                    setResult(203, intent1);
                }
                finish();
                break;
            case R.id.couponType_discount_ll:
                Intent intent2 = new Intent();
                intent2.putExtra("id", 2);
                if (mType == 1) {
                    setResult(201, intent2);
                } else {
                    setResult(203, intent2);
                }
                finish();
                break;
            default:
                break;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_type);
        mContext = CouponTypeActivity.this;
        // Binding uses mContext, so mContext has to be assigned first, and it runs after
        // setContentView so the ids exist.
        ButterKnife.bind(mContext);
        // Kept in mType because the click listener reads it again to choose the result code.
        mType = getIntent().getIntExtra("type", 1);

        if (mType == 1) {
            setTitleName(mContext, getResources().getString(R.string.coupon_category));
            tv_scene_1.setText(getResources().getString(R.string.txt_140));
            tv_scene_2.setText(getResources().getString(R.string.txt_142));
        } else {
            setTitleName(mContext, getResources().getString(R.string.txt_229));
            tv_scene_1.setText(getResources().getString(R.string.txt_228));
            tv_scene_2.setText(getResources().getString(R.string.Coupon_for_games));
        }

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        couponType_fullReduction_ll.setOnClickListener(mOnClickListener);
        couponType_discount_ll.setOnClickListener(mOnClickListener);
    }
}
