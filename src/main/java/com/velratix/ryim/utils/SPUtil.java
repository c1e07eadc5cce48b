/*
 * Stores app settings and objects in one private SharedPreferences file, using Gson to turn
 * objects and lists into JSON strings. Each put and get method adds a type prefix such as "Int-"
 * or "List-" to the caller's key. So the same key used with two types keeps two separate entries,
 * and a value must be read back with the method family that wrote it. The preferences handle is
 * shared static state, set by init or created on first use.
 */
package com.velratix.ryim.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velratix.ryim.RyApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * sharePreference相关工具类
 */
public class SPUtil {

    public static final String FILE_NAME = "lmxb_sp";

    /**
     * Set by init, or on the first getSp call from the application instance, so callers that skip
     * init still get a working handle.
     */
    private static SharedPreferences sp;

    private static final Gson gson = new Gson();
    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
    public static SharedPreferences getSp(){
        if(null == sp) sp = RyApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp;
    }

    public static void putString(String key, String value) {
        getSp().edit().putString("String-" + key, value).apply(); //apply() 异步，commit 同步，返回值
    }

    public static String getString(String key, String defaultValue) {
        return getSp().getString("String-" + key, defaultValue);
    }


    public static void putInt(String key, int value) {
        getSp().edit().putInt("Int-" + key, value).apply();
    }

    public static int getInt(String key) {
        return getSp().getInt("Int-" + key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return getSp().getInt("Int-" + key, defaultValue);
    }


    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean("Boolean-" + key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean("Boolean-" + key, false);
    }

    public static void putObject(String key, Object object) {
        getSp().edit().putString("Object-" + key, gson.toJson(object)).apply();
    }

    public static <T extends Object> T getObject(String key, Class<T> classOfT) {
        String sp_str = getSp().getString("Object-" + key, null);
        if (null != sp_str) {
            return gson.fromJson(sp_str, classOfT);
        }
        return null;
    }

    public static <T> void putList(String key, List<T> datalist) {

        // A null or empty list writes nothing, so any list stored earlier under this key stays in
        // place.
        if (datalist == null || datalist.size() <= 0)
            return;

        String listStr = gson.toJson(datalist);

        getSp().edit().putString("List-" + key, listStr).apply();

    }


    public static <T> List<T> getList(String key, Type type) {
        // A missing key yields "", which Gson parses to null, so the method returns a new empty
        // list rather than null.
        String listStr = getSp().getString("List-" + key, "");
        List<T> datalist = gson.fromJson(listStr, type);

        if(datalist != null){
            return datalist;
        }
        return new ArrayList<>();
    }


    public static void removeObje(String key){
        // Writes an empty string instead of deleting the entry; getObject then gets null from
        // Gson, so the object reads as absent.
        getSp().edit().putString("Object-"+key,"").apply();
    }

    public static void removeList(String key){
        getSp().edit().putString("List-"+key,"").apply();
    }


    /**
     * 清除所有数据
     */
    public static void clear() {
        // Uses commit, so every key is wiped, whatever its prefix, before the method returns; the
        // writes above use apply.
        getSp().edit().clear().commit();
    }

}
