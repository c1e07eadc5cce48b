/*
 * Prepares a live broadcast for the marker id passed in the intent. On creation it starts three
 * things: a profile request that labels the screen with the user's nickname, a goods-list request
 * that fills goodsBeanList, and a camera preview on the surface view. Both buttons go through
 * onClick. Add goods opens a bottom popup whose adapter works on the same goodsBeanList, so
 * selections toggled there stay in the beans. Start broadcast sends the ids of the selected goods
 * and, if the server allows it, opens LiveActivity with the returned push URL. Every response body
 * is decrypted with Base64Encrypt before Gson parses it.
 */
package com.telvenix.shuoshuosousou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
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
import com.telvenix.shuoshuosousou.activity.live.LiveActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.adapter.AddGoodsAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.GoodsBean;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.NetUtil;
import com.telvenix.shuoshuosousou.widget.cameraview.CameraSurfaceHolder;
import com.velratix.ryim.bean.StartLiveInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StartLiveActivity extends BaseTitleActivity implements View.OnClickListener{
    @BindView(R.id.main_sf_camera)
    SurfaceView mainSfCamera;
    @BindView(R.id.add_goods)
    TextView addGoods;
    @BindView(R.id.tv_start_live)
    TextView mtv_start_live;
    @BindView(R.id.tv_live_name)
    TextView tv_live_name;
    private CustomPopWindow goodsPopupWindow;
    private PopupWindow mPopupWindow;
    /**
     * Filled once by requestGoodsList and shared by reference with each popup adapter and the
     * start request, so an item's isSelect flag survives closing and reopening the popup.
     */
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    /**
     * Defaults to 0 when the intent has no "markerId" extra; it is used in the goods-list URL and
     * in both the path and the parameters of the start request.
     */
    private int mMarkerId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live);
        setTitleName(this,getResources().getString(R.string.Webcast_title));
        ButterKnife.bind(this);
        addGoods.setOnClickListener(this);
        mtv_start_live.setOnClickListener(this);
        // Must be read before requestGoodsList runs, because that request builds its URL from
        // mMarkerId.
        mMarkerId = getIntent().getIntExtra("markerId",0);
        requestPersonal();
        //获取申请到的商品列表
        requestGoodsList();

        CameraSurfaceHolder cameraSurfaceHolder = new CameraSurfaceHolder();
        cameraSurfaceHolder.setCameraSurfaceHolder(this,mainSfCamera);
    }



    private void requestPersonal() {
        OkGo.<String>get("https://www.app-backend.example/user/detail").execute(new StringDialogCallback(this,true){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Any HTTP status other than 200 is dropped without feedback, and the label keeps
                // its layout text.
                if (response.code() != 200) return;
                Log.e("gerenxinxi", "profile response received");
                Type type = new TypeToken<BaseResponseModel<PersonalInfo>>() {}.getType();
                String decryptStr = Base64Encrypt.decrypt(response.body());
                BaseResponseModel<PersonalInfo> responseModel = new Gson().fromJson(decryptStr, type);
                // Only a business code of 0 sets the label, which is the nickname followed by the
                // broadcast suffix string.
                if (responseModel.getCode() == 0) {
                    String userName = responseModel.getData().getNickName();
                    tv_live_name.setText(userName+getResources().getString(R.string.s_webcast));
                }
            }
        });
    }

    /**
     * Builds a full-screen popup with three actions: the member action closes it and opens
     * VipDetailsActivity, and the other two only close it. mPopupWindow is assigned after the
     * listeners are attached, but those listeners can only run once the window is shown, and by
     * then the field is set.
     */
    private void showVerifiedMember() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_checkpermission_a, null, false);
        TextView tv_send_exclusive = contentView.findViewById(R.id.tv_send_exclusive);
        TextView tv_boarduser = contentView.findViewById(R.id.tv_boarduser);
        ImageView iv_back = contentView.findViewById(R.id.iv_back);
        tv_boarduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                startActivity(new Intent(StartLiveActivity.this, VipDetailsActivity.class));
            }
        });
        tv_send_exclusive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Turning clipping off lets the window extend past the screen bounds, so the full-screen
        // popup can also cover the status bar area.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAsDropDown(contentView,0, 0);
    }

    /**
     * Each call inflates a new view and a new adapter, but both work on the same goodsBeanList, so
     * earlier selections appear again.
     */
    private void showGoodsPop(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_add_goods,null,false);
        handleLogic(contentView);

        // Height is two thirds of the screen, multiplied before the integer division; for example,
        // a 1920 px screen gives 1920 * 2 / 3 = 1280 px.
        goodsPopupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 2  / 3)
                .enableOutsideTouchableDissmiss(true)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View view){
        Button btn_ensure = view.findViewById(R.id.btn_ensure);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        //添加商品列表
        AddGoodsAdapter addGoodsAdapter = new AddGoodsAdapter(goodsBeanList);
        // The adapter only reports child clicks for registered ids, so without this registration
        // the toggle below never fires.
        addGoodsAdapter.addChildClickViewIds(R.id.btn_add);
        addGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.btn_add:
                        // Flips the selection of the tapped item and redraws the whole list;
                        // tapping twice returns the item to its original state.
                        goodsBeanList.get(position).setSelect(!goodsBeanList.get(position).isSelect());
                        addGoodsAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        recyclerView.setAdapter(addGoodsAdapter);
        btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming only closes the popup, because the selections are already stored
                    // on the beans.
                    goodsPopupWindow.dissmiss();
                }
            });
    }
        @Override
        public void onClick(View v) {
            // With no network, neither button does anything beyond the toast.
            if (!NetUtil.isNetwork()) {
                ToastUtils.showShort(getResources().getString(R.string.txt_6));
            } else {
                switch (v.getId()) {
                    case R.id.add_goods:
                        if (goodsBeanList == null || goodsBeanList.size() == 0){
                            ToastUtils.showShort(R.string.No_goods_available);
                        }else {
                            showGoodsPop();
                        }
                        break;
                    case R.id.tv_start_live:
                        // Every selected id is followed by a comma, so ids 3 and 7 give "3,7," and
                        // no selection gives "".
                        String menuIds = "";
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0;i<goodsBeanList.size();i++){
                            if (goodsBeanList.get(i).isSelect()){
                                builder.append(goodsBeanList.get(i).getId());
                                builder.append(",");
                            }
                        }
                        menuIds = builder.toString();
                        // The marker id is sent twice, in the URL path and as a form parameter.
                        PostRequest<String> request = OkGo.<String>post("https://www.app-backend.example/live/start/"+mMarkerId)
                                .params("markerId", mMarkerId);
                        request.params(
                                "menuIds", menuIds
                        ).execute(new StringDialogCallback(this,true) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                if (response.code()!=200) return;
                                Log.e("startLive", Base64Encrypt.decrypt(response.body()));
                                Type type = new TypeToken<BaseResponseModel<StartLiveInfo>>() {}.getType();
                                String decr = Base64Encrypt.decrypt(response.body());
                                BaseResponseModel<StartLiveInfo> responseModel = new Gson().fromJson(decr, type);
                                StartLiveInfo data = responseModel.getData();
                                // A response without data does nothing. A negative allowLive shows
                                // the server message. Zero or more opens LiveActivity with the
                                // marker id and the push URL.
                                if (data != null) {
                                    if (data.getAllowLive() < 0) {
                                        ToastUtils.showShort(responseModel.getMsg());
                                    } else {
                                        startActivity(new Intent(StartLiveActivity.this, LiveActivity.class).
                                                putExtra("markerId",mMarkerId).putExtra("url",responseModel.getData().getPushUrl()));
                                    }
                                }
                            }
                        });
                }
            }
        }

    /**
     * 获取申请到的商品列表
     */
    private void requestGoodsList() {
        OkGo.<String>get("https://www.app-backend.example/menu/getMenuList/"+mMarkerId).execute(new StringDialogCallback(this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) return;
                String url1 = response.body();
                String decryptStr = Base64Encrypt.decrypt(url1);
                Log.e("contentVoiceSearch", decryptStr);
                Type type = new TypeToken<BaseResponseModel<List<GoodsBean>>>() {}.getType();
                BaseResponseModel<List<GoodsBean>> responseModel = new Gson().fromJson(decryptStr, type);
                // On code 0 the server list is appended to goodsBeanList rather than replacing it,
                // so a repeated call would add duplicate entries.
                if (responseModel.getCode() == 0) {
                    ArrayList<GoodsBean> menuList = (ArrayList<GoodsBean>) responseModel.getData();
                    goodsBeanList.addAll(menuList);
                } else {
                    ToastUtils.showShort(responseModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the raw response body is shown as the toast text.
                ToastUtils.showShort(response.body());
            }
        });
    }
}
