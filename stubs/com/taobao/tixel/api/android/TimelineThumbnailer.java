// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.TimelineThumbnailer: takes thumbnails at
// evenly spaced times or at a list of times, handing each to the progress callback (the app's
// DefaultTimelineThumbnailer implements it).
package com.taobao.tixel.api.android;

public interface TimelineThumbnailer {
    void setTimeRange(long startUs, long endUs, int count);

    void setTimeList(long[] timeUsList);

    void setImageSize(int size);

    void setOnProgressCallback(OnProgressCallback callback);

    io.reactivex.disposables.Disposable start();

    interface OnProgressCallback {
        void onProgress(TimelineThumbnailer thumbnailer, int index, android.graphics.Bitmap bitmap);
    }
}
