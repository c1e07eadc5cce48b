/*
 * Builds a list of area dialing codes from the bundled asset code.json, picks which name member to
 * read from the device's country, and sorts the entries by pinyin. getAreaList drives the flow:
 * getJson reads the asset into one string, getKey chooses the name member, each array element
 * becomes an AreaCodeBean whose pinyin comes from getPinyin, and the finished list is sorted with
 * PinYinComparator. Errors are logged and swallowed, so callers get back a list, possibly empty,
 * rather than an exception.
 */
package com.telvenix.shuoshuosousou.bean;

import android.content.Context;
import android.content.res.AssetManager;

import com.github.promeg.pinyinhelper.Pinyin;
import com.velratix.ryim.bean.PinYinBean;
import com.velratix.ryim.utils.PinYinComparator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaCodeBean extends PinYinBean {
    public int code;
    public String name;
    public String locale;

    /**
     * The pinyin value goes into the field inherited from PinYinBean, not into one declared here.
     */
    public AreaCodeBean(int code, String name, String pinyin, String locale) {
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return "AreaCodeBean{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }

    /**
     * Any exception, such as an element missing code, locale or the chosen name key, ends the loop
     * early, and the entries built so far come back unsorted because the sort is skipped. An
     * unreadable asset gives an empty string, which fails to parse, so the result is an empty
     * list.
     */
    public static List<AreaCodeBean> getAreaList(Context context){
        List<AreaCodeBean> list = new ArrayList<>();
        try {
            String json = getJson(context,"code.json");
            JSONArray jsonArray = new JSONArray(json);
            String key = getKey(context);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int code = jsonObject.getInt("code");
                String name = jsonObject.getString(key);
                String locale = jsonObject.getString("locale");
                String pinyin = getPinyin(name);
                AreaCodeBean areaCodeBean = new AreaCodeBean(code,name,pinyin,locale);
                list.add(areaCodeBean);
            }
            Collections.sort(list,new PinYinComparator());
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Maps the device country to a name member, ignoring case: CN gives zh, TW or HK give tw, and
     * any other country, for example US, falls back to en.
     */
    private static String getKey(Context context){
        String key = "en";
        String s = context.getResources().getConfiguration().locale.getCountry();
        if ("CN".equalsIgnoreCase(s)){
            key = "zh";
        }else if ("TW".equalsIgnoreCase(s) || "HK".equalsIgnoreCase(s)){
            key = "tw";
        }
        return key;
    }


    /**
     * Converts the text to pinyin with no separator between syllables; if conversion throws, the
     * failure is logged and an empty pinyin is returned, so the entry is still created.
     */
    public static String getPinyin(String ch) {
        try {
            String pinyin = Pinyin.toPinyin(ch,"");
            return pinyin;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * readLine drops line breaks, so the lines are joined end to end; valid JSON has line breaks
     * only as whitespace between tokens, so nothing is lost. On IOException the text read before
     * the failure is returned, and try-with-resources closes the reader either way.
     */
    private static String getJson(Context context,String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
