/*
 * Measures per-frame render timing in front of another CompositorStatistics, and forwards each
 * frame callback to that one first. After start() turns collection on, onBeginFrame stamps the
 * frame, onRenderProgress adds the time since the previous stamp to a per-step slot, and
 * onEndFrame adds the whole frame time and counts the frame. When an onBeginFrame finds at least
 * 1000 ms since the batch began, the totals go to the listeners, collection stops and the
 * listeners are dropped.
 */
package com.taobao.taopai.business.session;

import android.os.SystemClock;

import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.tixel.logging.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

//一次录制编辑产生的导出合成过程视频统计信息收集器
public class CompositorCollector implements CompositorStatistics {
    public static final String TAG = "CompositorCollector";
    private final CompositorStatistics next;

    private FirstFrameRenderTracker frameRenderTracker;

    public interface OnCompositorCollectorListener {
        void onCollectorComplete(CompositorInfo compositorInfo);
    }

    public static class CompositorInfo {
        public int frameCount;
        public int stepFaceAndSticker;
        public int stepEncoderOutput;
        public int stepEffect;
        public int stepFilter;
        public int totalTime;
    }

    private int frameCounter;
    private long sessionTimestamp = Long.MAX_VALUE;
    private long frameTimestamp;
    private long frameCounterSliceTimestamp;
    private long frameCounterSliceDuration = 1000;

    private long frameStepTimestamp;

    //每次循环内部的FPS及各步骤的统计
    private final int[] compositorStepTimeList = new int[5];
    //是否开始统计
    private AtomicBoolean mActived = new AtomicBoolean(false);
    //结果监听器
    private List<OnCompositorCollectorListener> mOnCompositorCollectorListeners = new CopyOnWriteArrayList<>();
    /**
     * False until the first active frame of a batch sets the batch start, and cleared after each
     * batch so the next active frame opens a new one.
     */
    private boolean mIsInitSliceTimestamp = false;
    /**
     * True only when the latest onBeginFrame ran while active, so steps and ends of a frame that
     * began before start() are not counted.
     */
    private AtomicBoolean mOnceFrameRenderStart = new AtomicBoolean(false);
    /**
     * Stops the first-frame tracker once, on the first onEndFrame after a tracker is set, whether
     * collection is active or not.
     */
    private AtomicBoolean mCalled = new AtomicBoolean(false);

    public CompositorCollector(final CompositorStatistics next) {
        this.next = next;
    }

    public void start(OnCompositorCollectorListener onCompositorCollectorListener) {
        mActived.set(true);
        mOnCompositorCollectorListeners.add(onCompositorCollectorListener);
    }

    public void setFrameRenderTracker(FirstFrameRenderTracker frameRenderTracker) {
        this.frameRenderTracker = frameRenderTracker;
    }

    @Override
    public void onBeginFrame() {
        this.next.onBeginFrame();
        if (!mActived.get()) {
            mOnceFrameRenderStart.set(false);
            return;
        }
        mOnceFrameRenderStart.set(true);
        final long timestamp = nowMillis();
        if (!mIsInitSliceTimestamp) {
            mIsInitSliceTimestamp = true;
            this.frameCounterSliceTimestamp = timestamp;
        }
        if (timestamp < this.sessionTimestamp) {
            this.sessionTimestamp = timestamp;
        }
        this.frameStepTimestamp = this.frameTimestamp = timestamp;
        // This runs after the stamps are set, so a frame that begins 1003 ms into a batch closes
        // it with duration 1003, covering only frames that ended earlier.
        this.finishFrameCounterSlice(timestamp);
    }

    @Override
    public void onRenderProgress(int step) {
        this.next.onRenderProgress(step);
        if (!mActived.get() || !mOnceFrameRenderStart.get()) {
            return;
        }
        final long timestamp = nowMillis();
        // step must be 0 to 4 or the array access throws. Slots 0 to 3 are read as face/sticker,
        // encoder output, effect and filter, and slot 4 also gets the whole frame time.
        this.compositorStepTimeList[step] += (int)(timestamp - this.frameStepTimestamp);
        this.frameStepTimestamp = timestamp;
    }

    @Override
    public void onEndFrame() {
        this.next.onEndFrame();

        if (!mCalled.get() && frameRenderTracker != null) {
            frameRenderTracker.onStop();
            mCalled.set(true);
        }

        if (!mActived.get() || !mOnceFrameRenderStart.get()) {
            return;
        }
        final long timestamp = nowMillis();
        // Measured from frame begin, not from the last step, so slot 4 is the full frame time.
        this.compositorStepTimeList[4] += (int) (timestamp - this.frameTimestamp);
        ++this.frameCounter;
    }

    private static long nowMillis() {
        return SystemClock.uptimeMillis();
    }

    private void finishFrameCounterSlice(long timestamp) {
        final long duration = timestamp - this.frameCounterSliceTimestamp;
        if (duration < this.frameCounterSliceDuration) {
            return;
        }
        // Clearing this flag restarts the batch clock on the next active frame, even when no
        // report went out because no frame had ended.
        mIsInitSliceTimestamp = false;
        this.onFrameCounterBatchEnd(duration);
        this.frameCounter = 0;
        for (int i = 0; i < this.compositorStepTimeList.length; i++) {
            this.compositorStepTimeList[i] = 0;
        }
    }

    private void onFrameCounterBatchEnd(final long duration) {
        // With no finished frames there is nothing to report, so collection stays active and the
        // listeners stay registered.
        if (this.frameCounter == 0) {
            return;
        }

        // 美颜和贴纸合并显示
        int stepFaceAndSticker = this.compositorStepTimeList[0];
        int stepEncoderOutput = this.compositorStepTimeList[1];
        int stepEffect = this.compositorStepTimeList[2];
        int stepFilter = this.compositorStepTimeList[3];
        int totalTime = this.compositorStepTimeList[4];

        Log.fd(TAG, "render: %dframes/%dms [%d %d %d %d %d]"
                , this.frameCounter
                , duration
                , stepFaceAndSticker, stepEncoderOutput, stepEffect, stepFilter, totalTime
        );

        CompositorInfo compositorInfo = new CompositorInfo();
        compositorInfo.frameCount = this.frameCounter;
        compositorInfo.stepFaceAndSticker = stepFaceAndSticker;
        compositorInfo.stepEncoderOutput = stepEncoderOutput;
        compositorInfo.stepEffect = stepEffect;
        compositorInfo.stepFilter = stepFilter;
        compositorInfo.totalTime = totalTime;

        // Deactivating before notifying means later frames are ignored until start() is called
        // again.
        mActived.set(false);

        for (OnCompositorCollectorListener onCompositorCollectorListener : mOnCompositorCollectorListeners) {
            onCompositorCollectorListener.onCollectorComplete(compositorInfo);
        }

        mOnCompositorCollectorListeners.clear();
    }
}
