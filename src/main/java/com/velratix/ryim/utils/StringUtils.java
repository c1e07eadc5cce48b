/*
 * Groups string checks and formatting for forms: phone and password validation, masking of phone
 * and ID numbers, and stripping of HTML tags and trailing zeros. It also tests emptiness across
 * strings, collections and text views, and converts between string lists and comma-joined text.
 * The methods are independent static helpers, and isMobile also shows a toast when validation
 * fails.
 */
package com.velratix.ryim.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc: 字符串相关工具类
 */

public class StringUtils {

    /**
     * 判断手机号合法性：合法返回true
     *
     * @param phoneNum 手机号
     * @return 验证是否正确
     */
    public static boolean isMobile(String phoneNum) {
        // The number must not be null. An empty number, or one that is not 1, then 3-9, then nine
        // digits, shows a toast and returns false: "13812345678" passes and "12812345678" fails.
        if (phoneNum.isEmpty()) {
            ToastUtil.showShort("请输入手机号");
            return false;
        } else if (!Pattern.compile("^[1]([3-9])[0-9]{9}$").matcher(phoneNum).find()) {
            ToastUtil.showShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 隐藏手机号
     */
    public static String hideTel(String tel) {
        try {
            // Keeps the first three and last four digits of each run of eleven digits, so
            // "13812345678" becomes "138****5678"; on an exception, such as null input, the value
            // is returned unchanged.
            return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
            e.printStackTrace();
            return tel;
        }
    }

    /**
     * 隐藏身份证
     */
    public static String hideIdCard(String idCard) {
        // Masks the eight characters at positions 6 to 13; input shorter than 18 characters gives
        // an empty string.
        if (idCard.length() >= 18) {
            //StringBuilder效率较高
            StringBuilder idCardBuilder = new StringBuilder(idCard);
            idCardBuilder.replace(6, 14, "********");//替换
            return idCardBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * 必须是字母和数字混合并且大于6位
     */
    public static boolean checkPwd(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Accepts 6 to 16 letters and digits that are neither all digits nor all letters: "abc123"
        // passes, while "123456" and "abc12!" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        return str.matches(regex);
    }

    /**
     * 删除html标签
     *
     * @param htmlStr
     * @return
     */
    public static String delHtml(CharSequence htmlStr) {
        if (!TextUtils.isEmpty(htmlStr)) {
            // Removes anything from < to the next >. Entities such as &amp; are left as they are.
            String regEx_html = "<[^>]+>";
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlStr);
            return m_html.replaceAll(""); // 过滤html标签
        }
        return "";
    }


    /**
     * 去掉小数末尾多余的0，如10.00转化成10
     *
     * @param str
     * @return
     */
    public static String removeTrim(Object str) {
        try {
            String newStr = str.toString();
            if (newStr.indexOf(".") > 0) {
                // Because $ anchors the end, the lazy 0+? still removes every trailing zero, and
                // the dot check keeps "100" from becoming "1". For example, "10.50" gives "10.5",
                // and "10.00" gives "10." and then "10".
                newStr = newStr.replaceAll("0+?$", "");//去掉多余的0
                newStr = newStr.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return newStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }


    /**
     * 判断字符、集合、视图文本是否为空
     *
     * @param o
     * @param <T>
     * @return
     */
    public static <T> boolean isEmpty(T o) {
        // Null counts as empty; lists, maps, strings and text views (by trimmed text) are checked,
        // and any other type returns false.
        if (o != null) {
            if (o instanceof List) {
                return o == null || ((List) o).isEmpty();
            } else if (o instanceof ArrayList) {
                return o == null || ((ArrayList) o).isEmpty();
            } else if (o instanceof Map) {
                return o == null || ((Map) o).isEmpty();
            } else if (o instanceof HashMap) {
                return o == null || ((HashMap) o).isEmpty();
            } else if (o instanceof EditText) {
                return TextUtils.isEmpty(((EditText) o).getText().toString().trim());
            } else if (o instanceof TextView) {
                return TextUtils.isEmpty(((TextView) o).getText().toString().trim());
            } else if (o instanceof String) {
                return TextUtils.isEmpty((String) o);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取每个View里面的文本
     *
     * @param view
     * @return
     */
    public static String getText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        } else if (view instanceof EditText) {
            return ((EditText) view).getText().toString().trim();
        }
        return "";
    }


    //集合转字符串
    public static String listToString(List<String> list){
        if(!isEmpty(list)){
            // Every double quote and square bracket is stripped from the GsonUtil output, so if it
            // yields ["a","b"] the result is a,b.
            String list_string=GsonUtil.gsonString(list).replace("\"","").replace("[","").replace("]","");
            return list_string;
        }else{
            return "";
        }
    }
    //字符串转集合
    public static List<String> stringToList(String str){
        List<String> list=new ArrayList<>();
        if(!TextUtils.isEmpty(str)){
            try {
                // split drops trailing empty strings, so "a,b," gives [a, b], while "a,,b" keeps
                // an empty middle item.
                String[] arr= str.split(",");
                Collections.addAll(list,arr);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return list;
    }

}
