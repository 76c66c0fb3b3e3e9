// Stand-in for the outside class VideoCapturer (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

import android.content.Context;

public class VideoCapturer {
    public VideoCapturer() {
    }

    public void dispose() {
    }

    public void enableBeautyProcess(boolean a0) {
    }

    public void enableShapeProcess(boolean a0) {
    }

    public void initialize(SurfaceTextureHelper a0, Context context, CapturerObserver a2) {
    }

    public void resetCapturerObserver() {
    }

    public void setBeautyParam(float a0, float a1) {
    }

    public void setDummyRender(Object a0) {
    }

    public void setFaceParam(float a0, float a1, float a2, float a3, float a4, float a5) {
    }

    public void setSubCapturerObserver(CapturerObserver a0) {
    }

    public void setSubCapturerObserver(Object a0) {
    }

    public void setSubDummyRender(Object a0) {
    }

    public void setVideoContentMirror(boolean a0) {
    }

    public void startCapture(int a0, int a1, int a2, int a3) {
    }

    public void stopCapture() {
    }

    public static class CapturerObserver {
        public CapturerObserver() {
        }
    }
}
