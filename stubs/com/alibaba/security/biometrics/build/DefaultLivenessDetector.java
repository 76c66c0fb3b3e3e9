// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.DefaultLivenessDetector: the
// SDK's face detector, which runs in its native library. That library is not here, so the detector cannot start: init
// answers false, it is never enabled, detects nothing and holds no frames or images.
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;

public class DefaultLivenessDetector extends LivenessDetector {
    private DetectType detectType = DetectType.NONE;

    public DefaultLivenessDetector(DetectConfig config) {
        super(config);
    }

    @Override
    public boolean init(Context context, Bundle bundle) {
        return false;
    }

    @Override
    public void startReflectDetect(int type) {
    }

    @Override
    public boolean doDetect(byte[] frame, int width, int height, int format, Bundle extraBundle) {
        return false;
    }

    @Override
    public void changeDetectType(DetectType type) {
        detectType = type;
    }

    @Override
    public void release() {
    }

    @Override
    public void reset() {
        detectType = DetectType.NONE;
    }

    @Override
    public DetectType getCurrentDetectType() {
        return detectType;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getLog() {
        return "";
    }

    @Override
    public ArrayList<FaceFrame> getValidFrame() {
        return new ArrayList<>();
    }

    @Override
    public byte[] getOriginImage() {
        return null;
    }

    @Override
    public float[] getOriginImageLandmarks() {
        return null;
    }

    @Override
    public byte[] getGlobalImage() {
        return null;
    }

    @Override
    public byte[] getLocalImage() {
        return null;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public Rect getImageFaceSize() {
        return null;
    }

    @Override
    public byte[] getQualityImage() {
        return null;
    }

    @Override
    public float[] getQualityImageLandmarks() {
        return null;
    }
}
