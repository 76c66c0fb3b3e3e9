// Stand-in for the outside interface FaceDetectionNet (com.taobao.android.alinnkit.net, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.net;

import android.content.Context;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;

public interface FaceDetectionNet {
    com.taobao.android.alinnkit.entity.FaceDetectionReport[] inference(byte[] a0, int a1, int a2, int a3, int a4, int a5, AliNNFlipType a6, boolean a7, NativeFaceInfo a8);

    FaceDetectionReport[] inference(byte[] a0, int a1, int a2, int a3, int a4, int a5, AliNNFlipType a6, boolean a7, Object a8);

    FaceDetectionReport[] inference(byte[] a0, int a1, int a2, int a3, long a4, int a5, Object a6, boolean a7, Object a8);

    com.taobao.android.alinnkit.entity.FaceDetectionReport[] inferenceByteBuffer(Object a0, FacePixelFormat a1, int a2, int a3, int a4, int a5, int a6, AliNNFlipType a7, boolean a8, NativeFaceInfo a9);

    FaceDetectionReport[] inferenceByteBuffer(Object a0, FacePixelFormat a1, int a2, int a3, int a4, int a5, int a6, AliNNFlipType a7, boolean a8, Object a9);

    public static void prepareFaceNet(Context a0, FaceCreateConfig a1, String a2, Object a3) {
    }

    public static void prepareNet(Context a0, FaceDetectMode a1, String a2, Object a3) {
    }

    /** No neural network runs here: the listener is told that preparing the face net failed. */
    public static void prepareFaceNet(Context context, FaceDetectMode mode, boolean a2, boolean a3, String authCode,
            com.taobao.android.alinnkit.intf.NetPreparedListener<FaceDetectionNet> listener) {
        if (listener != null) {
            listener.onFailed(new UnsupportedOperationException("no AliNN face net here"));
        }
    }

    void release();

    void setParamThreshold(String a0, int a1);

    void setSmileThreshold(float a0);

    void setSmoothThreshold(float a0);

    public static class DetectParamType {
        public DetectParamType() {
        }

        public static final String FACE_PARAM_DETECT_INTERVAL = "FACE_PARAM_DETECT_INTERVAL";
    }

    public static class FaceCreateConfig {
        public FaceCreateConfig() {
        }

        public Object mode;
    }

    enum FaceDetectMode {
        MOBILE_DETECT_MODE_IMAGE,
        MOBILE_DETECT_MODE_VIDEO
    }

    enum FacePixelFormat {
        FACE_PIXEL_FORMAT_NV21,
        FACE_PIXEL_FORMAT_RGBA8888,
        FACE_PIXEL_FORMAT_Y
    }
}
