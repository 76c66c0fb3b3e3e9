// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.TimelineThumbnailer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android;

public interface TimelineThumbnailer {
    default void setImageSize(int p0) {  }
    default void setOnProgressCallback(java.lang.Object p0) {  }
    default void setOnProgressCallback(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    default void setOnProgressCallback(java.lang.Runnable p0) {  }
    default void setTimeList(long[] p0) {  }
    default void setTimeRange(int p0, long p1, int p2) {  }
    default void setTimeRange(long p0, long p1, int p2) {  }
    default io.reactivex.disposables.Disposable start() { return null; }
    public static class OnProgressCallback {
        public OnProgressCallback() { }
        public void onProgress(com.taobao.tixel.api.android.TimelineThumbnailer p0, int p1, android.graphics.Bitmap p2) {  }
    }
}
