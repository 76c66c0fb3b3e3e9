/*
 * Owns a native face-algorithm instance through a handle created in the constructor. Pose data is
 * loaded from a path, and pose and smile-pose arrays are computed from keypoints with that handle.
 * destroy and finalize both release the handle and set it to 0.
 */
package com.taobao.android.face3d;

import java.io.Serializable;

public class FaceAlgorithm implements Serializable {
    private long nativePtr;

    public FaceAlgorithm() {
        nativePtr = initNativeFaceAlgorithm();
    }

    /**
     * Only delegates to Face3d.initialize; the libraries must be loaded before construction,
     * because the constructor calls native code.
     */
    public static void initialize() throws UnsatisfiedLinkError {
        Face3d.initialize();
    }

    private static native float[] ReturnPose(long ptr, float[] face_keypoint, int width, int height, int orientation);
    private static native float[] ReturnSmilePose(long ptr, float[] face_keypoint, int width, int height, int orientation);

    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * Returns the native success flag for loading the data at path into this instance.
     */
    public boolean initPoseData(String path) {
        return initNativeData(nativePtr, path);
    }

    public void destroy() {
        destroyNativeFaceAlgorithm(nativePtr);
        nativePtr = 0;
    }

    public void finalize() throws Throwable {
        destroyNativeFaceAlgorithm(nativePtr);
        nativePtr = 0;
    }


    /**
     * The keypoints, frame size and orientation pass straight to native code with the current
     * handle, and the native array is returned as is.
     */
    public float[] GetPose(float[] f_keypoints17,int width,int height,int orientation){
        return  ReturnPose(nativePtr,f_keypoints17,width,height,orientation);
    }
    public float[] GetSmilePose(float[] f_keypoints17,int width,int height,int orientation){
        return  ReturnSmilePose(nativePtr,f_keypoints17,width,height,orientation);
    }
    public native long initNativeFaceAlgorithm();

    public native void destroyNativeFaceAlgorithm(long nativePtr);

    public native boolean initNativeData(long nativePtr, String path);

}
