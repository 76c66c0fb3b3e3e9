/*
 * Estimates the frame rate by counting Choreographer frame callbacks, which re-post themselves
 * every frame once startMonitor posts the first one. Frames are counted until more than interval
 * milliseconds have passed since the window start; then mCurrentFps is recomputed and the window
 * restarts. getLiteProcessFps only reads the latest value. stopMonitor clears the window and
 * removes the callback, which ends the re-post loop.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.TimeUnit;

public class FpsCollector {
    private static final String TAG;
    private long frameStartTime = 0L;
    private int framesRendered = 0;
    /**
     * Volatile because it is written on the frame thread and may be read from other threads. It
     * reads 60 until the first full window completes.
     */
    volatile int mCurrentFps = 60;
    /**
     * Window length in milliseconds.
     */
    private int interval = 200;

    /**
     * The first frame after a reset only sets the window start. Example: when the span first
     * exceeds 200 ms, say at 208 ms with 13 frames counted, 1000 * 13 / 208 = 62.5, which is
     * stored as 62.
     */
    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            long frameTime = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            if (frameStartTime > 0) {
                long timeSpan = frameTime - frameStartTime;
                framesRendered++;
                if (timeSpan > interval) {
                    double fps = 1000 * framesRendered / (double)timeSpan;
                    mCurrentFps = (int) fps;
                    frameStartTime = frameTime;
                    framesRendered = 0;
                }
            } else {
                frameStartTime = frameTime;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable.toString());
                }
            }
        }
    };

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
        TAG = "TraceDebugLog_" + FpsCollector.class.getSimpleName();
    }

    public int getLiteProcessFps() {
        return mCurrentFps;
    }

    /**
     * Choreographer.getInstance belongs to the calling thread and needs a Looper there.
     * stopMonitor must run on the same thread so that the same instance removes the callback.
     */
    public void startMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable.toString());
            }
        }
    }

    public void stopMonitor() {
        frameStartTime = 0L;
        framesRendered = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }
}
