/*
 * Reads the address JSON through GetJsonDataUtil, parses it with Gson and flattens it into three
 * nested lists whose indexes line up. The Bigkoo options picker shows those lists as linked
 * columns. showPickerView loads the data only while the lists are empty. The chosen indexes are
 * looked up in the same lists to build the text for the callback. The lists stay filled between
 * calls, so a later showPickerView reuses them.
 */
package com.telvenix.shuoshuosousou.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.AddressSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker over assets/LocationJson.json. getOptionData loads the lists,
 * showPickerView opens the picker, and the pick goes as "province,city,district" to the getData
 * callback set at that time.
 */
public class OptionPickerUtils {

    private final ArrayList<String> options1Items = new ArrayList<>();
    private final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Read when a pick is confirmed, so the callback set at that moment gets it; while it is null
     * the pick is not passed on.
     */
    private getData mGetData;

    public interface getData {
        void data(String data);
    }

    public void setGetData(getData getData) {
        this.mGetData = getData;
    }

    /**
     * Builds three index-aligned lists: options2Items.get(i) holds the cities of province i and
     * options3Items.get(i).get(c) the districts of city c. A city without districts gets one empty
     * entry so that every column has a row.
     */
    public void getOptionData(Activity activity) {
        String json = new GetJsonDataUtil().getJson(activity, "LocationJson.json");
        List<AddressSelector> items = null;
        if (!TextUtils.isEmpty(json)) {
            items = new Gson().fromJson(json, new TypeToken<List<AddressSelector>>() {
            }.getType());
        }
        // Cleared before the null check, so a failed read leaves empty lists and the next
        // showPickerView tries loading again.
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        if (items == null) {
            return;
        }
        for (AddressSelector province : items) {
            options1Items.add(province.getName());
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (AddressSelector.CityBean city : province.getCity()) {
                cities.add(city.getName());
                ArrayList<String> areas = new ArrayList<>();
                if (city.getArea() == null || city.getArea().isEmpty()) {
                    // Such a city yields text ending in a comma: province A with city B gives
                    // "A,B,".
                    areas.add("");
                } else {
                    areas.addAll(city.getArea());
                }
                cityAreas.add(areas);
            }
            options2Items.add(cities);
            options3Items.add(cityAreas);
        }
    }

    public void showPickerView(Activity activity) {
        // An empty list means the data was never loaded or the last load failed, so it is read
        // here.
        if (options1Items.isEmpty()) {
            getOptionData(activity);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            // Each index selects within the list chosen by the previous one: 0, 2, 1 gives
            // province 0, its third city and that city's second district.
            String tx = options1Items.get(options1)
                    + "," + options2Items.get(options1).get(options2)
                    + "," + options3Items.get(options1).get(options2).get(options3);
            if (mGetData != null) {
                mGetData.data(tx);
            }
        })
                .setTitleText(activity.getResources().getString(R.string.txt_235))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
}
