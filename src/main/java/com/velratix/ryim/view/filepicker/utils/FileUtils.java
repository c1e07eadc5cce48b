/*
 * Small File helpers for the picker; getFileList builds the listing the picker screen shows for
 * one directory, with sub-folders first and files filtered by size.
 */
package com.velratix.ryim.view.filepicker.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件选择用到的文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    public static long getFileLength(String path) {
        File file = new File(path);
        // Also zero for a directory or a missing path, not only for an empty file.
        return file.isFile() ? file.length() : 0;
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * 目录下的子目录(在前)和符合大小条件的文件，按名称排序，不含隐藏文件
     */
    public static List<File> getFileList(String dirPath, boolean isGreater, long fileSize) {
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // listFiles returns null for a path that is not a readable directory; that case falls
        // through to an empty list.
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            // The sort runs before the split, so folders and files each keep case-insensitive name
            // order.
            Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    dirs.add(child);
                } else if (fileSize <= 0 || (isGreater ? child.length() > fileSize : child.length() < fileSize)) {
                    files.add(child);
                }
            }
        }
        // Files are appended after the folders into the folder list, which is the list returned.
        dirs.addAll(files);
        return dirs;
    }
}
