package com.telvenix.shuoshuosousou.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleCompleteActivity;

/**
 * 订单备注. Opens with the current remark ("orderremark") and, on complete, returns the typed text
 * to the caller under "content" with result code 100. Back returns nothing, so the remark stays as
 * it was.
 */
public class OrderRemarkActivity extends BaseTitleCompleteActivity {

    private EditText activity_orderRemark_et;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_remark);
        setTitleName(this, "备注");
        activity_orderRemark_et = findViewById(R.id.activity_orderRemark_et);
        activity_orderRemark_et.setText(getIntent().getStringExtra("orderremark"));
        activity_orderRemark_et.setSelection(activity_orderRemark_et.getText().length());

        setComplete(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callers read result code 100 and the "content" extra.
            setResult(100, new Intent().putExtra("content", activity_orderRemark_et.getText().toString()));
            finish();
        }
    };
}
