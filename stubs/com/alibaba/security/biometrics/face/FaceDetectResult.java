// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceDetectResult: only the members the app calls.
// The result of one face detection as the processors fill it in: how many faces, where, how large the image is, and the
// frame's quality, brightness and blur; it holds what it is given and answers it back.
package com.alibaba.security.biometrics.face;

public class FaceDetectResult {
    private android.graphics.RectF facePosition;
    private android.graphics.Rect faceSize;
    private boolean success;
    private int facesDetected;
    private float faceQuality;
    private float brightness;
    private float gaussianBlur;
    private int imageWidth;
    private int imageHeight;
    private byte[] bestImageData;

    public void setFacePosition(android.graphics.RectF p0) {
        this.facePosition = p0;
    }

    public android.graphics.RectF getFacePosition() {
        return facePosition;
    }

    public void setFaceSize(android.graphics.Rect p0) {
        this.faceSize = p0;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean p0) {
        this.success = p0;
    }

    public int facesDetected() {
        return facesDetected;
    }

    public float getGaussianBlur() {
        return gaussianBlur;
    }

    public void setGaussianBlur(float p0) {
        this.gaussianBlur = p0;
    }

    public android.graphics.Rect getFaceSize() {
        return faceSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public float getFaceQuality() {
        return faceQuality;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float p0) {
        this.brightness = p0;
    }

    public void setFaceQuality(float p0) {
        this.faceQuality = p0;
    }

    public void setFacesDetected(int p0) {
        this.facesDetected = p0;
    }

    public void setImageWidth(int p0) {
        this.imageWidth = p0;
    }

    public void setImageHeight(int p0) {
        this.imageHeight = p0;
    }

    public void setBestImageData(byte[] p0) {
        this.bestImageData = p0;
    }

    public byte[] getBestImageData() {
        return bestImageData;
    }

    private float pitchScore;

    public void setPitchScore(float pitchScore) {
        this.pitchScore = pitchScore;
    }

    private float yawScore;

    public void setYawScore(float yawScore) {
        this.yawScore = yawScore;
    }

    private float mouthScore;

    public void setMouthScore(float mouthScore) {
        this.mouthScore = mouthScore;
    }

    private float blinkScore;

    public void setBlinkScore(float blinkScore) {
        this.blinkScore = blinkScore;
    }

    private float landmarkScore;

    public void setLandmarkScore(float landmarkScore) {
        this.landmarkScore = landmarkScore;
    }

    private float brightDiff;

    public void setBrightDiff(float brightDiff) {
        this.brightDiff = brightDiff;
    }

    private float backHightLight;

    public void setBackHightLight(float backHightLight) {
        this.backHightLight = backHightLight;
    }

    private float faceSpeed;

    public void setFaceSpeed(float faceSpeed) {
        this.faceSpeed = faceSpeed;
    }

    private int checkResult;

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    private int[] errors;

    public void setErrors(int[] errors) {
        this.errors = errors;
    }
}
