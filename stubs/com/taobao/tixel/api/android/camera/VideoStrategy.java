// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.VideoStrategy: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.camera;

public interface VideoStrategy {
    int[] getPreviewFrameRateRange(int[][] p0);
    default int[] getPreviewSize(int[] p0) { return null; }
    default int[] getPreviewSize(int[][] p0) { return null; }
}
