/*
 * Shows a bottom-anchored dialog for reporting one piece of content, identified by the id and type
 * passed in. When the dialog is created it requests a list of reason strings, passes the response
 * body through Base64Encrypt.decrypt, and parses it with Gson. Only when the code is 0 does it
 * build the list, the "other" footer and the confirm button. The user either picks a row or opens
 * the footer's text box. The adapter's selected position and the visibility and text of et_other
 * are the shared state that decides what the confirm button posts as the reason.
 */
package com.telvenix.shuoshuosousou.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class ReportDialog extends Dialog {

    private Context context;
    private View view;
    private RecyclerView recyclerView;
    private ReportDialogAdapter mAdapter;
    private EditText et_other;
    /**
     * Sent unchanged as contentId and contentType with every submitted report.
     */
    private int id, type;
    public ReportDialog(@NonNull Context context, int id,int type) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.id = id;
        this.type = type;

        // Inflated once here so that onCreate and the asynchronous success callback both work on
        // the same view tree.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A minimum width far wider than any screen, together with the MATCH_PARENT window layout
        // below, makes the dialog fill the full width.
        view.setMinimumWidth(10000);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The list, footer and confirm listener exist only after the request succeeds; until then
        // the confirm button has no click handler.
        initData();
    }

    private void initData() {
        OkGo.<String>get("https://www.report-service.example/report/getReportText")
                .execute(new StringDialogCallback(context,true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("getReportInfo", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<ArrayList<String>>>() {}.getType();
                        BaseResponseModel<ArrayList<String>> r = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        Log.e("getMyAddress", (r.getData() == null ? 0 : r.getData().size()) + "");
                        // On a non-zero code nothing is built, so the dialog stays open with no
                        // list and an inert confirm button.
                        if (r.getCode() == 0) {
                            initView(view, r.getData());
                        }
                    }
                });
    }

    private void initView(View view, ArrayList<String> list) {
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        recyclerView = view.findViewById(R.id.recyclerview);

        // Null data is treated as an empty list, which gives the list a height of 0 and leaves
        // only the footer's slot.
        if (list == null) list = new ArrayList<>();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The height is capped at six 49dp rows (6 × 49 = 294): for example, 3 reasons give 147dp,
        // and 10 reasons give 294dp and scroll.
        if (list.size() > 6) {
            layoutParams.height = dp2px(294);
        } else {
            layoutParams.height = dp2px(49 * list.size());
        }
        recyclerView.setLayoutParams(layoutParams);

        mAdapter = new ReportDialogAdapter(list);
        // The footer must be created before any click handler runs, because setFooterView is where
        // et_other is assigned.
        mAdapter.addFooterView(setFooterView());
        recyclerView.setAdapter(mAdapter);

        // Picking a listed reason hides the text box and clears its text, so the confirm handler
        // sends the selected row.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mAdapter.setSelectPos(position);
            mAdapter.notifyDataSetChanged();
            et_other.setText("");
            et_other.setVisibility(View.GONE);
        });

        // Typed text takes precedence over a selected row; a row click empties the text box, so
        // both sources are never filled at once.
        tv_sure.setOnClickListener(v -> {
            String text = et_other.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                submit(text);
            } else if (mAdapter.getSelectPos() == -1){
                ToastUtils.showShort("请选择举报内容");
            } else {
                submit(mAdapter.getData().get(mAdapter.getSelectPos()));
            }
        });
    }

    /**
     * Inflates the footer and assigns et_other, which the row and confirm handlers then rely on.
     */
    private View setFooterView() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.other_issue, null, false);
        TextView tv_other = footerView.findViewById(R.id.tv_other);
        et_other = footerView.findViewById(R.id.et_other);

        tv_other.setOnClickListener(v -> {
            // Clearing the selection makes the typed text the only possible reason.
            mAdapter.setSelectPos(-1);
            mAdapter.notifyDataSetChanged();
            et_other.setVisibility(View.VISIBLE);
            // The last adapter position is the footer, so this brings the newly shown text box
            // into view.
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        });
        return footerView;
    }

    private void submit(String text) {
        OkGo.<String>post("https://www.report-service.example/report/add")
                .params("contentId", id)
                .params("contentType", type)
                .params("reason", text)
                .execute(new StringDialogCallback(context,true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("getReportInfo", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<String>>() {}.getType();
                        BaseResponseModel<String> r = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // Only on code 0 is the server message shown and the dialog closed; any
                        // other code leaves the dialog open with no feedback.
                        if (r.getCode() == 0) {
                            ToastUtils.showShort(r.getMsg());
                            ReportDialog.this.dismiss();
                        }
                    }
                });
    }


    /**
     * Converts dp to pixels by screen density, with +0.5 rounding to the nearest pixel: 294dp at
     * density 2.75 gives 808.5 + 0.5 = 809.
     */
    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Does nothing when the decor view has not been created yet, because peekDecorView then
     * returns null.
     */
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
