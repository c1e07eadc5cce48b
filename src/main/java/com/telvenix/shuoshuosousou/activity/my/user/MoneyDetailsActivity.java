/*
 * Displays one money amount passed in by the launching Intent, prefixed with a currency sign,
 * under a localized title.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;

public class MoneyDetailsActivity extends BaseTitleActivity {

  @BindView(R.id.activity_moneyDetails_money_tv)
  TextView activity_moneyDetails_money_tv;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_money_details);
    setTitleName(this, getResources().getString(R.string.Details_title));
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    Intent intent = getIntent();
    String money = intent.getStringExtra("money");
    // The "money" extra is shown as given. If it is missing, string concatenation produces the
    // text ¥null.
    activity_moneyDetails_money_tv.setText("¥"+money);
  }
}
