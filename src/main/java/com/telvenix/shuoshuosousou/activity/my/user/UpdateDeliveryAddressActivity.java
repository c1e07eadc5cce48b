/*
 * Lets the user edit or delete one saved delivery address that arrives as the AddressListBean
 * extra "addressData". onCreate binds the views, stores that bean and fills the form from it, then
 * wires the title bar's complete button. Tapping complete runs verify and, if every check passes,
 * posts the edited fields together with the bean's id. Tapping the region row rebuilds three
 * parallel lists from the bundled LocationJson.json and opens a three-column picker whose choice
 * fills the region text. A server reply with code 0 after an update or a delete sets result code 1
 * and closes the screen.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleCompleteActivity;
import com.telvenix.shuoshuosousou.bean.AddressListBean;
import com.telvenix.shuoshuosousou.bean.AddressSelector;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.GetJsonDataUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpdateDeliveryAddressActivity extends BaseTitleCompleteActivity {

    /**
     * The selected state of this image is the default-address flag; requestComplete sends it as
     * isDefault 1 or 0.
     */
    @BindView(R.id.activity_basicAddress_iv)
    ImageView activity_basicAddress_iv;                       //default显示按钮
    @BindView(R.id.activity_addAddress_name_et)
    EditText activity_addAddress_name_et;                     //姓名edittext
    @BindView(R.id.activity_addAddress_phone_et)
    EditText activity_addAddress_phone_et;                    //电话号码edittext
    @BindView(R.id.activity_addAddress_citySelect_rl)
    RelativeLayout activity_addAddress_citySelect_rl;         //所在地区选择
    @BindView(R.id.activity_addAddress_citySelect_tv)
    TextView activity_addAddress_citySelect_tv;               //所在地区对应的选择文本
    @BindView(R.id.activity_addAddress_et)
    EditText activity_addAddress_et;                          //详细地址edittext
    @BindView(R.id.activity_addAddress_delete_LL)
    LinearLayout activity_addAddress_delete_LL;                         //删除布局

    /**
     * Parallel picker data: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the areas of city j in province i.
     */
    private List<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Set once in initView from the intent. It supplies the starting form values and the id used
     * by both the update and the delete request.
     */
    private AddressListBean mAddressData;

    private View.OnClickListener mOnCompleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The update request is only sent when verify returns true; otherwise verify has
            // already shown a toast.
            if (verify()) {     //数据合法性判断
                requestComplete();
            }
        }
    };


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_basicAddress_iv:
                    // Only flips the local flag; nothing reaches the server until complete is
                    // tapped.
                    if (activity_basicAddress_iv.isSelected()) {
                        activity_basicAddress_iv.setSelected(false);
                    } else {
                        activity_basicAddress_iv.setSelected(true);
                    }
                    break;
                case R.id.activity_addAddress_citySelect_rl:
                    // parseData must run first because the picker reads options1Items,
                    // options2Items and options3Items by index.
                    parseData();
                    showPickerView();
                    break;
                case R.id.activity_addAddress_delete_LL:
                    // Deletes the stored address by its id as soon as the row is tapped; the
                    // screen closes in the callback only if the server returns code 0.
                    requestData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        setTitleName(this, getResources().getString(R.string.txt_256));

        // Binding must come before initView and initData, which call methods on the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Requires the caller to pass the address under "addressData"; initData reads from it
        // right after.
        mAddressData = (AddressListBean) getIntent().getSerializableExtra("addressData");
        activity_basicAddress_iv.setOnClickListener(mOnClickListener);
        activity_addAddress_citySelect_rl.setOnClickListener(mOnClickListener);
        activity_addAddress_delete_LL.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        activity_addAddress_name_et.setText(mAddressData.getName());
        activity_addAddress_phone_et.setText(mAddressData.getTelephone());
        activity_addAddress_citySelect_tv.setText(mAddressData.getArea());
        activity_addAddress_et.setText(mAddressData.getDetailedAddress());
        // Any nonzero value counts as default, so 1 shows the image selected and 0 leaves it
        // unselected.
        activity_basicAddress_iv.setSelected(mAddressData.getIsDefault() != 0);
        // Registers mOnCompleteClickListener through the base class's setComplete.
        setComplete(mOnCompleteClickListener);
    }



    /**
     * 数据合法性判断
     * @return boolean
     */
    private boolean verify() {
        // The checks run in order and stop at the first failure, so only one toast is shown per
        // tap.
        if (activity_addAddress_name_et.getText().toString().trim().equals("")) {     //收件人姓名是否为空
            ToastUtils.showShort(getResources().getString(R.string.txt_232));
            return false;
        } else if (activity_addAddress_phone_et.getText().toString().trim().equals("")) {    //收件人电话是否为空
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        } else if (!RegexUtils.isMobileSimple(activity_addAddress_phone_et.getText().toString().trim().replaceAll(" ", ""))) {   //判断号码是否正确
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        } else if (activity_addAddress_citySelect_tv.getText().toString().equals("")) {       //城市选择是否为空
            ToastUtils.showShort(getResources().getString(R.string.txt_233));
            return false;
        } else if (activity_addAddress_et.getText().toString().trim().equals("")) {       //详细地址是否填写
            ToastUtils.showShort(getResources().getString(R.string.txt_234));
            return false;
        }

        return true;
    }

    /**
     * 向服务器提交修改后的地址
     */
    private void requestComplete() {
        // Name and detailed address are trimmed and the phone has its spaces removed, matching
        // what verify checked. The region text is sent exactly as the picker built it.
        OkGo.<String>post("https://shop.example/address/update")
                .tag(this)
                .params("id", mAddressData.getId())
                .params("name", activity_addAddress_name_et.getText().toString().trim())    //收件人姓名
                .params("telephone", activity_addAddress_phone_et.getText().toString().trim().replaceAll(" ", ""))//手机号码
                .params("area", activity_addAddress_citySelect_tv.getText().toString())       //地区
                .params("detailedAddress", activity_addAddress_et.getText().toString().trim())   //详细地址
                .params("isDefault", activity_basicAddress_iv.isSelected() ? 1 : 0)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.e("addAddress:", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        // The body goes through Base64Encrypt.decrypt before Gson parses it into a
                        // code and message; code 0 means success.
                        BaseResponseModel<Object> mData = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (mData.getCode() == 0) {
                            ToastUtils.showShort(mData.getMsg());
                            // Result code 1 with an empty Intent is the only signal the caller
                            // gets after a successful update.
                            setResult(1, new Intent());
                            finish();
                        } else {
                            ToastUtils.showShort(mData.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除地址
     */
    private void requestData() {
        // The address id is appended to the delete path, and no body or form parameters are sent.
        OkGo.<String>get("https://shop.example/address/delete/" + mAddressData.getId())
                .tag(this)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        // Uses the same decrypt-then-parse steps as the update reply. On success
                        // it finishes without a toast; on failure it shows the server message.
                        BaseResponseModel<Object> mData = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (mData.getCode() == 0) {
                            setResult(1, new Intent());
                            finish();
                        } else {
                            ToastUtils.showShort(mData.getMsg());
                        }
                    }
                });
    }



    /*****************************************************省市区数据**************************************************************/

    //解析option2,3的的List集合
    private void parseData() {
        // Clearing first keeps repeated taps on the region row from appending a second copy of
        // every province.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        String JsonData = new GetJsonDataUtil().getJson(this, "LocationJson.json");//获取json文件数据
        Gson gson = new Gson();
        List<AddressSelector> jsonBean = gson.fromJson(JsonData, new TypeToken<List<AddressSelector>>() {
        }.getType());//所有省份对象集合
        for (int i = 0; i < jsonBean.size(); i++) {
            options1Items.add(jsonBean.get(i).getName());//记录省份
            ArrayList<String> city2_AL = new ArrayList<>();//记录城市
            ArrayList<ArrayList<String>> city3_AL = new ArrayList<>();//记录区域
            // One area list is built per city, so for every province i, options2Items.get(i) and
            // options3Items.get(i) have the same length.
            for (int j = 0; j < jsonBean.get(i).getCity().size(); j++) {
                city2_AL.add(jsonBean.get(i).getCity().get(j).getName());
                ArrayList<String> city1_AL = new ArrayList<>();
                // A city with a null or empty area list gets one "" entry, so the third column
                // still has index 0. Picking it yields text such as "Province,City,".
                if (jsonBean.get(i).getCity().get(j).getArea() == null || jsonBean.get(i).getCity().get(j).getArea().size() == 0) {
                    city1_AL.add("");
                } else {
                    city1_AL.addAll(jsonBean.get(i).getCity().get(j).getArea());
                }
                city3_AL.add(city1_AL);
            }
            options2Items.add(city2_AL);
            options3Items.add(city3_AL);
        }
    }
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Joins the three chosen names with commas, for example "A,B,C". This exact string
                // is later sent as the area parameter.
                String cityStr = options1Items.get(options1) +
                        "," + options2Items.get(options1).get(option2)
                        + "," + options3Items.get(options1).get(option2).get(options3);
                Toast.makeText(UpdateDeliveryAddressActivity.this, cityStr, Toast.LENGTH_SHORT).show();
                activity_addAddress_citySelect_tv.setText(cityStr);
            }
        })
                .setTitleText(getResources().getString(R.string.txt_235))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Three-level linkage: the second and third columns follow the first column's index into
        // the nested lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

}
