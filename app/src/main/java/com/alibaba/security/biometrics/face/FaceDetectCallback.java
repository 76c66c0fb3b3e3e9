/*
 * Abstract callback that records the outcome of an on-device face capture: it holds a state code,
 * meant to be one of the three STATE_ constants, and the last FaceDetectResult, both readable and
 * writable through plain accessors. Of the AuthContext.AuthCallback methods, only onSuccess acts,
 * setting the state to STATE_SUCCESS. The error, message and video hooks are empty, so subclasses
 * override what they need, and they must implement onFaceDetected, which receives the result with
 * the best frame.
 */
package com.alibaba.security.biometrics.face;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

/**
 * @Descrip: 端上人脸采集接口回调
 */
public abstract class FaceDetectCallback  implements AuthContext.AuthCallback {
    //采集中
    public static final int STATE_DETECTING = 0;
    //采集成功
    public static final int STATE_SUCCESS = 1;
    //采集失败
    public static final int STATE_FAIL = 2;

    /**
     * Starts at 0, which equals STATE_DETECTING; setState stores any int without checking it
     * against the three constants.
     */
    protected int state = 0;
    /**
     * Stays null until setFaceDetectResult is called, since nothing else in this class assigns it.
     */
    protected FaceDetectResult faceDetectResult = null;

    /**
     * 获取采集结果
     */
    public FaceDetectResult getFaceDetectResult() {
        return faceDetectResult;
    }

    /**
     * 设置采集结果
     */
    public void setFaceDetectResult(FaceDetectResult faceDetectResult) {
        this.faceDetectResult = faceDetectResult;
    }

    /**
     * 获取状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置采集回调状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 成功回调, 状态置为采集成功
     */
    @Override
    public void onSuccess(AuthContext authContext, Bundle bundle) {
        // A subclass that overrides onSuccess without calling super leaves the state unchanged.
        state = STATE_SUCCESS;
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(AuthContext authContext, int errorCode, Bundle bundle) {

    }

    /**
     * 采集中消息回调
     */
    @Override
    public void onMessage(AuthContext authContext, String s, Bundle bundle) {

    }

    /**
     * 端上采集人脸回调
     */
    public abstract void onFaceDetected(AuthContext authContext, FaceDetectResult faceDetectResult, FaceFrame bestFaceFrame);

    @Override
    public void onRecordVideo(AuthContext authContext, String s, boolean b) {

    }
}
