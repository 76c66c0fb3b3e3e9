/*
 * Holds a native pose-estimation handle created in the constructor. getPoseEsmition passes
 * reference and render point arrays to native code with it, and destroy or finalize releases the
 * handle and sets it to 0.
 */
package com.taobao.android.face3d;

import java.io.Serializable;

public class FacePoseEsmiton implements Serializable{
    private long nativePtr;

    public FacePoseEsmiton() {
        nativePtr = initNativeFacePoseEsmiton();
    }

    public static void initialize() throws UnsatisfiedLinkError {
        Face3d.initialize();
    }
    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * The native int result is discarded, so callers get no status back from this call.
     */
    public void getPoseEsmition(float[] reference_points,float[] render_points){
         returnNativePoseEsmition(nativePtr, reference_points, render_points);
    }

    public void destroy() {
        destroyNativeFacePoseEsmiton(nativePtr);
        nativePtr = 0;
    }

    public void finalize() throws Throwable {
        destroyNativeFacePoseEsmiton(nativePtr);
        nativePtr = 0;
    }

    public native long initNativeFacePoseEsmiton();

    public native int returnNativePoseEsmition(long nativePtr, float[] reference_points,float[] render_points);

    public native void destroyNativeFacePoseEsmiton(long nativePtr);

}
