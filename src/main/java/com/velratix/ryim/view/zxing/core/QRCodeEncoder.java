/*
 * Renders text as a square QR bitmap. ZXing's QRCodeWriter builds a size-by-size BitMatrix with
 * the highest error correction and no margin, and each set module becomes the given color on
 * white. The per-pixel loop and the bitmap allocation grow with size squared, which is why the
 * class comment asks for a worker thread.
 */
package com.velratix.ryim.view.zxing.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片 (ZXing)，需在子线程调用
 */
public class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    /**
     * @param content 二维码内容
     * @param size    边长(px)
     * @param color   码点颜色，背景为白色
     * @return 二维码图片，生成失败返回 null
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int color) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // No quiet zone, so the dark modules reach the bitmap's edges.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major index: pixel (x, y) goes to y * size + x, so x 3, y 2 in a 100-px
                    // image lands at 203.
                    pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
