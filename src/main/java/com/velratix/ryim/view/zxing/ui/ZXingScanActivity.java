/*
 * Scans QR codes from the camera preview and opens the group profile screen when the text has the
 * form "id,1". The camera opens only when permission is granted and a surface exists; openCamera
 * is called from surfaceCreated, onResume and the permission result, and is guarded so that repeat
 * calls do nothing. closeCamera runs on pause and on surface loss. Frames go one at a time to a
 * background HandlerThread for decoding, and the result comes back on the UI thread, where the
 * decoding and finished flags are read and written.
 */
package com.velratix.ryim.view.zxing.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.ui.activity.info.GroupInfoActivity;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.view.CustomHeadLayout;
import com.velratix.ryim.view.zxing.core.QRCodeDecoder;

/**
 * 扫一扫：相机预览中识别二维码。群二维码内容为 "群id,1"，识别后打开该群资料
 */
public class ZXingScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 302;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /** Size of the preview frames, read once when the camera opens. */
    private Camera.Size previewSize;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final QRCodeDecoder decoder = new QRCodeDecoder();
    /** Between surfaceCreated and surfaceDestroyed: the preview has a surface to go to. */
    private boolean hasSurface;
    /**
     * True while one frame is on the decode thread; later frames are dropped until the UI thread
     * clears it.
     */
    private boolean decoding;
    /**
     * Set once a group code is accepted, so no further frames are decoded or acted on.
     */
    private boolean finished;
    /**
     * The last unrecognised text, so that keeping the same foreign code in view shows the toast
     * only once.
     */
    private String lastUnknown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        CustomHeadLayout customhead = findViewById(R.id.customhead);
        customhead.setLeftClickListener(v -> finish());
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // ZXing work runs on its own looper, off the thread that receives preview frames.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Permission is only requested here; the grant callback calls openCamera again, because
        // surfaceCreated may already have run and returned without a camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.showShort("没有相机权限，无法扫码");
                // Without the camera the screen has nothing to do, so it closes.
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // Makes the several entry points idempotent: a call while the camera is open, or before
        // the surface exists, returns at once.
        if (camera != null || !hasSurface) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                ToastUtil.showShort("无法打开相机");
                return;
            }
            // Only the on-screen preview is rotated; onPreviewFrame still receives frames in the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is applied only when the device lists it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // onPreviewFrame uses this size to tell the decoder the frame's dimensions.
            previewSize = parameters.getPreviewSize();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera that opened but failed in a later step, so the next openCamera can
            // try again.
            closeCamera();
            ToastUtil.showShort("无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoding || finished || data == null) {
            return;
        }
        // Read on the UI thread before posting, so the task decodes with the size that was current
        // for this frame.
        Camera.Size size = previewSize;
        decoding = true;
        decodeHandler.post(() -> {
            String content = decoder.decode(data, size.width, size.height);
            runOnUiThread(() -> {
                // Cleared on the UI thread, the same thread that sets it.
                decoding = false;
                if (content != null) {
                    onScanResult(content);
                }
            });
        });
    }

    private void onScanResult(String content) {
        if (finished) {
            return;
        }
        // Group codes are "id,1": "42,1" opens group 42, while "42,2", "42", "42," or text with
        // more commas goes to the unknown branch.
        String[] parts = content.split(",");
        if (parts.length == 2 && "1".equals(parts[1])) {
            // Set before the profile screen starts, so a decode already in flight cannot open it a
            // second time.
            finished = true;
            Intent intent = new Intent(context, GroupInfoActivity.class);
            intent.putExtra("groupId", parts[0]);
            startActivity(intent);
            finish();
        } else if (!content.equals(lastUnknown)) {
            lastUnknown = content;
            ToastUtil.showShort("无法识别的二维码");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quit drops tasks still waiting in the queue; a decode that is already running completes.
        decodeThread.quit();
    }
}
