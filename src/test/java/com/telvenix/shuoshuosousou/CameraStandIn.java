package com.telvenix.shuoshuosousou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plain stand-in for the camera device, on Robolectric's camera: a preview display comes up on
 * each shown SurfaceView, the camera keeps a preview size, and the host holds a picture before it,
 * which reaches the app as NV21 preview frames. Nothing is captured.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    static final int WIDTH = 1280, HEIGHT = 720;
    private static Camera opened;
    private static final Set<SurfaceHolder> shown = new HashSet<>();

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        opened.setParameters(parameters);
        return opened;
    }

    /** The displays of the SurfaceViews under root come up (surfaceCreated), once each. */
    static void surfaces(View root) {
        if (root instanceof SurfaceView && root.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
            if (shown.add(holder)) for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        }
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) surfaces(((ViewGroup) root).getChildAt(i));
    }

    /** One preview frame of the picture, fitted into the frame on white, when a preview is running. */
    static void show(Bitmap picture) {
        if (opened == null || !shadowOf(opened).isPreviewing()) return;
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        float scale = Math.min((float) WIDTH / picture.getWidth(), (float) HEIGHT / picture.getHeight());
        int w = (int) (picture.getWidth() * scale), h = (int) (picture.getHeight() * scale);
        canvas.drawBitmap(picture, null, new Rect((WIDTH - w) / 2, (HEIGHT - h) / 2, (WIDTH + w) / 2, (HEIGHT + h) / 2), null);
        int[] pixels = new int[WIDTH * HEIGHT];
        frame.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            nv21[i] = (byte) ((Color.red(p) * 77 + Color.green(p) * 150 + Color.blue(p) * 29) >> 8);
        }
        java.util.Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        shadowOf(opened).invokePreviewCallback(nv21);
    }
}
