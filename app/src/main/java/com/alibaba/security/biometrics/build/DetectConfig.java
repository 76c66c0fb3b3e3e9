/*
 * Holds face liveness detection settings with their defaults: frame count and interval, a record
 * flag, yaw, pitch and roll angles, face size limits, brightness range, blur limits, timeout, and
 * eye, mouth and integrity thresholds. Only some fields have setters here. The rest keep their
 * defaults unless subclasses or code in the same package change them, which protected access
 * allows.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

public class DetectConfig {
    public DetectConfig() {
        this.frameCount = 3;
    }

    protected boolean recordEnabled  = false;
    protected int     frameCount     = 3;
    protected int     frameInterval  = 80;

    protected Bundle  extras         = new Bundle();
    protected float   yawAngle       = 0.17f;
    protected float   pitchAngle     = 0.17f;
    /**
     * These two fields have no initializer, so roll angle and face size ratio start at 0 until
     * their setters run.
     */
    protected float   rollAngle;
    protected float   faceSizeRatio;
    protected int     minBrightness  = 80;
    protected int     maxBrightness  = 170;
    protected float   motionBlur     = 0.1f;
    protected float   gaussianBlur   = 0.08f;
    protected float   minFaceSize    = 150;
    protected long    timeout        = 10000L;
    protected float   eyeOpenThreshold = 0.3f;
    protected float   mouthOpenThreshold = 0.4f;
    protected float   integrity = 0.9f;
    
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setYawAngle(float yawAngle) {
        this.yawAngle = yawAngle;
    }

    public void setPitchAngle(float pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public void setMinFaceSize(float faceSize) {
        this.minFaceSize = faceSize;
    }

    public void setRecordEnabled(boolean enable) {
        this.recordEnabled = enable;
    }

    public void setRollAngle(float rollAngle) {
        this.rollAngle = rollAngle;
    }

    public void setFaceSizeRatio(float faceSizeRatio) {
        this.faceSizeRatio = faceSizeRatio;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    @Override
    public String toString() {
        // Lists the brightness, blur, timeout, angle, face size and threshold fields; the record,
        // frame, roll, ratio and extras settings are not in the text.
        return "DetectConfig [minBrightness=" + minBrightness
               + ", maxBrightness=" + maxBrightness + ", motionBlur=" + motionBlur
               + ", gaussianBlur=" + gaussianBlur + ", timeout=" + timeout
               + ", yawAngle=" + yawAngle + ", pitchAngle=" + pitchAngle
               + ", minFaceSize=" + minFaceSize + ", eyeOpenThreshold="
               + eyeOpenThreshold + ", mouthOpenThreshold=" + mouthOpenThreshold
               + ", integrity=" + integrity + "]";
    }
}
