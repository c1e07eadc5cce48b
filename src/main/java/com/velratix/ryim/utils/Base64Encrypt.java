/*
 * Converts strings to and from Base64 of their UTF-8 bytes using NO_WRAP, so the encoded text has
 * no line breaks. Null passes through as null in both directions.
 */
package com.velratix.ryim.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Encrypt {

    /**
     * 进行Base64编码
     */
    public static String encrypt(String str) throws Exception {
        if (str == null)
            return null;
        return Base64.encodeToString(str.getBytes("utf-8"), Base64.NO_WRAP);
    }


    /**
     * 进行Base64解码
     */
    public static String decrypt(String str) {
        if (str == null)
            return null;
        byte[] retByte = null;
        try {
            // Malformed input makes decode throw IllegalArgumentException, which is not caught
            // here.
            retByte = android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
            return new String(retByte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
