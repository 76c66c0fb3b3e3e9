/*
 * Wraps a native portrait-beauty instance whose handle is created on construction and is used by
 * every instance method. A model loaded by init and face parameters set individually or reset to
 * defaults shape how beautyInterface processes landmarks into a PortraitBeautyModel. destroy and
 * finalize release the handle and set it to 0.
 */
package com.taobao.android.face3d;

import java.io.Serializable;

public class PortraitBeauty implements Serializable {

    private long nativePtr;

    static {
        // Runs once when the class loads, before any constructor, so the libraries are loaded
        // before initNativePortraitBeauty is called; load failures are only printed by
        // Face3d.initialize.
        Face3d.initialize();
    }

    public PortraitBeauty() {
        nativePtr = initNativePortraitBeauty();
    }

    public boolean init(String modelPath) {
        return nInit(nativePtr, modelPath);
    }

    public void destroy() {
        destroyNativePortraitBeauty(nativePtr);
        nativePtr = 0;
    }

    public void finalize() throws Throwable {
        destroyNativePortraitBeauty(nativePtr);
        nativePtr = 0;
    }

    /**
     * The model object is handed to native code together with the landmarks.
     */
    public void beautyInterface(float[] landmarks, PortraitBeautyModel model) {
        nBeautyInterface(nativePtr, landmarks, model);
    }

    private static native void SetFaceParamNative(long ptr, float param, int index);

    private static native void SetDefaultFaceShapeParamsNative(long ptr);

    private native void nBeautyInterface(long ptr, float[] landmarks, PortraitBeautyModel model);

    public native void destroyNativePortraitBeauty(long ptr);

    public native long initNativePortraitBeauty();

    public void SetFaceParam(float param,int index){
        SetFaceParamNative(nativePtr, param, index);
    }

    public void SetDefaultFaceShapeParams(){
        SetDefaultFaceShapeParamsNative(nativePtr);
    }

    public native boolean nInit(long ptr, String modelPath);

}
