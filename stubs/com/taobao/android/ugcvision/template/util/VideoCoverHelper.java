// Stand-in for the UGC-vision template SDK class com.taobao.android.ugcvision.template.util.VideoCoverHelper: takes
// cover frames of a video at the given times (microseconds), scaled to at most the given size, and hands each to the
// callback on the main thread, once execute() is called (null where no frame could be read). Frames are read with MediaMetadataRetriever
// from the locator's path, on a worker thread.
package com.taobao.android.ugcvision.template.util;

public class VideoCoverHelper {
    private static final String TAG = "VideoCoverHelper";

    private final com.taobao.tixel.media.DataLocator mLocator;
    private final long[] mTimesUs;
    private final int mMaxSize;
    private final FrameCallback mCallback;

    public VideoCoverHelper(com.taobao.tixel.media.DataLocator locator, long[] timesUs, int maxSize, FrameCallback callback) {
        this.mLocator = locator;
        this.mTimesUs = timesUs;
        this.mMaxSize = maxSize;
        this.mCallback = callback;
    }

    /** Starts reading the frames. */
    public void execute() {
        final com.taobao.tixel.media.DataLocator locator = mLocator;
        final long[] timesUs = mTimesUs;
        final int maxSize = mMaxSize;
        final FrameCallback callback = mCallback;
        final String source = String.valueOf(locator);
        final long[] times = timesUs == null ? new long[0] : timesUs.clone();
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(() -> {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            boolean opened = false;
            try {
                retriever.setDataSource(source);
                opened = true;
            } catch (RuntimeException e) {
                android.util.Log.w(TAG, "cannot open " + source, e);
            }
            for (long t : times) {
                android.graphics.Bitmap frame = null;
                if (opened) {
                    try {
                        frame = scale(retriever.getFrameAtTime(t, android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC), maxSize);
                    } catch (RuntimeException e) {
                        android.util.Log.w(TAG, "no frame at " + t + " in " + source, e);
                    }
                }
                final android.graphics.Bitmap result = frame;
                if (callback != null) main.post(() -> callback.onFrame(t, result));
            }
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }, TAG).start();
    }

    private static android.graphics.Bitmap scale(android.graphics.Bitmap frame, int maxSize) {
        if (frame == null || maxSize <= 0) return frame;
        int longest = Math.max(frame.getWidth(), frame.getHeight());
        if (longest <= maxSize) return frame;
        float s = maxSize / (float) longest;
        return android.graphics.Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * s), Math.round(frame.getHeight() * s), true);
    }

    public interface FrameCallback {
        void onFrame(long timeUs, android.graphics.Bitmap frame);
    }
}
