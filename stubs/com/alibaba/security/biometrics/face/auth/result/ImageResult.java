// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ImageResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.result;

public class ImageResult {

    public java.lang.String getP() {
        return null;
    }

    public int[] getFr() {
        return null;
    }

    public void setDt(int p0) {
        
    }

    public void setT(long p0) {
        
    }

    public java.lang.Object setLandmarks(float[] p0) {
        return null;
    }

    public java.lang.Object setFr(int[] p0) {
        return null;
    }

    public java.lang.Object getT() {
        return null;
    }

    public java.lang.Object getB() {
        return null;
    }

    public java.lang.Object getMb() {
        return null;
    }

    public java.lang.Object getGb() {
        return null;
    }

    public java.lang.Object getQ() {
        return null;
    }
}
