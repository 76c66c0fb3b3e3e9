// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DetectActionHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class DetectActionHelper {

    public static java.lang.Object getActionPrompt(java.lang.Object p0, com.alibaba.security.biometrics.service.model.detector.ABDetectType p1) {
        return null;
    }

    /** The action's name as the guide shows it (the layout gives the texts); none is known here. */
    public static String getActionName(java.lang.Object layout, com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType type) {
        return null;
    }

    /** The action's icon resource; none is known here (0). */
    public static int getActionIcon(com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType type) {
        return 0;
    }

    public static int getActionImageRes(com.alibaba.security.biometrics.service.model.detector.ABDetectType p0) {
        return 0;
    }

    /** The action's prompt (the layout gives the texts); none is known here. */
    public static String getActionPrompt(java.lang.Object layout, com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType type) {
        return null;
    }

    /** The action's guidance image resource; none is known here (0: no guidance). */
    public static int getGuidanceImageResource(com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType type) {
        return 0;
    }
}
