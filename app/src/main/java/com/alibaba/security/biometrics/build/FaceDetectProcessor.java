/*
 * Handles face requests that ask for detection only. It lazily builds one liveness detector per
 * processor, which reports back to this instance through the empty DetectListener callbacks.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class FaceDetectProcessor extends FaceDetectProcessor2 implements LivenessDetector.DetectListener {
    protected LivenessDetector detector;

    @Override
    protected boolean matchesAuthType(AuthContext ctx) {
        // Matches only BIO_FACE requests whose params set K_FACEDETECT_ONLY to true; an absent key
        // reads as false.
        return ctx != null && ctx.getAuthParams() != null && ctx.getAuthType() == AuthContext.AuthType.BIO_FACE && ctx.getAuthParams().getBoolean("K_FACEDETECT_ONLY");
    }

    @Override
    protected LivenessDetector getDetector2(AuthContext ctx) {
        // Returns null on unsupported devices, so callers must handle the case where there is no
        // detector.
        if(!DeviceChecker.isSupported()) {
            return null;
        }
        if (this.detector == null) {
            DetectConfig config = new DetectConfig();
            config.setMinFaceSize(100.0F);
            // Minimum face size 100 and a timeout of 60000 ms, which is one minute.
            config.setTimeout(60000L);
            this.detector = new DefaultLivenessDetector(config);
            this.detector.setDetectListener(this);
            Bundle bundle = new Bundle();
            // The bounds 0.15 and 0.85 are passed to init through this Bundle.
            bundle.putFloat("validRegionTop", 0.15F);
            bundle.putFloat("validRegionBottom", 0.85F);
            boolean suc = this.detector.init(ctx.getContext(), bundle);
            // init is tried once more on failure. If the second attempt also fails, the field is
            // cleared so that a later call starts over, and a RuntimeException is thrown.
            if (!suc) {
                suc = this.detector.init(ctx.getContext(), bundle);
            }

            if (!suc) {
                this.detector = null;
                throw new RuntimeException("Unable to init FaceLivenessDetector");
            }

            // Reset and detect type are applied only when the detector is first created; later
            // calls return the existing detector unchanged.
            this.detector.reset();
            this.detector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
        }

        return this.detector;
    }

    @Override
    public void onDetectSuccess(int resultType, Bundle resultBundle) {
    }

    @Override
    public void onDetectError2(int errCode, Bundle errBundle) {
    }

    @Override
    public void onDetectStatus(int resultType, Bundle extraBundle) {
    }
}
