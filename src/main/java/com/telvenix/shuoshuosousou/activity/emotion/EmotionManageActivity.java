/*
 * Shows the user's emotion statistics for a day, week, month or year as a list of segments whose
 * heights follow their counts. onCreate binds views, builds the adapter in initView and loads the
 * day range. Choosing an option in the type popup sets type, updates the label and reloads; the
 * share sheet shares a web page for the current type. type is the range last requested and
 * shownType the range whose data is on screen. restoreType moves type and the label back after a
 * failed request, keeping both in step with the list.
 */
package com.telvenix.shuoshuosousou.activity.emotion;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.EmotionManageAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.EmotionManageBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velratix.ryim.utils.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 情感管理
 */
public class EmotionManageActivity extends BaseTitleActivity {


    /**
     * A new share dialog is built on each showShareDialog call.
     */
    private CommonDialog dialog;
    /**
     * Kept so the option listeners can dismiss the popup; replaced every time showTypePop runs.
     */
    CustomPopWindow typePopupWindow;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_type)
    TextView tvType;

    /**
     * Shared with the adapter; it is cleared and refilled in place, so the adapter keeps seeing
     * this same instance.
     */
    private List<EmotionManageBean> list = new ArrayList<>();
    private EmotionManageAdapter adapter;
    private EmotionManageActivity mContext;
    /**
     * Sent as the "type" request parameter, and changed by an option click before its response
     * arrives.
     */
    private int type = 1;// 1 日 2 周 3 月 4 年
    /**
     * Updated only after a response with HTTP 200 and code 0, so it always names the range whose
     * data is displayed.
     */
    private int shownType = 1;
    /**
     * Pixel height available to the segments, computed once in initView.
     */
    private int height;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_manage);
        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.emotion_manage_chat));
        ButterKnife.bind(mContext);
        initView();
        requestEmotionList();
    }

    private void initView() {

        // Example: a 2000px screen, a 60px status bar and 83dp at 3x density (249px) give 1691px.
        height = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(this) - SizeUtils.dp2px(83);

        // The adapter starts with type 1; setType keeps it in step after each successful load.
        adapter = new EmotionManageAdapter(list, height, type);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_emotion);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Flips the tapped segment's open flag and redraws the list; position indexes list
                // directly because the adapter shows this same list.
                list.get(position).setOpen(!list.get(position).isOpen());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tv_share, R.id.tv_select_type})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.tv_select_type:
                showTypePop();
                break;
        }
    }

    private void showTypePop() {
        //创建并显示popWindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_community_manage_type, null, false);
        // A fresh content view is inflated per popup, so the highlight and listeners are set on it
        // each time.
        handleLogic(contentView);
        typePopupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(SizeUtils.dp2px(100), ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableOutsideTouchableDissmiss(true)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAsDropDown(tvType, 20, -5);
    }

    private void handleLogic(View contentView) {

        TextView tvDay = contentView.findViewById(R.id.tv_day);
        TextView tvWeek = contentView.findViewById(R.id.tv_week);
        TextView tvMonth = contentView.findViewById(R.id.tv_month);
        TextView tvYear = contentView.findViewById(R.id.tv_year);

        // Only the current type is colored orange; the other options keep their layout color.
        switch (type) {
            case 1:
                tvDay.setTextColor(getResources().getColor(R.color.mainColor_orange));
                break;
            case 2:
                tvWeek.setTextColor(getResources().getColor(R.color.mainColor_orange));
                break;
            case 3:
                tvMonth.setTextColor(getResources().getColor(R.color.mainColor_orange));
                break;
            case 4:
                tvYear.setTextColor(getResources().getColor(R.color.mainColor_orange));
                break;
        }

        // Each option sets the label, closes the popup if it is showing, stores the new type and
        // reloads. The label changes before the response arrives, and restoreType puts it back if
        // loading fails.
        tvDay.setOnClickListener(view -> {
            tvType.setText(R.string.Today);
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            type = 1;
            requestEmotionList();
        });
        tvWeek.setOnClickListener(view -> {
            tvType.setText(R.string.This_Week);
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            type = 2;
            requestEmotionList();
        });
        tvMonth.setOnClickListener(view -> {
            tvType.setText(R.string.This_Month);
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            type = 3;
            requestEmotionList();
        });
        tvYear.setOnClickListener(view -> {
            tvType.setText(R.string.This_Year);
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            type = 4;
            requestEmotionList();
        });

    }

    private void requestEmotionList() {

        // Only the type is posted; the response body is decoded with Base64Encrypt.decrypt before
        // Gson parses it.
        PostRequest<String> postRequest = OkGo.<String>post("https://www.sample-app.example/emotionRecord/statistics")
                .params("type", type);
        postRequest.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A non-200 response leaves the list untouched and undoes the range selection.
                if (response.code() != 200) {
                    restoreType();
                    return;
                }
                String json = Base64Encrypt.decrypt(response.body());
                Log.e("contentVoiceSearch", json);
                Type listType = new TypeToken<BaseResponseModel<List<EmotionManageBean>>>() {
                }.getType();
                BaseResponseModel<List<EmotionManageBean>> data = new Gson().fromJson(json, listType);
                // Code 0 means success; any other code restores the type and shows the server's
                // message.
                if (data.getCode() == 0) {
                    ArrayList<EmotionManageBean> list1 = (ArrayList<EmotionManageBean>) data.getData();
                    list.clear();
                    list.addAll(list1);

                    // count starts at the available height. Each segment with at least one detail
                    // entry gives up 20dp here, and that 20dp is added back to its own height
                    // below.
                    int count = height;
                    //每个有数据的分段扣除20dp
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).getDetailList().size() > 0) {
                            count = count - SizeUtils.dp2px(20);
                        }
                    }
                    //计算总数
                    int totalCount = 0;
                    // totalCount is the sum of every detail count across every segment.
                    for (int i = 0; i < list1.size(); i++) {
                        for (int j = 0; j < list1.get(i).getDetailList().size(); j++) {
                            totalCount = totalCount + list1.get(i).getDetailList().get(j).getCount();
                        }
                    }
                    //每段UI的大小根据索引占据比重除以总数。
                    for (int i = 0; i < list1.size(); i++) {
                        int total = 0;
                        for (int j = 0; j < list1.get(i).getDetailList().size(); j++) {
                            total = total + list1.get(i).getDetailList().get(j).getCount();
                        }
                        // Segments whose total is zero are skipped and get no height set here.
                        // When all counts are non-negative, total > 0 implies totalCount > 0, so
                        // the division never divides by zero.
                        if (total > 0) {
                            // Example: count 1000px, totalCount 50 and a segment total of 10 give
                            // 1000*10/50 = 200px, plus 20dp (60px at 3x) for 260px. The integer
                            // division rounds down.
                            int height2 = (count * total / totalCount) + SizeUtils.dp2px(20);
                            list.get(i).setHeight(height2);
                        }
                    }

                    // shownType changes only here, after the list has been filled, so a failed
                    // request leaves the display and shownType matching.
                    adapter.setType(type);
                    shownType = type;
                    adapter.notifyDataSetChanged();

                } else {
                    restoreType();
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                restoreType();
                ToastUtils.showShort(response.body());
            }
        });
    }

    private void restoreType() {
        // There is nothing to undo when the failed request was for the range already shown, such
        // as the initial day load.
        if (type == shownType) {
            return;
        }
        type = shownType;
        // The label is reset because the option listener had already switched it to the range that
        // failed to load.
        switch (type) {
            case 1:
                tvType.setText(R.string.Today);
                break;
            case 2:
                tvType.setText(R.string.This_Week);
                break;
            case 3:
                tvType.setText(R.string.This_Month);
                break;
            case 4:
                tvType.setText(R.string.This_Year);
                break;
        }
    }

    private void requestEmotionChatList(int type) {

    }


    // 分享
    private void showShareDialog() {
        // Inflates a new share sheet each time and hides its report option.
        View mView;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_community, null, false);
        dialog = new CommonDialog(mContext, R.style.BottomDialog, mView);
        //微信、朋友圈
        TextView tvWx = mView.findViewById(R.id.tv_wx);
        //qq、微博
        TextView tvQq = mView.findViewById(R.id.tv_qq);
        TextView tvPyq = mView.findViewById(R.id.tv_pyq);
        TextView tvWb = mView.findViewById(R.id.tv_wb);
        TextView tvReport = mView.findViewById(R.id.tv_report);
        TextView tvCancel = mView.findViewById(R.id.tv_cancel);
        tvReport.setVisibility(View.GONE);

        // The shared page carries the stored user id and the current type, which matches the
        // displayed range unless a range change is still loading.
        String url = "https://h5.sample-app.example/#/mood?id=" + SPUtils.getInstance().getInt("userid") + "&type=" + type;

        // Every share option sends the same URL and title and then closes the dialog; WeChat uses
        // a different description and logo from the others.
        tvWx.setOnClickListener(view -> {
            ShareUtils.shareWeb(this, url, getString(R.string.emotion_manage_chart), "来自说点",
                    "", R.drawable.ic_right_logo, SHARE_MEDIA.WEIXIN);
            dialog.dismiss();
        });
        tvQq.setOnClickListener(view -> {
            ShareUtils.shareWeb(this, url, getString(R.string.emotion_manage_chart), getResources().getString(R.string.txt_241),
                    "", R.mipmap.ic_logo, SHARE_MEDIA.QQ);
            dialog.dismiss();
        });
        tvPyq.setOnClickListener(view -> {
            ShareUtils.shareWeb(this, url, getString(R.string.emotion_manage_chart), getResources().getString(R.string.txt_241),
                    "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE);

            dialog.dismiss();
        });
        tvWb.setOnClickListener(view -> {
            ShareUtils.shareWeb(this, url, getString(R.string.emotion_manage_chart), getResources().getString(R.string.txt_241),
                    "", R.mipmap.ic_logo, SHARE_MEDIA.SINA);
            dialog.dismiss();
        });
        // Cancel only closes the sheet.
        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();

    }

}
