package com.telvenix.shuoshuosousou.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checks and requests runtime permissions. The answers of the system dialog go to the activity's
 * own onRequestPermissionsResult, which hands them on with notifyPermissionsChange.
 */
public class PermissionsManager {

    private static final String TAG = PermissionsManager.class.getSimpleName();
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager sInstance;

    /** Actions that still wait for answers of the system dialog. */
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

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
            if (action != null) {
                mPendingActions.add(action);
            }
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Hands the answers of the system dialog to the actions that wait for them; an action that has
     * heard onGranted or onDenied stops waiting.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<PermissionsResultAction> pending = mPendingActions.iterator();
        while (pending.hasNext()) {
            PermissionsResultAction action = pending.next();
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
                if (action.onResult(permissions[i], result)) {
                    pending.remove();
                    break;
                }
            }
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
