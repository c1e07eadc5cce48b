/*
 * Decodes a QR code from one camera frame using a ZXing reader set up once in the constructor for
 * QR only, UTF-8 text and the more thorough search. decodeWithState reuses those hints on every
 * call, and the reader is reset after each attempt, so a single instance serves frame after frame.
 */
package com.velratix.ryim.view.zxing.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 从相机预览帧 (NV21) 识别二维码 (ZXing)
 */
public class QRCodeDecoder {
    private final MultiFormatReader reader = new MultiFormatReader();

    public QRCodeDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * @return 二维码内容，未识别到返回 null
     */
    public String decode(byte[] data, int width, int height) {
        try {
            // The crop is the whole frame, and only its leading luminance plane is read, so width
            // and height must be the frame's real preview size.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on both outcomes, so the next frame starts from a reset reader.
            reader.reset();
        }
    }
}
