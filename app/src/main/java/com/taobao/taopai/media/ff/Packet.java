/*
 * Wraps a native packet that carries data and its metadata. setData installs a content buffer,
 * encoders reach the packet through its package-private nPtr, and the getters read size, flags and
 * timestamps back by attribute key.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class Packet implements Closeable {
    private static native long nInitialize();

    private static native void nClose(long nPtr);

    private static native void nSetContent(long nPtr, ByteBuffer src);

    private static native int nGetI(long nPtr, int key);

    private static native long nGetJ(long nPtr, int key);

    /**
     * Bits within getFlagSet(), tested with a mask, for example (getFlagSet() & AV_PKT_FLAG_KEY)
     * != 0.
     */
    public static final int AV_PKT_FLAG_KEY = 0x0001;
    public static final int AV_PKT_FLAG_CORRUPT = 0x0002;

    /**
     * nGetI and nGetJ use separate key spaces, so ATTR_I_SIZE and ATTR_J_PTS can both be 0.
     */
    private static final int ATTR_I_SIZE = 0;
    private static final int ATTR_I_FLAG_SET = 1;
    private static final int ATTR_J_PTS = 0;
    private static final int ATTR_J_DTS = 1;

    long nPtr;
    private ByteBuffer data;

    public Packet() {
        nPtr = nInitialize();
    }

    /**
     * Also keeps the buffer in a Java field, so it stays reachable while the packet holds it and
     * getData can return it without a native call.
     */
    public void setData(ByteBuffer data) {
        jniGuard();
        this.data = data;
        nSetContent(nPtr, data);
    }

    /**
     * No guard here: returns the last buffer set, or null, even after close.
     */
    public ByteBuffer getData() {
        return data;
    }

    public int getSize() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_SIZE);
    }

    public int getFlagSet() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_FLAG_SET);
    }

    public long getPresentationTimestamp() {
        jniGuard();
        return nGetJ(nPtr, ATTR_J_PTS);
    }

    public long getDecodeTimestamp() {
        jniGuard();
        return nGetJ(nPtr, ATTR_J_DTS);
    }

    @Override
    protected void finalize() {
        close();
    }

    @Override
    public void close() {
        if (0L != nPtr) {
            nClose(nPtr);
            nPtr = 0L;
        }
    }

    private void jniGuard() {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }
    }
}
