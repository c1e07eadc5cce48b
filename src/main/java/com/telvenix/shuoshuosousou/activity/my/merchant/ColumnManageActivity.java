/*
 * Shows a merchant's columns in a swipe-enabled list and lets the user add, rename or delete them,
 * or pick one when opened with isMenu set to 1. onCreate reads the merchant id, binds the views,
 * wires the listeners and calls requestData. requestData fetches the columns, decodes the body
 * with Base64Encrypt.decrypt, parses it with Gson and merges it into mList, the list the adapter
 * draws from. The dialog calls requestAddColumn or requestEdit, and each reloads page 1 and sets
 * result code 800 on success. The swipe menu's delete item removes the row locally before calling
 * requestDelete. Picking a row returns result code 400 with the column's name and id.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.ColumnListInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 栏目管理
 */
public class ColumnManageActivity extends BaseActivity {
    @BindView(R.id.activity_columnManage_rv)
    SwipeRecyclerView activity_columnManage_rv;
    @BindView(R.id.activity_columnManage_add_LL)
    LinearLayout activity_columnManage_add_LL;
    @BindView(R.id.activity_columnManage_back_iv)
    ImageView activity_columnManage_back_iv;
    @BindView(R.id.activity_columnManage_srl)
    SmartRefreshLayout activity_columnManage_srl;

    /**
     * Shared with the adapter through setNewData, so the request callbacks change this list and
     * then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private ArrayList<ColumnListInfo> mList = new ArrayList<>();
    /**
     * Set in onCreate before the first requestData, because the add and load callbacks are built
     * with it.
     */
    private Activity mContext;//上下文
    /**
     * Page counter, starting at 1; add and edit reset it to 1 before reloading, and requestData
     * steps it back by one when a later page comes back empty or refused.
     */
    private int mPage = 1;//页数
    /**
     * Read from the "merchantId" extra, defaulting to 0 when absent; sent with every add and built
     * into the load URL.
     */
    private int mMerchantId;//当前商家Id
    /**
     * Only the value 1 makes a row tap select it; 0, which is also the value when the extra is
     * missing, leaves taps without effect.
     */
    private int mIsMenu;//是否能点击item

    //rv监听事件
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In pick mode the activity works as a chooser: it returns the tapped column to the
            // caller and closes.
            if (mIsMenu == 1) {
                ColumnListInfo columnListInfo = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("column", columnListInfo.getColumnName());
                intent.putExtra("columnId", columnListInfo.getId());
                // Result code 400 carries the "column" and "columnId" extras; add, edit and delete
                // use 800 and attach no data.
                setResult(400, intent);
                finish();
            }
        }
    };
    //rv适配器
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<ColumnListInfo, BaseViewHolder>(R.layout.item_column_manage) {
        @Override
        protected void convert(BaseViewHolder helper, ColumnListInfo item) {
            helper.setText(R.id.lanmuManage_item_tv, item.getColumnName());
        }
    };
    //按钮点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_columnManage_back_iv://返回按钮
                    finish();
                    break;
                case R.id.activity_columnManage_add_LL://增加按钮
                    // The id argument is only read when editing, so -1 is passed here and never
                    // sent.
                    showDialogAdd(true, -1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_manage);
        // Read before initView and requestData, because the load URL is built from it.
        mMerchantId = getIntent().getIntExtra("merchantId", 0);

        initBase(this);
        // Must follow setContentView, since the binding looks the views up in the window's decor
        // view, and must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        mContext = this;//上下文
        initView();//控件 点击事件
        requestData(mPage, true);//数据
    }


    /**
     * 控件 点击事件
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras mIsMenu keeps its default of 0, so selection stays off.
            mIsMenu = bundle.getInt("isMenu");//0不能点击；1可以点击；
        }
        //监听事件
        activity_columnManage_add_LL.setOnClickListener(mOnClickListener);//增加按钮
        activity_columnManage_back_iv.setOnClickListener(mOnClickListener);
        //适配器
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);//监听事件
        //baseRecyclerview
        activity_columnManage_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        activity_columnManage_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));//边距
        //滑动菜单
        activity_columnManage_rv.setSwipeMenuCreator(swipeMenuCreator);//设置侧滑菜单
        activity_columnManage_rv.setOnItemMenuClickListener(mMenuItemClickListener);//设置侧滑点击监听
        activity_columnManage_rv.setAdapter(mQuickAdapter);
        activity_columnManage_rv.setNestedScrollingEnabled(false);//禁用嵌套滑动
    }

    //侧滑菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu swipeMenu, int position) {
            // Both buttons share this width and take the full row height through MATCH_PARENT.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_50);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            SwipeMenuItem editItem = new SwipeMenuItem(ColumnManageActivity.this)
                    .setBackground(R.color.list_itease_secondary_color)
                    .setText(getResources().getString(R.string.txt_21))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Added first, so it gets menu position 0, which the menu listener treats as edit.
            swipeMenu.addMenuItem(editItem); // 添加一个按钮到右侧侧菜单。

            SwipeMenuItem deleteItem = new SwipeMenuItem(ColumnManageActivity.this)// 各种文字和图标属性设置。// 设置背景。
                    .setBackground(R.color.holo_red_light)
                    .setText(getResources().getString(R.string.txt_22))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Added second, so it gets position 1, which the menu listener treats as delete.
            swipeMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单。

        }
    };


    /**
     * 侧滑菜单监听
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the swiped row first so the menu does not stay open over a row that is about
            // to change or vanish.
            menuBridge.closeMenu();
            int menuPosition = menuBridge.getPosition();// 左侧、右侧菜单Position。
            // The id is read before the row is removed, because after mList.remove the position
            // points at the next column or past the end.
            int id = mList.get(position).getId();
            switch (menuPosition) {
                case 0: {// 编辑
                    showDialogAdd(false, id);
                    break;
                }
                case 1: {//删除
                    // The row disappears at once, before the server answers. If the server refuses
                    // the delete, the list is reloaded so the row comes back.
                    mList.remove(position);
                    mQuickAdapter.notifyDataSetChanged();
                    requestDelete(id);
                    break;
                }
            }
            // Null-checked because the view can be cleared by unbinding; this ends any
            // pull-to-refresh or load-more animation still running.
            if (activity_columnManage_srl != null) {
                if (activity_columnManage_srl.getState() == RefreshState.Refreshing) {
                    activity_columnManage_srl.finishRefresh();
                } else if (activity_columnManage_srl.getState() == RefreshState.Loading) {
                    activity_columnManage_srl.finishLoadMore();
                }
            }
        }
    };


    /**
     * 增加、编辑栏目
     *
     * @param isAdd
     */
    private void showDialogAdd(boolean isAdd, final int id) {
        final AlertDialog customizeDialog = new AlertDialog.Builder(ColumnManageActivity.this).create();
        // Not cancelable, so back presses and outside taps do nothing; the dialog closes only
        // through the cancel button or after a request succeeds.
        customizeDialog.setCancelable(false);
        View dialogView = LayoutInflater.from(ColumnManageActivity.this).inflate(R.layout.dialog_add_lanmu, null);
        customizeDialog.setView(dialogView);
        final EditText addColumn_et = dialogView.findViewById(R.id.addColumn_et);//栏目名称
        //关闭按钮
        dialogView.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customizeDialog.dismiss();
            }
        });
        //确认按钮
        dialogView.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//1、增加栏目  2、编辑栏目
                String columnName = addColumn_et.getText().toString().trim();//栏目名称
                // A name that is empty after trimming, such as "   ", is ignored and the dialog
                // stays open.
                if (columnName.equals("")) return;
                if (isAdd) {
                    requestAddColumn(columnName, customizeDialog);
                } else {
                    requestEdit(columnName, id, customizeDialog);
                }
            }
        });
        customizeDialog.show();
    }

    /**
     * 增加栏目
     *
     * @param columnName
     * @param customizeDialog
     */
    private void requestAddColumn(String columnName, final AlertDialog customizeDialog) {
        // Posts the new name with the merchant id; the dialog is passed in so it closes only after
        // the server accepts the name.
        OkGo.<String>post("https://www.app.example/column/addColumn")
                .params("columnName", columnName)
                .params("merchantId", mMerchantId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The body is decoded twice, once for the log and once for parsing, so
                        // both see the same decrypted text.
                        if (response.code() == 200) {
                            Log.e("addColumn", Base64Encrypt.decrypt(response.body()));
                            Type type = new TypeToken<BaseResponseModel<Object>>() {
                            }.getType();
                            BaseResponseModel<Object> data = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            // A business code of 0 means success: the list reloads from page 1 and
                            // the dialog closes; any other code shows the txt_20 toast and leaves
                            // the dialog open with the typed name.
                            if (data.getCode() == 0) {
                                mPage = 1;
                                requestData(mPage, true);
                                customizeDialog.dismiss();
                                setResult(800);
                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.txt_20));
                            }
                        }
                    }
                });
    }

    /**
     * 栏目 - 请求数据
     */
    private void requestData(final int page, boolean isRefresh) {
        // The URL carries only the merchant id; the page value does not change the request and
        // only decides how the reply is merged into mList.
        OkGo.<String>get("https://www.app.example/column/getMerchantColumn/" + mMerchantId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            Log.e("onSuccessMy", Base64Encrypt.decrypt(response.body()));
                            // Stops the refresh or load-more indicator once an HTTP 200 reply
                            // arrives, before the body is parsed.
                            if (activity_columnManage_srl != null) {
                                if (activity_columnManage_srl.getState() == RefreshState.Refreshing) {
                                    activity_columnManage_srl.finishRefresh();
                                } else if (activity_columnManage_srl.getState() == RefreshState.Loading) {
                                    activity_columnManage_srl.finishLoadMore();
                                }
                            }
                            Type type = new TypeToken<BaseResponseModel<ArrayList<ColumnListInfo>>>() {
                            }.getType();
                            BaseResponseModel<ArrayList<ColumnListInfo>> data = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            // Taken before the code check; size() is only called when the code is
                            // 0.
                            ArrayList<ColumnListInfo> list = data.getData();
                            if (data.getCode() == 0) {
                                // An empty reply on page 1 clears the list and shows the no-column
                                // empty view; on a later page it keeps the rows already shown.
                                if (list.size() == 0) {
                                    if (page == 1) {
                                        mList.clear();
                                        View view = getLayoutInflater().inflate(R.layout.emptyview_nocolumn, null, false);
                                        mQuickAdapter.setEmptyView(view);
                                        mQuickAdapter.notifyDataSetChanged();
                                    }
                                    // Rolls the counter back so the next load asks for the same
                                    // page again; for example, an empty page 3 leaves mPage at 2.
                                    if (page != 1) mPage = page - 1;
                                } else {
                                    // Page 1 replaces the list, so a reload after add or edit does
                                    // not duplicate rows; later pages append.
                                    if (page == 1) mList.clear();
                                    mList.addAll(list);
                                    mQuickAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A refused load on page 1 keeps the current rows and mPage at 1;
                                // on a later page it rolls mPage back the same way as an empty
                                // reply.
                                if (page != 1) mPage = page - 1;
                            }
                        }
                    }
                });
    }

    /**
     * 编辑栏目
     *
     * @param columnName
     * @param id
     */
    private void requestEdit(String columnName, final int id, final AlertDialog customizeDialog) {
        // Sends the new name with the column id, not the merchant id; the dialog stays open until
        // the server accepts the change.
        OkGo.<String>post("https://www.app.example/column/update")
                .params("columnName", columnName)
                .params("id", id)
                .execute(new StringDialogCallback(ColumnManageActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            Log.e("updateColumn", Base64Encrypt.decrypt(response.body()));
                            Type type = new TypeToken<BaseResponseModel<Object>>() {
                            }.getType();
                            BaseResponseModel<Object> data = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            // On success page 1 is reloaded so the renamed column appears, and the
                            // dialog is dismissed after the result is set.
                            if (data.getCode() == 0) {
                                mPage = 1;
                                requestData(mPage, true);
                                setResult(800);
                                customizeDialog.dismiss();
                            } else {
                                // Unlike the add path, the toast shows the server's own message.
                                ToastUtils.showShort(data.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 删除栏目
     *
     * @param id
     */
    private void requestDelete(int id) {
        // The row has already been removed from mList by the menu listener, so this callback only
        // has to confirm or undo that.
        OkGo.<String>get("https://www.app.example/column/deleteColumn/" + id)
                .execute(new StringDialogCallback(ColumnManageActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            Log.e("deleteColumn", Base64Encrypt.decrypt(response.body()));
                            Type type = new TypeToken<BaseResponseModel<Object>>() {
                            }.getType();
                            BaseResponseModel<Object> data = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            // On success nothing reloads, because the local list already matches
                            // the server.
                            if (data.getCode() == 0) {
                                setResult(800);
                            } else {
                                ToastUtils.showShort(data.getMsg());
                                // The failure path reloads page 1, and so does a reply that is not
                                // HTTP 200.
                                mPage = 1;
                                requestData(mPage, true);
                            }
                        } else {
                            mPage = 1;
                            requestData(mPage, true);
                        }
                    }
                });
    }
}
