package detect.api;

import android.os.Bundle;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

/**
 * The face detector a detection run drives: the run sets the action to check, reads the measured
 * reflection and asks for the analysis of single preview frames.
 */
public interface DetectCallback {
    void setEnabled(boolean enabled);

    void setActionType(ABDetectType actionType, boolean enableFaceCheck);

    /** The reflection level measured on the face. */
    float getReflectionIL();

    /** The analysis of one frame; its "img" entry holds the image taken from it. Null when none. */
    Bundle analyzeFrame(byte[] data, int width, int height, int format);
}
