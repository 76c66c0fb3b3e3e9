// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DetectActionHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class DetectActionHelper {

    public static java.lang.Object getActionPrompt(java.lang.Object p0, com.alibaba.security.biometrics.service.model.detector.ABDetectType p1) {
        return null;
    }

    public static int getActionImageRes(com.alibaba.security.biometrics.service.model.detector.ABDetectType p0) {
        return 0;
    }
}
