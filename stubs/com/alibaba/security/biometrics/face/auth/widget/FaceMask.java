// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceMask: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class FaceMask {

    public FaceMask() {
    }
    public FaceMask(java.lang.Object p0, android.view.WindowManager p1, int p2, int p3) {
    }

    public java.lang.Object release() {
        return null;
    }

    public java.lang.Object fitInScreen(android.graphics.Point p0, int p1) {
        return null;
    }

    public java.lang.Object init() {
        return null;
    }

    public java.lang.Object startScale(float p0, float p1, long p2, java.lang.Object p3) {
        return null;
    }

    public java.lang.Object stop() {
        return null;
    }

    public java.lang.Object onDestroy() {
        return null;
    }

    public java.lang.Object clearTip() {
        return null;
    }

    public java.lang.Object clearAction() {
        return null;
    }

    public java.lang.Object clearProgress() {
        return null;
    }

    public java.lang.Object resetState() {
        return null;
    }

    public java.lang.Object stopDetect() {
        return null;
    }

    public java.lang.Object playAction(int p0) {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public java.lang.Object showTip(java.lang.String p0) {
        return null;
    }

    public java.lang.Object startLiveness(java.lang.Object p0, int p1, int p2) {
        return null;
    }

    public java.lang.Object setMaskEnabled(boolean p0) {
        return null;
    }

    public java.lang.Object setDetectType(java.lang.Object p0) {
        return null;
    }
}
