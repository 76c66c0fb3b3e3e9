/*
 * Wraps a native face action detector held as a handle in nPtr. The constructor creates it, update
 * passes the view's storage and face count, and getFaceState returns a per-face bit set that can
 * be tested with hasBit. close frees the handle and zeroes it, so a second close does nothing and
 * any later update or query throws IllegalStateException.
 */
package com.taobao.taopai.stage.content;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FaceActionDetector implements Closeable {
    private long nPtr;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public FaceActionDetector() {
        nPtr = nInitialize();
    }

    public void update(ResourceView resourceView) {
        selfGuard();
        nUpdate(nPtr, resourceView.getStorage(), resourceView.getCount());
    }

    public int getFaceState(int faceIndex)
    {
        selfGuard();
        return nGetFaceState(nPtr, faceIndex);
    }

    private void selfGuard()
    {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nClose(nPtr);

            nPtr = 0;
        }
    }

    private static native long nInitialize();

    private static native int nClose(long handler);

    private static native void nUpdate(long handler, ByteBuffer rawFace, int size);

    private static native int nGetFaceState(long handler, int faceIndex);

    public static boolean hasBit(int state, int idx)
    {
        // Tests bit idx of state; for example, state 10 (binary 1010) with idx 3 gives true, and
        // with idx 2 gives false.
        return (state & (1 << idx)) > 0;
    }
}
