package com.telvenix.shuoshuosousou.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the application's cache directories.
 */
public class DataCleanManager {

    /** Deletes the contents of the internal cache and, when mounted, the external cache. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
