/*
 * Converts a bitmap's copied pixel bytes into a packed array that keeps the first three of every
 * four bytes, giving three bytes per pixel for the algorithm input.
 */
package com.taobao.taopai.business.comalgo;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

class AlgorithmHelper {
    public static byte[] bitmap2RGB(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgbaData = buffer.array();
        // This assumes four bytes per pixel: a 2x2 bitmap copies 16 bytes, giving 4 pixels and a
        // 12-byte output.
        byte[] rgbData = new byte[rgbaData.length / 4 * 3];
        for (int i = 0, count = rgbaData.length / 4; i < count; i++) {
            rgbData[i * 3] = rgbaData[i * 4];
            rgbData[i * 3 + 1] = rgbaData[i * 4 + 1];
            rgbData[i * 3 + 2] = rgbaData[i * 4 + 2];
        }
        return rgbData;
    }
}
