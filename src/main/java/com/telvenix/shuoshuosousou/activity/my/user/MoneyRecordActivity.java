/*
 * Lists one account's money records one page at a time, in one of three modes chosen by the
 * "jubaopen_start" extra: 1 loads budget records, 2 top-up records and 3 withdrawal records.
 * getTitleName sets the titles for the mode and starts the matching request. The refresh layout
 * calls it again after resetting page to 1 or advancing it. Each request decrypts and parses the
 * reply, turns every row into a BillRecordBean and appends it to listStr, which the adapter shows
 * as time, label and signed amount. page and listStr are shared by both fetchers and both refresh
 * callbacks.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.BillRecordBean;
import com.telvenix.shuoshuosousou.bean.BudgetBean;
import com.telvenix.shuoshuosousou.bean.RechargeAndWithdrawBean;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordActivity extends BaseTitleActivity {

    /**
     * Mode read from the Intent. It also decides which fetcher getTitleName runs on every refresh
     * or load-more.
     */
    private int mAnInt;
    @BindView(R.id.moneyRecord_rv)
    RecyclerView moneyRecord_rv;
    @BindView(R.id.moneyRecord_title_tv)
    TextView moneyRecord_title_tv;
    @BindView(R.id.smart_money_record)
    SmartRefreshLayout smart_money_record;

    /**
     * Rows shown by the adapter. They are cleared only when page 1 arrives, so later pages
     * accumulate.
     */
    ArrayList<BillRecordBean> listStr=new ArrayList<>();
    /**
     * 1-based page index placed in the request path. onLoadMore raises it before fetching, and a
     * failure lowers it again, but never below 1.
     */
    int page=1;

    private BaseQuickAdapter mQuickAdapter=new BaseQuickAdapter<BillRecordBean, BaseViewHolder>(R.layout.item_moneyrecord) {
        @Override
        protected void convert(BaseViewHolder helper, BillRecordBean item) {
            helper.setText(R.id.tv_time,item.getTime())
                    .setText(R.id.tv_type,item.getType())
                    .setText(R.id.tv_price,(item.getTypeNunber()==0?"+ ":"- ")+"￥"+item.getPaidAmount());

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyrecord);
        // Binding comes before getTitleName, because that method writes moneyRecord_title_tv and
        // its request callbacks use smart_money_record.
        ButterKnife.bind(this);
        // getInt returns 0 when the key is absent. 0 matches no case in getTitleName, so no title
        // is set and nothing is fetched.
        mAnInt = getIntent().getExtras().getInt("jubaopen_start");
        getTitleName();
        initView();

    }



    private void getTitleName() {
          // Runs from onCreate and from both refresh callbacks, so every reload sets the title
          // texts again before requesting the current page.
          switch (mAnInt){

              case 1:
                  setTitleName(MoneyRecordActivity.this,getResources().getString(R.string.Transactions));
                  moneyRecord_title_tv.setText(getResources().getString(R.string.Details_Transactions));
                  getBudget();
                  //交易记录
                  break;
              case 2:
                  setTitleName(MoneyRecordActivity.this,getResources().getString(R.string.Top_up_Records));
                  //充值记录
                  moneyRecord_title_tv.setText(getResources().getString(R.string.Details_Top_up_Records));
                  // Type number 0 requests top-ups, and mode 3 below passes 1 for withdrawals.
                  getRechargeAndWithdraw(0);
                  break;
              case 3:
                  setTitleName(MoneyRecordActivity.this,getResources().getString(R.string.Withdrawal_Records));
                  moneyRecord_title_tv.setText(getResources().getString(R.string.Details_Withdrawal_Records));
                  //提现记录
                  getRechargeAndWithdraw(1);
                  break;

          }
    }


    private void getRechargeAndWithdraw(int typeNumber) {
        // The page and the type number become the last two path segments. For example, the second
        // page of withdrawals ends in "/2/1".
        OkGo.<String>get("https://www.shop.example/record/cash/" + page + "/" + typeNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Both finish calls run whichever gesture started the request, so the
                        // header or footer spinner stops in either case.
                        smart_money_record.finishLoadMore();
                        smart_money_record.finishRefresh();
                        if (response.code() == 200) {
                            // The body is decrypted before it is parsed as JSON. Non-200 bodies
                            // are logged, and the list stays as it is.
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("myRechargeAndWithdraw", "onSuccess: " + decrypt);
                            Gson gson = new Gson();
                            RechargeAndWithdrawBean dataBean =
                                    gson.fromJson(decrypt, RechargeAndWithdrawBean.class);
                            // A non-zero code counts as a failed page. Nothing is added, and page
                            // steps back so the next load-more asks for the same page again.
                            if (dataBean.getCode() == 0) {
                                List<RechargeAndWithdrawBean.DataBean.RowsBean> rows = dataBean.getData().getRows();
                                // An empty page tells the footer there is no more data, and the
                                // loop below adds nothing.
                                if (rows.size()==0) {
                                    smart_money_record.finishLoadMoreWithNoMoreData();
                                }
                                // Clearing only on page 1 makes pull-to-refresh replace the list,
                                // while load-more appends to it.
                                if (page==1) {
                                    listStr.clear();
                                }
                                for (RechargeAndWithdrawBean.DataBean.RowsBean bean : rows) {
                                    BillRecordBean recordBean = new BillRecordBean();

                                    recordBean.setTime(bean.getCreateTime());
                                    // Maps the numeric type to a label. A type outside 0 to 4
                                    // leaves the label unset, but the row is still added.
                                    switch (bean.getType()) {

                                        case 0:
                                            recordBean.setType(getResources().getString(R.string.Top_Up));
                                            break;
                                        case 1:
                                            recordBean.setType(getResources().getString(R.string.Withdraw));
                                            break;
                                        case 2:
                                            recordBean.setType(getResources().getString(R.string.ordering_meals_more));
                                            break;
                                        case 3:
                                            recordBean.setType(getResources().getString(R.string.txt_242));
                                            break;
                                        case 4:
                                            recordBean.setType(getResources().getString(R.string.txt_243));
                                            break;
                                    }
                                   // The raw type is kept as well, because the adapter picks the
                                   // sign from it.
                                   recordBean.setTypeNunber(bean.getType());
                                    // Cash records carry their value in amount, whereas budget
                                    // rows use paidAmount.
                                    recordBean.setPaidAmount(bean.getAmount());

                                   listStr.add(recordBean);
                                }
                                // Rows were added to listStr directly, so the adapter is told to
                                // redraw every item.
                                mQuickAdapter.notifyDataSetChanged();
                            } else if (page > 1) {
                                page--;
                            }
                        } else {
                            // The same rollback as for a non-zero code, so a failed load-more does
                            // not skip a page.
                            if (page > 1) page--;
                            String body = response.body();
                            Log.d("myRechargeAndWithdraw", "onSuccess: " + body);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request also rolls page back and stops both spinners.
                        if (page > 1) page--;
                        smart_money_record.finishLoadMore();
                        smart_money_record.finishRefresh();
                    }
                });
    }








    private void getBudget() {
        // Follows the same flow as getRechargeAndWithdraw, but the path carries only the page
        // number.
        OkGo.<String>get("https://www.shop.example/record/budget/" + page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        smart_money_record.finishLoadMore();
                        smart_money_record.finishRefresh();
                        if (response.code() == 200) {
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("budget", "onSuccess: " + decrypt);
                            Gson gson = new Gson();
                            BudgetBean dataBean =
                                    gson.fromJson(decrypt, BudgetBean.class);
                            if (dataBean.getCode() == 0) {
                                List<BudgetBean.DataBean.RowsBean> rows = dataBean.getData().getRows();
                                if (rows.size()==0) {
                                    smart_money_record.finishLoadMoreWithNoMoreData();
                                }
                                if (page==1) {
                                    listStr.clear();
                                }
                                for (BudgetBean.DataBean.RowsBean bean : rows) {
                                    BillRecordBean recordBean = new BillRecordBean();

                                    recordBean.setTime(bean.getCreateTime());
                                    // Uses the same type-to-label table as the cash records, so
                                    // both lists word each type the same way.
                                    switch (bean.getType()) {

                                        case 0:
                                            recordBean.setType(getResources().getString(R.string.Top_Up));
                                            break;
                                        case 1:
                                            recordBean.setType(getResources().getString(R.string.Withdraw));
                                            break;
                                        case 2:
                                            recordBean.setType(getResources().getString(R.string.ordering_meals_more));
                                            break;
                                        case 3:
                                            recordBean.setType(getResources().getString(R.string.txt_242));
                                            break;
                                        case 4:
                                            recordBean.setType(getResources().getString(R.string.txt_243));
                                            break;
                                    }
                                    recordBean.setTypeNunber(bean.getType());
                                    recordBean.setPaidAmount(bean.getPaidAmount());

                                    listStr.add(recordBean);
                                }
                                mQuickAdapter.notifyDataSetChanged();
                            } else if (page > 1) {
                                page--;
                            }
                        } else {
                            if (page > 1) page--;
                            String body = response.body();
                            Log.d("budget", "onSuccess: " + body);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (page > 1) page--;
                        smart_money_record.finishLoadMore();
                        smart_money_record.finishRefresh();
                    }
                });
    }



    private void initView() {
        // The adapter receives listStr here, and the fetchers fill it and notify later.
        mQuickAdapter.setNewData(listStr);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        moneyRecord_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        moneyRecord_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        moneyRecord_rv.setAdapter(mQuickAdapter);
        moneyRecord_rv.setNestedScrollingEnabled(false);

        smart_money_record.setRefreshHeader(new ClassicsHeader(this));
        smart_money_record.setRefreshFooter(new ClassicsFooter(this));
        smart_money_record.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances first so the fetcher requests the next page. A failed fetch undoes this
                // increment.
                page++;
                getTitleName();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next successful reply clear listStr before adding rows.
                page=1;
                getTitleName();
            }
        });


    }

    private OnItemClickListener mRvOnItemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };
}
