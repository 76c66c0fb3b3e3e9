/*
 * Sets out the calls a camera backend must support: opening it (optionally with preview callback
 * buffers), binding a SurfaceTexture and a preview callback, starting and stopping preview, and
 * releasing it. It also covers switching between front and back cameras, the flashlight, and
 * reading or writing preview parameters through FEISCameraParameter. Only opening and toggling
 * declare FEISCameraException.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;


public interface FEISCamera {

    /**
     * 开启相机（带参数）
     *
     * @param useCallbackBuffer 是否使用预览回调buffer
     */
    void open(boolean useCallbackBuffer) throws FEISCameraException;

    /**
     * 开启相机（无参数）
     */
    void open() throws FEISCameraException;

    /**
     * 释放相机
     */
    void release();

    /**
     * 开始预览
     */
    void startPreview();

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 是否为前置摄像头
     */
    boolean isFrontCamera();

    /**
     * 可用摄像头数量
     *
     * @return 可用摄像头数量
     */
    int getCameraCount();

    /**
     * 是否可以切换前后置摄像头
     *
     * @return true能，false不能
     */
    boolean canToggleCamera();

    /**
     * 切换前后置摄像头
     */
    void toggleCamera() throws FEISCameraException;

    /**
     * Flashlight是否开启
     */
    boolean isFlashLightOn();

    /**
     * 开关flashlight
     */
    void toggleFlashLight(boolean on);

    /**
     * 为Camera设置预览使用的SurfaceTexture
     */
    void setPreviewTexture(SurfaceTexture previewTexture);

    /**
     * 为Camera的预览结果设置处理回调
     */
    void setPreviewCallback(FEISPreviewCallback callback);

    /**
     * 向Camera中添加预览回调的buffer
     *
     * @param callbackBuffer buffer
     */
    void addCallbackBuffer(byte[] callbackBuffer);

    /**
     * 获取Camera的参数对像
     */
    FEISCameraParameter getParameters();

    /**
     * 设置Camera参数
     *
     * @param parameters 参数
     */
    void setParameters(FEISCameraParameter parameters);

    /**
     * Unlike the other queries, this one needs a Context.
     */
    FEISCameraRotationInfo getRotationInfo(Context context);
}
