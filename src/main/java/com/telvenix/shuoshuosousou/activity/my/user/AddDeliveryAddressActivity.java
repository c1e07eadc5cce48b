/*
 * Collects a delivery address from a form and posts it to the server. Tapping the area row
 * rebuilds three parallel province, city and area lists from a bundled JSON asset, then opens a
 * three-column picker. The picker's choice is written as comma-joined text into the area field.
 * Tapping the default icon toggles its selected state, which is sent as isDefault 1 or 0. The
 * title-bar complete action runs verify, and requestComplete posts the form only when every check
 * passes. A code of 0 in the decoded reply sets result code 1 and closes the screen; any other
 * code keeps the screen open and shows the server's message.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.telvenix.shuoshuosousou.bean.AddressSelector;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.GetJsonDataUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddDeliveryAddressActivity extends BaseTitleCompleteActivity {

    @BindView(R.id.activity_addAddress_citySelect_tv)
    TextView activity_addAddress_citySelect_tv;

    @BindView(R.id.activity_addAddress_citySelect_rl)
    RelativeLayout activity_addAddress_citySelect_rl;

    @BindView(R.id.activity_addAddress_name_et)
    EditText activity_addAddress_name_et;

    @BindView(R.id.activity_addAddress_phone_et)
    EditText activity_addAddress_phone_et;

    @BindView(R.id.activity_addAddress_et)
    EditText activity_addAddress_et;

    /**
     * The selected state of this icon is the only place the default-address flag is kept;
     * requestComplete reads it back as 1 or 0.
     */
    @BindView(R.id.activity_basicAddress_iv)
    ImageView activity_basicAddress_iv;

    //省
    private List<String> options1Items = new ArrayList<>();
    //市
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //区
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);

        setTitleName(AddDeliveryAddressActivity.this, getResources().getString(R.string.Add_an_address));
        // Binding has to come after setContentView so the ids can be found, and before initView,
        // which attaches listeners to the bound fields.
        ButterKnife.bind(this);

        initView();
        // Hands the complete handler to the base class, so submitting starts from the title bar
        // and not from a view in this layout.
        setComplete(mOnCompleteClickListener);
    }

    private View.OnClickListener mOnCompleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (verify()) {
                requestComplete();
            }

        }
    };

    private void requestComplete() {
        // The phone number has its inner spaces stripped, which matches the value verify checked.
        // The area is sent exactly as the picker wrote it, for example "P,C,D".
        OkGo.<String>post("https://www.demo-service.example/address/add")
                .tag(this)
                .params("name", activity_addAddress_name_et.getText().toString().trim())
                .params("telephone", activity_addAddress_phone_et.getText().toString().trim().replaceAll(" ", ""))
                .params("area", activity_addAddress_citySelect_tv.getText().toString())
                .params("detailedAddress", activity_addAddress_et.getText().toString().trim())
                .params("isDefault", activity_basicAddress_iv.isSelected() ? 1 : 0)
                .execute(new StringDialogCallback(AddDeliveryAddressActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        // The body is passed through Base64Encrypt.decrypt once for the log and
                        // once more for parsing.
                        Log.e("addAddress:", Base64Encrypt.decrypt(response.body()));

                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        // The raw BaseResponseModel type is enough here, because only the code and
                        // message are read.
                        BaseResponseModel responseInfo = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);

                        if (responseInfo.getCode() == 0) {//0表示成功
                            ToastUtils.showShort(responseInfo.getMsg());

                            // Result code 1 with an empty Intent tells the calling screen that an
                            // address was added.
                            setResult(1, new Intent());
                            finish();
                        } else {
                            ToastUtils.showShort(responseInfo.getMsg());
                        }

                    }
                });
    }

    /**
     * Checks the fields in form order and stops at the first failure, showing that field's
     * message. The order is: name, phone present, phone format, area chosen, detailed address.
     * Returns true only if all five pass.
     */
    private boolean verify() {
        if (activity_addAddress_name_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_232));
            return false;
        } else if (activity_addAddress_phone_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        } else if (!RegexUtils.isMobileSimple(activity_addAddress_phone_et.getText().toString().trim().replaceAll(" ", ""))) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        } else if (activity_addAddress_citySelect_tv.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_233));
            return false;
        } else if (activity_addAddress_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_234));
            return false;
        }
        return true;
    }

    private void initView() {
        activity_addAddress_citySelect_rl.setOnClickListener(mOnClickListener);
        activity_basicAddress_iv.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_addAddress_citySelect_rl:
                    // The lists are rebuilt on every tap before the picker opens, because
                    // showPickerView reads them directly.
                    parseData(); // 解析数据

                    showPickerView();// 弹出选择器
                    break;
                case R.id.activity_basicAddress_iv:
                    // Flips the selected state on each tap; requestComplete reads the state at
                    // submit time.
                    if (activity_basicAddress_iv.isSelected()) {
                        activity_basicAddress_iv.setSelected(false);
                    } else {
                        activity_basicAddress_iv.setSelected(true);
                    }
                    break;
            }
        }
    };

    /**
     * Fills options1Items, options2Items and options3Items so that index i in each list refers to
     * the same province, and index c inside it to the same city. The picker depends on this
     * alignment to map its three selected positions back to names.
     */
    private void parseData() {//解析数据

        // 获取json数据
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "LocationJson.json");
        List<AddressSelector> items = new Gson().fromJson(JsonData,
                new TypeToken<List<AddressSelector>>() {
                }.getType());

        // 每次打开选择器都会重新解析，先清空旧数据
        options1Items.clear();
        // Each call appends to these lists, so without clearing, repeated taps would duplicate
        // every province.
        options2Items.clear();
        options3Items.clear();

        // 添加省份数据
        for (int i = 0; i < items.size(); i++) {
            options1Items.add(items.get(i).getName());

            ArrayList<String> options2Items_01 = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();//该城市的所有地区列表（第三极）

            for (int c = 0; c < items.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = items.get(i).getCity().get(c).getName();
                options2Items_01.add(CityName);

                ArrayList<String> options3Items_01_01 = new ArrayList<>();//该城市对应地区所有数据

                // A city with a null or empty area list gets a single "" entry. This keeps the
                // third column from being empty and keeps its selected index valid, so the
                // resulting text reads "P,C,".
                if (items.get(i).getCity().get(c).getArea() == null
                        || items.get(i).getCity().get(c).getArea().size() == 0) {//添加地区数据
                    options3Items_01_01.add("");
                } else {
                    options3Items_01_01.addAll(items.get(i).getCity().get(c).getArea());
                }
                options3Items_01.add(options3Items_01_01);
            }
            // Added after the inner loop so the city list and area lists line up with the province
            // just added at the same index.
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }
    }

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddDeliveryAddressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + "," + options2Items.get(options1).get(options2)
                        + "," + options3Items.get(options1).get(options2).get(options3);

                Toast.makeText(AddDeliveryAddressActivity.this, tx, Toast.LENGTH_SHORT).show();

                activity_addAddress_citySelect_tv.setText(tx);
            }
        })
                .setTitleText(getResources().getString(R.string.txt_235))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Links the three columns, so each province shows only its own cities and each city only
        // its own areas.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

}
