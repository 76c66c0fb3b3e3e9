/*
 * Declares native methods that take raw byte buffers plus width, height and stride values, backed
 * by the PailitaoCUtil library, which the static block loads once when the class is first
 * initialized.
 */
package com.tmall.wireless.pailitaocutil;

import java.nio.ByteBuffer;

public class PailitaoCUtil {
    static {
        try {
            // A load failure is only printed, so the class still initializes; any later call to a
            // native method then throws UnsatisfiedLinkError.
            System.loadLibrary("PailitaoCUtil");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static native void scaleYuv(byte[] dst, int srcWidth, int srcHeight, int srcLeft,
                                        int srcTop, int srcRectWidth, int srcRectHeight,
                                        int stride, byte[] src, int dstWidth, int dstHeight);

    private native static void yuv420pToBitmap(byte[] output, ByteBuffer u, int uStride,
                                               ByteBuffer v, int vStride, ByteBuffer y, int yStride,
                                               int rangeX, int rangeY, 
                                               int outputWidth, int outputHeight);
}
