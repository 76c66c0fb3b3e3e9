// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class LiveDetector: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class LiveDetector {

    public static class PreviewConfig {
    
    public java.lang.Object width;
    
    public java.lang.Object height;
    
    public java.lang.Object maxFaceSize;
    
    public java.lang.Object minFaceSize;
    /*end PreviewConfig*/}

    public static boolean debug;

    public void setMethod(int[] p0) {
        
    }

    public void release() {
        
    }

    public static class DetectResult {
    
    public boolean faceCount;
    
    public int state3D;
    
    public java.lang.Object statusSign;
    
    public boolean moveValues;
    
    public java.lang.Object moveX;
    
    public java.lang.String moveY;
    
    public boolean status3DCode;
    /*end DetectResult*/}

    public void resetMethod(int[] p0) {
        
    }

    public int init(android.content.Context p0, com.alibaba.security.biometrics.build.LiveDetector.PreviewConfig p1, int[] p2) {
        return 0;
    }

    public void process(byte[] p0, com.alibaba.security.biometrics.build.LiveDetector.DetectResult p1, java.lang.Object[] p2, java.lang.Object p3) {
        
    }
}
