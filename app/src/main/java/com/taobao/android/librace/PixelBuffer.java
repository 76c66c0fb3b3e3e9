/*
 * Plain holder for one planar frame: per-plane ByteBuffers and strides, plane count, size, format
 * code and colour settings, which MediaChainEngine.setInputPixelBuffer passes straight to native
 * code.
 */
package com.taobao.android.librace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public class PixelBuffer {
    /**
     * Source retention only; the int constants remain usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PixelFormat {
        int UNSPECIFIED = 0;
        int I420 = 28;
    }

    public ByteBuffer[] buffers;
    public int[] strides;
    public int planesCount;
    public int width;
    public int height;
    public int pixelFormat;
    // 默认
    public int colorStandard = 0;
    public int colorRange = 0;
}
