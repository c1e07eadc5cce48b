/*
 * Add-or-edit screen for one merchant menu item: the "add_shop" extra selects edit mode (value 2,
 * fields prefilled from intent extras) or add mode (any other value). A column picker (request
 * 400) and an image picker both report back through onActivityResult, updating mColumnId and
 * mCoverPath. Save runs verify and then requestSave, which posts the form to the add or update
 * endpoint, decodes the reply with Base64Encrypt and finishes with result 500 for an edit or 600
 * for an add. Delete asks for confirmation, then requestDeleteMenu finishes with result 700.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.InputFilterPoint;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * @describe 商品编辑
 */


public class MenuEditActivity extends BaseActivity {

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate and are null until that
     * call has run.
     */
    @BindView(R.id.et_prodct_name)
    EditText et_prodct_name;
    @BindView(R.id.et_prodct_price)
    EditText et_prodct_price;
    @BindView(R.id.et_prodct_stock)
    EditText et_prodct_stock;
    @BindView(R.id.tv_column_affiliation)
    TextView tv_column_affiliation;
    @BindView(R.id.menuEdit_ClassID_rl)
    RelativeLayout menuEdit_ClassID_rl;
    @BindView(R.id.menu_explain_et)
    EditText menu_explain_et;
    @BindView(R.id.pictureEdit_iv)
    ImageView pictureEdit_iv;
    @BindView(R.id.saveEdit_rl)
    RelativeLayout saveEdit_rl;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.deleteMenu_tv)
    TextView deleteMenu_tv;
    @BindView(R.id.menuEdit_hint_tv)
    TextView tv_num;

    // 2: editing an existing item, otherwise adding a new one
    private int mAddShop;
    /**
     * mColumnId is sent as "columnId" and comes from the intent in edit mode or from the column
     * picker; mId is the server id used by update and delete; mAdapterPosition is only echoed back
     * to the caller in the edit result.
     */
    private int mColumnId, mId, mAdapterPosition;
    /**
     * An empty mCoverPath means no new picture was picked; verify, requestSave and the edit result
     * all test it with equals(""). mImgUrl is only set and displayed in edit mode.
     */
    private String mCoverPath = "", mImgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuedit);
        initBase(this);
        // Binding must follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);
        // With no extra the default 1 selects add mode.
        mAddShop = getIntent().getIntExtra("add_shop", 1);
        et_prodct_price.setFilters(new InputFilter[]{new InputFilterPoint().setDigits(2)});
        if (mAddShop == 2) {
            deleteMenu_tv.setVisibility(View.VISIBLE);
            title_tv.setText(getResources().getString(R.string.txt_120));
            Intent intent=getIntent();
            String title=intent.getStringExtra("title");
            String group=intent.getStringExtra("group");
            double price=intent.getDoubleExtra("price",0.0);
            int stock=intent.getIntExtra("stock",0);
            String content=intent.getStringExtra("content");
            mColumnId = intent.getIntExtra("columnId", 0);
            mImgUrl = intent.getStringExtra("imgUrl");
            mId = intent.getIntExtra("id", 0);
            mAdapterPosition = intent.getIntExtra("adapterPosition", 0);
            Glide.with(this).load(mImgUrl).placeholder(R.mipmap.icon_base_add).error(R.mipmap.icon_base_add).into(pictureEdit_iv);
            et_prodct_name.setText(title);
            // The double is turned into text, so 12 becomes "12.0"; TextView.setText also runs it
            // through the price filter installed just above.
            et_prodct_price.setText(price + "");
            et_prodct_stock.setText(stock + "");
            tv_column_affiliation.setText(group + "");
            menu_explain_et.setText(content);
            // The counter is set by hand here because the text watcher is only attached later in
            // iniView and does not see this setText.
            tv_num.setText(menu_explain_et.getText().toString().length() + "/50");
        } else {
            deleteMenu_tv.setVisibility(View.INVISIBLE);
            title_tv.setText(getResources().getString(R.string.Add_new_commodity));
        }
        iniView();

    }

    /**
     * One listener serves five views, told apart by id; iniView registers it.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.menuEdit_ClassID_rl:  //所属栏
                // Request code 400 must match the check in onActivityResult, which also expects
                // result code 400. merchantId is forwarded from this screen's own intent, default
                // 0.
                Intent intent = new Intent(this, ColumnManageActivity.class);
                intent.putExtra("isMenu", 1);
                intent.putExtra("merchantId", getIntent().getIntExtra("merchantId", 0));
                startActivityForResult(intent, 400);
                break;
            case R.id.pictureEdit_iv:  //添加图片
                // The picker allows one image and returns under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_Sina_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .isAndroidQTransform(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.saveEdit_rl: //保存
                // The network call is made only when every field check passes.
                if (verify()) {
                    requestSave();
                }
                break;

            case R.id.back_iv: //返回
                finish();
                break;
            case R.id.deleteMenu_tv: //删除菜品
                showDeleteDialog();
                break;
        }
    };


    /**
     * 初始化控件
     */
    private void iniView() {
        pictureEdit_iv.setOnClickListener(mOnClickListener);
        menuEdit_ClassID_rl.setOnClickListener(mOnClickListener);
        saveEdit_rl.setOnClickListener(mOnClickListener);
        back_iv.setOnClickListener(mOnClickListener);
        deleteMenu_tv.setOnClickListener(mOnClickListener);
        // Each edit of the description rewrites the counter as length plus "/50"; for example 12
        // characters shows "12/50".
        menu_explain_et.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                tv_num.setText(s.length() + "/50");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The column is taken only when both request and result codes are 400, and its name and id
        // come from the returned extras.
        if (requestCode == 400 && resultCode == 400) {
            String column = data.getExtras().getString("column");
            mColumnId = data.getExtras().getInt("columnId");
            tv_column_affiliation.setText(column);
        }
        // For the picker, an empty selection returns early and keeps the previous cover path and
        // image.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            LocalMedia media = selectList.get(0);
            // The path comes from Utils.pickedPath; a null result is stored as "" below so that
            // the empty-string checks still mean nothing was picked.
            String path = Utils.pickedPath(media);
            Log.e("picturePath", path + "");
            Glide.with(this).load(path).placeholder(R.mipmap.icon_base_add).error(R.mipmap.icon_base_add).into(pictureEdit_iv);
            mCoverPath = path != null ? path : "";
        }
    }

    /**
     * 保存
     */
    private void requestSave() {
        PostRequest<String> request;
        // Add mode posts to the add endpoint with status 0; edit mode posts to the update endpoint
        // with the item id.
        if (mAddShop != 2) { //新添加
            request = (PostRequest<String>) OkGo.<String>post("https://www.shop.example/menu/addMenu").params("status", 0);
        } else {
            request = (PostRequest<String>) OkGo.<String>post("https://www.shop.example/menu/updateMenu").params("id", mId);
        }
        // The file part is attached only after a new picture was picked; in add mode verify has
        // already made this mandatory.
        if (!mCoverPath.equals("")) { //图片
            request.params("file", new File(mCoverPath));
        }
        String menuName=et_prodct_name.getText().toString().trim();
        String price=et_prodct_price.getText().toString().trim();
        String stock=et_prodct_stock.getText().toString().trim();
        String remark=menu_explain_et.getText().toString().trim();
        request.params("menuName", menuName) //商品名称
                .params("columnId", mColumnId) //商品所属栏目
                .params("price", price) //商品价格
                .params("stock", stock) //商品库存
                .params("remark", remark) //商品说明
                .execute(new StringDialogCallback(this,true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.d("menunew", "onSuccess: "+Base64Encrypt.decrypt(response.body()));
                        // A non-200 HTTP status returns without a toast or a result.
                        if(response.code() != 200) {
                            return;
                        }
                        // The body is decoded with Base64Encrypt.decrypt and parsed as
                        // BaseResponseModel; code 0 means success, and any other code shows the
                        // server message and keeps the screen open.
                        Type type=new TypeToken<BaseResponseModel<Object>>(){}.getType();
                        BaseResponseModel model=new Gson().fromJson(Base64Encrypt.decrypt(response.body()),type);
                        if (model.getCode() == 0) {
                            // Edit mode returns the saved values so the caller can update the row
                            // at mAdapterPosition; price and stock go back as the trimmed strings,
                            // and imgUrl is the local picked path, included only when one was
                            // picked.
                            if (mAddShop == 2) {
                                Intent intent=new Intent();
                                intent.putExtra("title",menuName);
                                intent.putExtra("columnId",mColumnId);
                                intent.putExtra("price",price);
                                intent.putExtra("stock",stock);
                                intent.putExtra("content",remark);
                                intent.putExtra("group",tv_column_affiliation.getText().toString());
                                intent.putExtra("adapterPosition",mAdapterPosition);
                                if (!mCoverPath.equals("")) {
                                    intent.putExtra("imgUrl",mCoverPath);
                                }
                                setResult(500, intent); //更新成功
                                ToastUtils.showShort(getResources().getString(R.string.txt_39));
                                finish();
                            } else {
                                // Add mode returns result 600 with no data.
                                setResult(600);
                                ToastUtils.showShort(getResources().getString(R.string.txt_126));
                                finish();
                            }
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除商品
     */
    private void requestDeleteMenu() {
        // The item id is appended to the delete path and sent as a GET request.
        OkGo.<String>get("https://www.shop.example/menu/delete/" + mId).execute(new StringDialogCallback(this,true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if(response.code() != 200) {
                    return;
                }
                Log.e("deleteMenu",Base64Encrypt.decrypt(response.body()));
                Type type=new TypeToken<BaseResponseModel<Object>>(){}.getType();
                BaseResponseModel model=new Gson().fromJson(Base64Encrypt.decrypt(response.body()),type);
                // On code 0 the screen finishes with result 700; otherwise the server message is
                // shown and the screen stays.
                if (model.getCode()==0){
                    setResult(700);
                    finish();
                }else{
                    ToastUtils.showShort(model.getMsg());
                }
            }
        });
    }

    /**
     * The dialog reuses the dialog_clear_cache layout with its second text hidden, and it cannot
     * be cancelled, so only its two buttons close it. Confirm dismisses it before the delete
     * request starts.
     */
    private void showDeleteDialog() {
        final AlertDialog customizeDialog = new AlertDialog.Builder(this).create();
        customizeDialog.setCancelable(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache, null);
        TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.txt_114));
        TextView dialog_session = dialogView.findViewById(R.id.dialog_session);
        dialog_session.setVisibility(View.GONE);
        dialogView.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> customizeDialog.dismiss());
        dialogView.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v -> {
            customizeDialog.dismiss();
            requestDeleteMenu();
        });
        customizeDialog.setView(dialogView);
        customizeDialog.show();
    }

    /**
     * 校验数据
     *
     * @return
     */
    private boolean verify() {
        // Fields are checked in this order: name, price, stock, column, image. The first empty one
        // shows its toast and returns false.
        if (et_prodct_name.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_121));
            return false;
        }
        if (et_prodct_price.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_122));
            return false;
        }
        if (et_prodct_stock.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_124));
            return false;
        }
        if (tv_column_affiliation.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_123));
            return false;
        }
        // The image is required only in add mode, since an edited item keeps its existing picture
        // when none is picked.
        if (mAddShop != 2 && mCoverPath.equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_125));
            return false;
        }
        return true;
    }
}
