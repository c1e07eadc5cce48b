/*
 * Lets the user browse external storage from its root, tick files up to a limit, and send the
 * ticked absolute paths back as the activity result. The size filter and the limit come from the
 * launching Intent through LFilePicker. showDir is the only place that changes currentPath, the
 * path label, the list and the empty hint, and both back controls climb to the parent only while
 * below the root. The selected list survives folder changes, so picks can span folders, and the
 * adapter reads it to draw each check box.
 */
package com.velratix.ryim.view.filepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.view.CustomHeadLayout;
import com.velratix.ryim.view.filepicker.LFilePicker;
import com.velratix.ryim.view.filepicker.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择：浏览存储目录，勾选文件(不超过 maxNum 个)后返回路径列表
 */
public class LFilePickerActivity extends BaseActivity {
    private static final int REQUEST_PERMISSION = 301;

    private TextView tvPath;
    private TextView tvEmpty;
    private Button btnAdd;
    private FileAdapter adapter;
    /**
     * Absolute paths in pick order; sent as the result and checked by the adapter on every bind.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private String rootPath;
    private String currentPath;
    private boolean isGreater;
    private long fileSize;
    private int maxNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        CustomHeadLayout customhead = findViewById(R.id.customhead);
        customhead.setLeftClickListener(v -> finish());
        tvPath = findViewById(R.id.tv_path);
        tvEmpty = findViewById(R.id.tv_empty);
        btnAdd = findViewById(R.id.btn_add);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        isGreater = LFilePicker.isGreater(getIntent());
        fileSize = LFilePicker.fileSize(getIntent());
        maxNum = LFilePicker.maxNum(getIntent());

        adapter = new FileAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> onFileClick(adapter.getData().get(position)));

        findViewById(R.id.tv_back).setOnClickListener(v -> {
            // Stops at the storage root so the user cannot climb above it.
            if (!currentPath.equals(rootPath)) {
                showDir(new File(currentPath).getParent());
            }
        });
        btnAdd.setOnClickListener(v -> {
            // An empty pick is refused with a toast instead of returning an empty list.
            if (selected.isEmpty()) {
                ToastUtil.showShort("请选择文件");
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(LFilePicker.EXTRA_PATHS, selected);
            setResult(RESULT_OK, data);
            finish();
        });

        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The root is listed at once even without permission; an unreadable directory yields an
        // empty list, and the grant callback reloads the current folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
        showDir(rootPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reloads whatever folder showDir last set, which is the root unless the user
                // moved while the dialog was up.
                showDir(currentPath);
            } else {
                ToastUtil.showShort("没有读取存储的权限");
            }
        }
    }

    private void showDir(String path) {
        currentPath = path;
        tvPath.setText(path);
        List<File> files = FileUtils.getFileList(path, isGreater, fileSize);
        adapter.setList(files);
        tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onFileClick(File file) {
        // Folders open on tap; only files toggle selection.
        if (file.isDirectory()) {
            showDir(file.getAbsolutePath());
            return;
        }
        String path = file.getAbsolutePath();
        // Tapping a picked file unpicks it even at the limit, but a new pick past maxNum is
        // refused: with maxNum 3 and three picked, a fourth tap shows the toast and leaves the
        // button label as it was.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            ToastUtil.showShort("最多只能选择" + maxNum + "个文件");
            return;
        } else {
            selected.add(path);
        }
        // The button label gains the count, for example "(2)" after two picks.
        btnAdd.setText(getString(R.string.txt_ryim_file_sure) + "(" + selected.size() + ")");
        // Redraws every row so the check boxes follow the selected list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder until the root, then closes the picker as usual.
        if (currentPath != null && !currentPath.equals(rootPath)) {
            showDir(new File(currentPath).getParent());
        } else {
            super.onBackPressed();
        }
    }

    private class FileAdapter extends BaseQuickAdapter<File, IBaseViewHolder> {
        FileAdapter() {
            super(R.layout.item_file_picker);
        }

        @Override
        protected void convert(@NonNull IBaseViewHolder holder, File file) {
            boolean isDir = file.isDirectory();
            holder.setImageResource(R.id.iv_type, isDir ? R.mipmap.ic_folder : R.mipmap.ic_file);
            holder.setText(R.id.tv_name, file.getName());
            // Size in whole kilobytes, rounded down: a 1500-byte file shows 1KB, and anything
            // under 1024 bytes shows 0KB.
            holder.setText(R.id.tv_detail, isDir ? "" : (file.length() / 1024) + "KB");
            holder.setGone(R.id.tv_detail, isDir);
            CheckBox box = holder.getView(R.id.cb_choose);
            box.setVisibility(isDir ? View.GONE : View.VISIBLE);
            // Not clickable, so a tap reaches the row's item click, which toggles selection in
            // onFileClick.
            box.setClickable(false);
            box.setChecked(selected.contains(file.getAbsolutePath()));
        }
    }
}
