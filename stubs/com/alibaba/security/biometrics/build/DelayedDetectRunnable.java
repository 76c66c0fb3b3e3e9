// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DelayedDetectRunnable: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class DelayedDetectRunnable {

    public DelayedDetectRunnable() {
    }
    public DelayedDetectRunnable(java.lang.Object p0, com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget.AskCallback p1, int p2) {
    }
}
