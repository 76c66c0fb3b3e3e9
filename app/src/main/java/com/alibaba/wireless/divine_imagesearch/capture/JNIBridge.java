/*
 * Declares the Java side of native routines for image capture: category prediction, darkness
 * measurement of a frame, YUV to RGB conversion, corner detection and object recognition.
 * Prediction and recognition each have their own init and destroy pair. Every method is private
 * static native, so only code inside this class can call them, and the matching native library
 * must be loaded before any call.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import com.alibaba.surgeon.bridge.ISurgeon;

public class JNIBridge {
    private static transient ISurgeon $surgeonFlag;

    //初始化预测模块
    private static native boolean nativeInitPredict(String modelDir);

    //销毁预测模块
    private static native void nativeDestroyPredict();

    //预测类别
    private static native int[] nativePredictCategory(byte[] data, int width, int height, boolean needRotate);

    //取景框亮暗检测
    private static native float nativeCalculateDarkIndex(byte[] rgbaBuffer, int width, int height);

    /**
     * 边缘检测相关接口
     */
    private static native byte[] nativeYuv2Rgb(byte[] data, int width, int height);
    private static native float[] nativeDetectCorners(byte[] data, int width, int height, short sceneType, boolean removeShake, int lastFrameTotalConf, int lastSequenceNum,
                                                        float highScoreThreshChange, float firstThreshAdjust, short firstScoreAdjust);

    /**
     * 拍图识别
     */
    //模型初始化
    private static native long nativeInitRecognition(String modelDir);

    //模型销毁
    private static native void nativeDestroyRecognition();

    //对象识别
    private static native int nativeRecognizeObject(byte[] data, int width, int height, int degree, int top, int right, int bottom);
}
