/*
 * Ties a camera to a SurfaceView's surface. setCameraSurfaceHolder registers this object as the
 * holder callback. surfaceCreated opens the first front-facing camera and starts the preview,
 * surfaceChanged restarts the preview on the new surface, and surfaceDestroyed releases the
 * camera. mCamera is null whenever no camera is held, and surfaceChanged and release check for
 * that.
 */
package com.telvenix.shuoshuosousou.widget.cameraview;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the front camera's preview in a SurfaceView (the start-live screen's background) from the
 * moment the surface exists until it is destroyed.
 */
public class CameraSurfaceHolder implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceHolder";

    private Activity mActivity;
    private Camera mCamera;

    /**
     * The camera opens only from surfaceCreated, and displayOrientation reads mActivity, so this
     * must run before the surface is created.
     */
    public void setCameraSurfaceHolder(Activity activity, SurfaceView surfaceView) {
        this.mActivity = activity;
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            int cameraId = findFrontCamera();
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(displayOrientation(cameraId));
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera preview failed", e);
            // Releasing on any failure after the camera opens keeps it from staying held; mCamera
            // then reads null, so surfaceChanged skips its restart.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // The failure is only logged, and the camera stays held until surfaceDestroyed.
            Log.e(TAG, "camera preview restart failed", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Nulling the field makes a second release do nothing, for example a failed open
            // followed by surfaceDestroyed.
            mCamera = null;
        }
    }

    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // When there is no front camera, camera 0 is used.
        return 0;
    }

    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is inverted: a sensor at 270 with display
            // rotation 0 gives 360 - 270 = 90. Back cameras subtract instead: a sensor at 90 with
            // rotation 90 gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
