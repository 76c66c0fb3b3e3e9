/*
 * Converts face landmark records from a GeometryData into one flat float array of x,y pairs
 * normalized to 0..1 with the origin at bottom-left. fromFaceData sizes or reuses the output
 * array, getLandmark copies 106 points (212 floats) per face out of the byte buffer using the
 * layout's stride and landmark offset, and normalizeBottomOrigin then rescales every pair in
 * place.
 */
package com.taobao.android.alimedia.util;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class FaceDataUtil {

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    @Nullable
    public static float[] fromFaceData(@Nullable GeometryData<FaceDataLayout> dataLayoutGeometryData, @Nullable float[] buffer, int width, int height) {
        // No faces gives null rather than an empty array.
        if (null == dataLayoutGeometryData || 0 == dataLayoutGeometryData.count) {
            return null;
        }
        // Two faces need 2 * 106 * 2 = 424 floats; a buffer of any other length is replaced, so
        // reuse works only while the face count stays the same.
        int floatCount = dataLayoutGeometryData.count * 106 * 2;
        if (null == buffer || buffer.length != floatCount) {
            buffer = new float[floatCount];
        }
        int lmCount = dataLayoutGeometryData.count;
        for (int i = 0; i < lmCount; ++i) {
            getLandmark(dataLayoutGeometryData, i, buffer, i * 106 * 2, 106 * 2);
        }
        // With width 720 and height 1280, the point (360, 320) becomes (0.5, 1 - 0.25 = 0.75).
        normalizeBottomOrigin(buffer, width, height);
        return buffer;
    }

    private static void normalizeBottomOrigin(float[] buffer, int width, int height) {
        for (int i = 0; i < buffer.length; i += 2) {
            buffer[i + 0] /= width;
            buffer[i + 1] = 1.0f - buffer[i + 1] / height;
        }
    }

    /**
     * stride and landmark are byte offsets: stride 1000, landmark 40 and index 1 give byte 1040,
     * float 260. asFloatBuffer makes a view starting at data's current position, so moving the
     * view leaves data's position alone.
     */
    public static void getLandmark(GeometryData<FaceDataLayout> data, int index, float[] p, int off, int len) {
        int layoutRecordStride = data.layout.stride;
        int layoutLandmarkOffset = data.layout.landmark;
        int position = layoutRecordStride * index + layoutLandmarkOffset;
        FloatBuffer b = data.data.asFloatBuffer();
        ((Buffer) b).position(position / 4);
        b.get(p, off, len);
    }
}
