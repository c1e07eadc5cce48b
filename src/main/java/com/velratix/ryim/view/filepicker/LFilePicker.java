/*
 * Builds and launches the file-picking screen from a Fragment, passing the size filter and the
 * selection limit as Intent extras under the keys declared here. LFilePickerActivity reads them
 * back through the static isGreater, fileSize and maxNum helpers, whose defaults match this
 * builder's field defaults. The chosen paths come back under EXTRA_PATHS to the fragment's
 * onActivityResult with the request code set here. withFragment must be called before start,
 * because start takes its context from the fragment.
 */
package com.velratix.ryim.view.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velratix.ryim.view.filepicker.ui.LFilePickerActivity;

/**
 * 文件选择器入口：选中的文件路径以 "paths" (ArrayList&lt;String&gt;) 返回给 onActivityResult
 */
public class LFilePicker {
    public static final String EXTRA_PATHS = "paths";
    static final String EXTRA_IS_GREATER = "isGreater";
    static final String EXTRA_FILE_SIZE = "fileSize";
    static final String EXTRA_MAX_NUM = "maxNum";

    private Fragment fragment;
    private int requestCode;
    private boolean isGreater = true;
    /**
     * Zero or less turns the size filter off in FileUtils.getFileList, so by default every file is
     * listed.
     */
    private long fileSize;
    /**
     * By default there is no limit; once this many paths are selected, the picker refuses another
     * pick.
     */
    private int maxNum = Integer.MAX_VALUE;

    public LFilePicker withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * true 只列出大于 fileSize 的文件，false 只列出小于 fileSize 的文件
     */
    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment.getContext(), LFilePickerActivity.class);
        intent.putExtra(EXTRA_IS_GREATER, isGreater);
        intent.putExtra(EXTRA_FILE_SIZE, fileSize);
        intent.putExtra(EXTRA_MAX_NUM, maxNum);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static boolean isGreater(Intent intent) {
        return intent.getBooleanExtra(EXTRA_IS_GREATER, true);
    }

    public static long fileSize(Intent intent) {
        // If the extra is missing the default is 0, which means no size filter.
        return intent.getLongExtra(EXTRA_FILE_SIZE, 0);
    }

    public static int maxNum(Intent intent) {
        return intent.getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE);
    }
}
