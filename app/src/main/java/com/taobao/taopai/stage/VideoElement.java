/*
 * Stage element backed by native code: initialization returns the long value produced by the
 * native nInitialize call.
 */
package com.taobao.taopai.stage;

public class VideoElement extends Element {

    @Override
    long doInitialize() {
        return nInitialize();
    }

    private static native long nInitialize();

    private static native void nSetSourcePath(long nPtr, String path);

    private static native void nSetTimeMapper(long nPtr, float timeOffset, float timeBase);
}
