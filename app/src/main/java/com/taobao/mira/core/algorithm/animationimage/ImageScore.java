/*
 * Static JNI bridge to the native library "mira", loaded when the class initialises; every method
 * is static synchronized, so calls run one at a time.
 */
package com.taobao.mira.core.algorithm.animationimage;

public class ImageScore {
    static {
        System.loadLibrary("mira");
    }

    public synchronized static native int create(String modelName,String configContent);

    public synchronized static native void reset();

    public synchronized static native ImageScoreResult[] run(byte[] data,int w,int h,int stride,int format);
}
