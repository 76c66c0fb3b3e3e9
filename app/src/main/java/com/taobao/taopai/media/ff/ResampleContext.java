/*
 * Wraps a native audio resampler. configure sets the input and output channel layout, sample
 * format and rate, convert moves data from one ByteBuffer into another, and getDelay and
 * getOutSampleCount query the resampler. Every public call goes through jniGuard, and close and
 * finalize dispose of the native side only once.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.nio.ByteBuffer;

public final class ResampleContext implements Closeable {
    private static native long nInitialize();

    private static native void nDispose(long nPtr);

    private static native int nConfigure(long nPtr,
                                         long inChLayout, int inFmt, int inRate,
                                         long outChLayout, int outFmt, int outRate);

    private static native int nConvert(long nPtr,
                                       ByteBuffer input, int inLen,
                                       ByteBuffer out, int outLen);

    private static native long nGetDelay(long nPtr, long base);

    private static native int nGetOutSampleCount(long nPtr, int inSamples);

    private long nPtr;

    public ResampleContext() {
        nPtr = nInitialize();
    }

    @Override
    public void close() {
        if (0L != nPtr) {
            nDispose(nPtr);
            nPtr = 0L;
        }
    }

    @Override
    protected void finalize() {
        close();
    }

    protected final void jniGuard() {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * Channel layouts and sample formats use the same codes as AVSupport, for example layout 3
     * ("stereo") and format 1 ("s16"); the native result code is returned unchanged.
     */
    public int configure(long inChLayout, int inFmt, int inRate,
                         long outChLayout, int outFmt, int outRate) {
        jniGuard();
        return nConfigure(nPtr,
                inChLayout, inFmt, inRate,
                outChLayout, outFmt, outRate);
    }

    /**
     * Lengths are passed separately from the buffers, so the buffers' own positions and limits are
     * not consulted here; the native return value is passed straight back.
     */
    public int convert(ByteBuffer input, int inLen,
                       ByteBuffer out, int outLen) {
        jniGuard();
        return nConvert(nPtr,
                input, inLen,
                out, outLen);
    }

    /**
     * Asks the native resampler for its delay expressed in the given base.
     */
    public long getDelay(long base) {
        jniGuard();
        return nGetDelay(nPtr, base);
    }

    public int getOutSampleCount(int inSamples) {
        jniGuard();
        return nGetOutSampleCount(nPtr, inSamples);
    }
}
