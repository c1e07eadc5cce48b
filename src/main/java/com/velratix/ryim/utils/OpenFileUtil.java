/*
 * Opens a local file or a web address in another app through an ACTION_VIEW intent. Web addresses
 * go in as parsed Uris and local files as FileProvider content Uris, and the MIME type is guessed
 * from the extension. A missing file ends in a toast, and so does the lack of an app that can open
 * it.
 */
package com.velratix.ryim.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型的应用打开文件；path 可以是本地路径或网络地址
 */
public class OpenFileUtil {

    private OpenFileUtil() {
    }

    public static void openFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            uri = Uri.parse(path);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                ToastUtil.showShort("文件不存在");
                return;
            }
            // The authority must match a FileProvider declared for this package with a path that
            // covers the file, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".imfileprovider", file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets that app
        // open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMimeType(path));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可以打开该文件的应用");
        }
    }

    private static String getMimeType(String path) {
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
