package com.telvenix.shuoshuosousou.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions. The answers of the system dialog go to the activity's
 * own onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static final String TAG = PermissionsManager.class.getSimpleName();
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager sInstance;

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests every permission that the manifest asks for and that is not granted yet. When all
     * of them are granted already, the action hears onGranted() at once.
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        String[] permissions = getManifestPermissions(activity);
        if (action != null) {
            action.registerPermissions(permissions);
            if (permissions.length == 0) {
                action.onGranted();
                return;
            }
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(activity, permission)) {
                if (action != null) {
                    action.onResult(permission, Permissions.GRANTED);
                }
            } else {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not read the manifest permissions", e);
        }
        return new String[0];
    }
}
