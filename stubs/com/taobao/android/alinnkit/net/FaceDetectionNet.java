// Stand-in for the outside interface FaceDetectionNet (com.taobao.android.alinnkit.net, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.net;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;

public interface FaceDetectionNet {
    <T> T inference(byte[] a0, int a1, int a2, int a3, int a4, int a5, AliNNFlipType a6, boolean a7, NativeFaceInfo a8);

    <T> T inference(byte[] a0, int a1, int a2, int a3, int a4, int a5, AliNNFlipType a6, boolean a7, Object a8);

    FaceDetectionReport[] inference(byte[] a0, int a1, int a2, int a3, long a4, int a5, Object a6, boolean a7, Object a8);

    void release();

    void setSmileThreshold(float a0);

    void setSmoothThreshold(float a0);

    public static class DetectParamType {
        public DetectParamType() {
        }
    }

    public static class FaceCreateConfig {
        public FaceCreateConfig() {
        }
    }

    public static class FaceDetectMode {
        public FaceDetectMode() {
        }
    }

    public static class FacePixelFormat {
        public FacePixelFormat() {
        }
    }
}
