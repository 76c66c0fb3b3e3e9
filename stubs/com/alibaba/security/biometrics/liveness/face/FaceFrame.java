// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceFrame: one camera frame as a
// liveness detector saw it. The detector's own frame class (DravelinLivenessDetector.DetectedFrame in the tree) gives
// the image, the faces found and their place; the frame holds the DetectInfo that it fills, the image's angle and the
// detector's extra results.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

public abstract class FaceFrame {
    protected DetectInfo detectInfo;
    protected int imageAngle;
    protected Bundle exts;

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public abstract int facesDetected();

    public boolean hasFace() {
        return facesDetected() > 0;
    }

    public abstract float getFaceQuality();

    public abstract byte[] getImageData();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public int getImageAngle() {
        return imageAngle;
    }

    public abstract RectF getFacePos();

    public abstract Rect getFaceSize();

    /** The detector's extra results (for example K_RESULT, K_ERRORCODE); null when there are none. */
    public Bundle getExts() {
        return exts;
    }
}
