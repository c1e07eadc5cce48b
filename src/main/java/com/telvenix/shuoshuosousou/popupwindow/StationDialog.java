/*
 * Shows a bottom-anchored dialog that lists stations, with a search box that filters them by name
 * as the user types. mList keeps the full list. searchList is reused to hold each filtered result,
 * and whichever of the two lists is shown is handed to the adapter. Tapping an entry hides the
 * keyboard, reports the entry's id and name to the listener, and dismisses the dialog.
 */
package com.telvenix.shuoshuosousou.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.Objects;

public class StationDialog extends Dialog {

    private Context context;
    private View view;
    private RecyclerView recyclerView;
    private StationDialogAdapter mAdapter;
    /**
     * Reused on every search change rather than reallocated, so the adapter shows this same
     * instance while a query is active.
     */
    private ArrayList<MarkerListBean.DataBean> searchList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private ArrayList<MarkerListBean.DataBean> mList;

    public StationDialog(@NonNull Context context, ArrayList<MarkerListBean.DataBean> list, OnItemClickListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.mList = list;
        this.itemClickListener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_station, null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.setMinimumWidth(10000);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        initView(view);
    }

    private void initView(View view) {
        ClearEditText searchEt = view.findViewById(R.id.base_search_et);
        recyclerView = view.findViewById(R.id.recyclerview);

        // A null list is replaced with an empty one, so the empty view appears instead of the
        // adapter receiving null.
        if (mList == null) mList = new ArrayList<>();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Fixed at 240dp regardless of item count, so longer lists scroll inside the dialog.
        layoutParams.height = dp2px(240);
        recyclerView.setLayoutParams(layoutParams);

        mAdapter = new StationDialogAdapter(mList);
        recyclerView.setAdapter(mAdapter);

        // Shown whenever the adapter has no data, for example when a query matches no names.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null, false);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            hideKeyboard();
            // The item is read from adapter.getData() rather than mList, because the position
            // refers to the list currently shown, which may be filtered.
            MarkerListBean.DataBean dataBean  = (MarkerListBean.DataBean) adapter.getData().get(position);
            itemClickListener.onItemClick(dataBean.getId(), dataBean.getName());
            dismiss();
        });

        searchEt.addMyTextChangedListener(s -> {
            searchList.clear();
            // An empty query restores the full list.
            if (s.length() == 0) {
                mAdapter.setNewData(mList);
            } else {
                for (MarkerListBean.DataBean dataBean : mList) {
                    String name = dataBean.getName();
                    // Matching is a case-sensitive substring test, so "Ea" matches "East" but not
                    // "east"; entries with a null name never match.
                    if (name != null && name.contains(s)) {
                        searchList.add(dataBean);
                    }
                }
                mAdapter.setNewData(searchList);
            }
        });
    }

    /**
     * Guarded so that calling dismiss on a dialog that is not showing is a no-op.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Receives the chosen station's id and name just before the dialog dismisses itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int id, String name);
    }

    /**
     * 240dp at density 2.0 gives 480 + 0.5 = 480.5, which truncates to 480 pixels.
     */
    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void hideKeyboard() {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
