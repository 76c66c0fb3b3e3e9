/*
 * Builds an animated image file from raw frames through a native encoder. newEncoder checks the
 * parameters, obtains the object from native code and applies the encoding settings. Callers then
 * add frames and call encode with an output path. Every instance method is synchronized and first
 * checks mNativeHandle; once release sets it to 0, adding frames and setting parameters do nothing
 * and encode returns -1. The Java side validates every argument and checks buffer sizes before any
 * native call, and it supplies a common frame delay for frames added with a delay of 0.
 */
package com.taobao.android.alimedia.dasm;

import android.text.TextUtils;

import java.nio.ByteBuffer;

public class APNGNativeEncoder {
    /**
     * A value of 0 means no native encoder, either never set or already freed; Java code only ever
     * clears this field, in release.
     */
    private long mNativeHandle;
    /**
     * This is the delay used in place of a per-frame delayMs of 0; only setEncodingParams sets it,
     * so it stays 0 if that call returned early.
     */
    private int mCommonDelayMs;

    static {
        // The library loads when the class initializes, before any native method here can be
        // called.
        System.loadLibrary("dasm");
    }

    private static native APNGNativeEncoder nativeCreateEncoder();

    private static native void nativeAddRawFrameInfo(long nativeHandle, int formatType, ByteBuffer yuvBuffer, int imageWidth, int imageHeight, int delayMs);

    private static native void nativeClearRawFrames(long nativeHandle);

    private static native void nativeSetEncodingParams(long nativeHandle, int deflateType, int iterations, int loops, boolean needOptimize);

    private static native int nativeEncode(long nativeHandle, String outputFilePath);

    private static native void nativeRelease(long nativeHandle);

    /**
     * The parameters are checked before the native allocation, so bad arguments throw without
     * creating a native encoder; setEncodingParams then checks them again and stores
     * commonDelayMs.
     */
    public static APNGNativeEncoder newEncoder(DeflateAccelerateType deflateType, int iterations, int loops, int commonDelayMs, boolean needOptimize) {
        checkEncodingParams(deflateType, iterations, loops, commonDelayMs);
        APNGNativeEncoder encoder = nativeCreateEncoder();
        encoder.setEncodingParams(deflateType, iterations, loops, commonDelayMs, needOptimize);
        return encoder;
    }

    private static void checkEncodingParams(DeflateAccelerateType deflateType, int iterations, int loops, int commonDelayMs) {
        if (deflateType == null) {
            throw new IllegalArgumentException("parameter of deflateType cannot be null!");
        }
        // iterations must be at least 1, while loops and commonDelayMs may be 0.
        if (iterations <= 0 || loops < 0 || commonDelayMs < 0) {
            throw new IllegalArgumentException("parameter of iterations or loops or commonDelayMs is invalid!");
        }
    }

    public synchronized void addRawFrameInfo(BufferFormat bufferFormat, ByteBuffer yuvBuffer, int imageWidth, int imageHeight, int delayMs) {
        // After release, frames are silently ignored rather than rejected with an exception.
        if (mNativeHandle == 0) {
            return;
        }
        if (bufferFormat == null || yuvBuffer == null) {
            throw new IllegalArgumentException("parameter of yuvFormat or yuvBuffer cannot be null!");
        }
        if (imageWidth <= 0 || imageHeight <= 0 || delayMs < 0) {
            throw new IllegalArgumentException("parameter of imageWidth or imageHeight or delayMs is invalid!");
        }
        // RGBA needs 4 bytes per pixel and NV12 or NV21 need 1.5, so a 640x480 frame needs 1228800
        // bytes as RGBA but 460800 as NV21; the buffer's capacity is checked, not its remaining
        // bytes.
        if ((bufferFormat == BufferFormat.RGBA && imageWidth * imageHeight * 4 > yuvBuffer.capacity()) ||
                (bufferFormat != BufferFormat.RGBA && (imageWidth * imageHeight * 3) / 2 > yuvBuffer.capacity())) {
            throw new IllegalArgumentException("image buffer capacity not enough!");
        }
        // A delayMs of 0 is replaced with mCommonDelayMs, so for example a common delay of 100
        // makes such a frame last 100.
        nativeAddRawFrameInfo(mNativeHandle, bufferFormat.type, yuvBuffer, imageWidth, imageHeight, delayMs == 0 ? mCommonDelayMs : delayMs);
    }

    public synchronized void setEncodingParams(DeflateAccelerateType deflateType, int iterations, int loops, int commonDelayMs, boolean needOptimize) {
        if (mNativeHandle == 0) {
            return;
        }
        checkEncodingParams(deflateType, iterations, loops, commonDelayMs);
        this.mCommonDelayMs = commonDelayMs;
        nativeSetEncodingParams(mNativeHandle, deflateType.type, iterations, loops, needOptimize);
    }

    public synchronized int encode(String outputFilePath) {
        if (mNativeHandle == 0) {
            // -1 reports a released or never-initialized encoder; otherwise the caller gets the
            // native result unchanged.
            return -1;
        }
        if (TextUtils.isEmpty(outputFilePath)) {
            throw new IllegalArgumentException("parameter of outputPath cannot be empty!");
        }
        return nativeEncode(mNativeHandle, outputFilePath);
    }

    public synchronized void release() {
        // Clearing the handle after nativeRelease makes a repeated call, including the one from
        // finalize, a no-op instead of a second free.
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    protected void finalize() {
        // This is a fallback for encoders never released explicitly; it runs only when the garbage
        // collector finalizes the object, which may be late or never.
        release();
    }

    /**
     * 图像缓冲区的格式
     */
    public enum BufferFormat {
        NV12(0),
        NV21(1),
        RGBA(2);

        /**
         * This value, not the ordinal, is sent to native code as formatType; RGBA also selects the
         * 4-byte-per-pixel size check.
         */
        public int type;

        BufferFormat(int type) {
            this.type = type;
        }
    }

    /**
     * 图片压缩加速策略
     */
    public enum DeflateAccelerateType {
        //最速模式
        TOP_SPEED(0),
        //速度均衡模式
        SPEED_BALANCE_1(1),
        SPEED_BALANCE_2(18),
        SPEED_BALANCE_3(19),
        SPEED_BALANCE_4(22),
        SPEED_BALANCE_5(55),
        SPEED_BALANCE_6(104),
        SPEED_BALANCE_7(153),
        //最佳均衡模式
        BEST_BALANCE(6),
        BEST_BALANCE_1(7),
        BEST_BALANCE_2(8),
        BEST_BALANCE_3(9),
        //体积均衡模式
        SIZE_BALANCE_1(2049),
        SIZE_BALANCE_2(3090),
        SIZE_BALANCE_3(3587),
        SIZE_BALANCE_4(3892),
        SIZE_BALANCE_5(3862),
        SIZE_BALANCE_6(3895),
        SIZE_BALANCE_7(3944),
        //体积最小模式
        TOP_SIZE(3993);

        /**
         * The declaration order does not follow these values, so only type, never ordinal(), is
         * passed to nativeSetEncodingParams.
         */
        public int type;

        DeflateAccelerateType(int type) {
            this.type = type;
        }
    }
}
