package com.telvenix.shuoshuosousou.runtimepermissions;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once the permissions handed to PermissionsManager are answered: onGranted() when all
 * of them are granted, onDenied(permission) at the first one that is denied. Only one of the two
 * is called, once.
 */
public abstract class PermissionsResultAction {

    private static final String TAG = PermissionsResultAction.class.getSimpleName();

    /** Permissions whose answer is still missing. */
    private final Set<String> mPermissions = new HashSet<>();

    private boolean mDone;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /**
     * Whether a permission that the manifest does not declare counts as granted (true) or as
     * denied (false). Granted by default.
     */
    public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
        Log.d(TAG, "Permission not found: " + permission);
        return true;
    }

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * Takes the answer for one permission and calls onGranted/onDenied when the outcome is known.
     * Returns true once the action has been answered.
     */
    synchronized boolean onResult(String permission, Permissions result) {
        if (mDone) {
            return true;
        }
        mPermissions.remove(permission);
        switch (result) {
            case DENIED:
                mDone = true;
                onDenied(permission);
                break;
            case NOT_FOUND:
                if (!shouldIgnorePermissionNotFound(permission)) {
                    mDone = true;
                    onDenied(permission);
                    break;
                }
                // An ignored permission counts as granted.
            case GRANTED:
            default:
                if (mPermissions.isEmpty()) {
                    mDone = true;
                    onGranted();
                }
                break;
        }
        return mDone;
    }
}
