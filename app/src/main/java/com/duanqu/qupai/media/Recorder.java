/*
 * Declares the camera recorder contract: lifecycle calls tied to a Context, camera and
 * preview-surface setup, starting and pausing recording into a directory with a time limit,
 * controls for mute, flash and camera switching, and a listener for recording.
 */
package com.duanqu.qupai.media;

import android.content.Context;
import android.view.SurfaceHolder;

import com.duanqu.qupai.camera.CameraControl9;
import com.duanqu.qupai.camera.RecordListener;

import java.io.File;

public interface Recorder {
    public void onResume(Context context);

    public void onPause();

    public void setCamera(CameraControl9 cameraSurfaceView);


    boolean startRecord(File videoDir, int maxRecordTimes);

    void pauseRecord();

    /**
     * 设置是否静音
     */
    void setMute(boolean isMute);

    /**
     * 查询是否支持闪光灯
     */
    boolean isFlashlightSupported();

    /**
     * 查询闪光灯是否开启
     */
    boolean isFlashlightOn();

    /**
     * 是否支持切换视频摄像头
     */
    boolean canSwitchCamera();

    /**
     * 设置前后摄像头
     */

    void switchCamera();

    void setFlashlight(boolean isCheck);


    void setSurface(SurfaceHolder holder);

    int getPreviewWidth();

    int getPreviewHeight();

    void setMaxRecordTimes(int maxTimes);

    void setOnRecordListener(RecordListener listener);

    int getCameraOrientation();
}
