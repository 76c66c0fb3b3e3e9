/*
 * Measures face detection over roughly one second and reports the total detection time and frame
 * count to listeners. start sets the active flag, adds a listener and arms a 1500 ms timeout
 * message if none is pending. Every begin and end event is first passed on to the wrapped
 * callback; while active, a begin cancels the timeout, opens the slice on its first call and
 * stamps the frame start, and an end adds that frame's duration and count. The first begin at
 * least 1000 ms after the slice opened reports the totals, deactivates and clears the listeners.
 * If no begin arrives before the timeout, listeners get an all-zero result instead.
 */
package com.taobao.taopai.business.session;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 记录 1s 内人脸识别次数及耗时的工具类
 */

public class FaceDetectCollector implements Handler.Callback, AbstractVisionWorker.StatisticsCallback {

    private static final String TAG = "FaceDetectCollector";

    /**
     * Wrapped callback that receives every begin and end event, whether or not collection is
     * active.
     */
    private final AbstractVisionWorker.StatisticsCallback next; 
  
    public static final int FACE_DETECT_TIMEOUT_WHAT = 110;
    public static final long FACE_DETECT_TIMEOUT = 1500;

    private long frameDetectSliceTimestamp;
    /**
     * Slice length in milliseconds; a begin this long after the slice opened closes it.
     */
    private long frameDetectSliceDuration = 1000;
    private long frameDetectStartTimestamp;
    private long frameDetectTimeAccu;
    private int frameDetectCounter;

    private AtomicBoolean mActived = new AtomicBoolean(false);
    private List<OnFaceCollectorListener> mOnFaceCollectorListeners = new CopyOnWriteArrayList<>();
    private Handler mHandler;
    /**
     * True only when the latest begin arrived while active, so an end whose begin came while
     * inactive is not counted.
     */
    private AtomicBoolean mOnceDetectBegin = new AtomicBoolean(false);

    // 是否初始化 时间片起始时间戳
    private boolean mIsInitSliceTimestamp = false;

    public FaceDetectCollector(AbstractVisionWorker.StatisticsCallback callback) {
        mHandler = new Handler(this);
        this.next = callback;
    }

    public void start(OnFaceCollectorListener listener) {
        mActived.set(true);
        mOnFaceCollectorListeners.add(listener);
        // A pending timeout is not restarted, so a second start keeps the deadline set by the
        // first.
        if (!mHandler.hasMessages(FACE_DETECT_TIMEOUT_WHAT)) {
            mHandler.sendEmptyMessageDelayed(FACE_DETECT_TIMEOUT_WHAT, FACE_DETECT_TIMEOUT);
        }
    }

    @Override
    public void onDetectBegin(long timestamp) {
        next.onDetectBegin(timestamp);
        if (!mActived.get()) {
            mOnceDetectBegin.set(false);
            return;
        }
        mOnceDetectBegin.set(true);

        mHandler.removeMessages(FACE_DETECT_TIMEOUT_WHAT);

        long timeMillis = nowMillis();

        if (!mIsInitSliceTimestamp) {
            mIsInitSliceTimestamp = true;
            frameDetectSliceTimestamp = timeMillis;
        }

        frameDetectStartTimestamp = timeMillis;
        // The check runs on a begin, so the frame just begun is not part of the slice it closes.
        finishFrameDetectSlice(timeMillis);
    }

    @Override
    public void onDetectEnd(long timestamp) {
        next.onDetectEnd(timestamp);
        if (!mActived.get() || !mOnceDetectBegin.get()) {
            return;
        }

        // Example: a begin at 5000 ms and an end at 5030 ms add 30 ms to the total and 1 to the
        // count.
        long duration = nowMillis() - frameDetectStartTimestamp;
        frameDetectCounter++;
        frameDetectTimeAccu += duration;
    }

    private static long nowMillis() {
        return SystemClock.uptimeMillis();
    }

    private void finishFrameDetectSlice(long now) {
        final long duration = now - frameDetectSliceTimestamp;
        // Example: a slice opened at 10000 ms and a begin at 11020 ms give 1020 ms, which closes
        // the slice; the reset makes the next begin open a new slice.
        if (duration >= frameDetectSliceDuration) {
            onFrameDetectBatchEnd(duration);
            mIsInitSliceTimestamp = false;
            frameDetectTimeAccu = 0;
            frameDetectCounter = 0;
        }
    }

    private void onFrameDetectBatchEnd(long duration) {
        // Total milliseconds spent in detection during the slice, not an average per frame.
        double time = frameDetectTimeAccu;
        int count = frameDetectCounter;

        mActived.set(false);
        FaceCollectorInfo collectorInfo = new FaceCollectorInfo(time, count);
        for (OnFaceCollectorListener onCollectListener: mOnFaceCollectorListeners) {
            onCollectListener.onCollectorComplete(collectorInfo);
        }
        mOnFaceCollectorListeners.clear();

        Log.d(TAG, "time = " + time + "   count = " + count);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == FACE_DETECT_TIMEOUT_WHAT) {
            mActived.set(false);
            for (OnFaceCollectorListener onCollectListener: mOnFaceCollectorListeners) {
                onCollectListener.onCollectorComplete(new FaceCollectorInfo());
            }
            mOnFaceCollectorListeners.clear();
        }
        return false;
    }

    public interface OnFaceCollectorListener {
        void onCollectorComplete(FaceCollectorInfo info);
    }

    /**
     * Result delivered to listeners: summed detection time in milliseconds and number of completed
     * detections; the no-argument form means nothing was measured.
     */
    public static class FaceCollectorInfo {
        public double time;
        public int count;

        public FaceCollectorInfo() {
            this.time = 0.0d;
            this.count = 0;
        }

        public FaceCollectorInfo(double time, int count) {
            this.time = time;
            this.count = count;
        }
    }

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }
}
