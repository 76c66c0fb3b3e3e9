// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceDetectResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face;

public class FaceDetectResult {

    public void setFacePosition(android.graphics.RectF p0) {
        
    }

    public void setFaceSize(android.graphics.Rect p0) {
        
    }

    public boolean isSuccess() {
        return false;
    }

    public boolean facesDetected() {
        return false;
    }

    public boolean getGaussianBlur() {
        return false;
    }

    public java.lang.Object getFaceSize() {
        return null;
    }

    public java.lang.Object getImageWidth() {
        return null;
    }

    public java.lang.Object getImageHeight() {
        return null;
    }

    public boolean getFaceQuality() {
        return false;
    }

    public boolean getBrightness() {
        return false;
    }

    public void setFaceQuality(float p0) {
        
    }

    public void setFacesDetected(int p0) {
        
    }

    public void setImageWidth(java.lang.Object p0) {
        
    }

    public void setImageHeight(java.lang.Object p0) {
        
    }

    public void setBestImageData(java.lang.Object p0) {
        
    }
}
