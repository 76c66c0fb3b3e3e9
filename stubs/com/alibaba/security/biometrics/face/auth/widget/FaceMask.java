// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceMask: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.widget;

public class FaceMask {

    public void release() {
        
    }

    public void fitInScreen(android.graphics.Point p0, int p1) {
        
    }

    public FaceMask() {
    }
    public FaceMask(java.lang.Object p0, android.view.WindowManager p1, int p2, int p3) {
    }

    public void init() {
        
    }

    public java.lang.Object startScale(float p0, float p1, long p2, java.lang.Object p3) {
        return null;
    }

    public void stop() {
        
    }

    public void onDestroy() {
        
    }

    public void clearTip() {
        
    }

    public void clearAction() {
        
    }

    public void clearProgress() {
        
    }

    public void resetState() {
        
    }

    public void stopDetect() {
        
    }

    public void playAction(int p0) {
        
    }

    public boolean isReady() {
        return false;
    }

    public void showTip(java.lang.String p0) {
        
    }

    public void startLiveness(java.lang.Object p0, int p1, int p2) {
        
    }

    public void setMaskEnabled(boolean p0) {
        
    }

    public void setDetectType(java.lang.Object p0) {
        
    }
}
