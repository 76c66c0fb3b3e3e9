package com.alibaba.wireless.watcher.launch;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Home page first frame tracker.
 *
 * FirstFrameTracker is a singleton class, which can be retrieved through
 * FirstFrameTracker.instance().
 *
 * FirstFrameTracker.trackFirstFrame(int) is called when the home page Activity is displayed
 * (Type.ACTIVITY) and when its data is ready (Type.DATA). Once both have been reported, the
 * begin and end of the next frame are recorded in LaunchTracker as the first frame.
 */
public class FirstFrameTracker {

    private static final String TAG = "FirstFrameTracker";

    private boolean isHomeActivityLaunched = false;
    private boolean isDataReady = false;

    public static FirstFrameTracker instance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        final static FirstFrameTracker INSTANCE = new FirstFrameTracker();

        private Holder() {
        }
    }

    /**
     * Records the reported type. If both Activity and Data have been reported, the first frame
     * is tracked.
     */
    public void trackFirstFrame(@Type int type) {

        // Either report may come first; the flags only ever turn on, so order does not matter.
        if (type == Type.ACTIVITY) {
            isHomeActivityLaunched = true;
        }

        if (type == Type.DATA) {
            isDataReady = true;
        }

        // This holds on every later call too, so each further report posts another pair;
        // LaunchTracker keeps only the first begin and end points.
        if (isHomeActivityLaunched && isDataReady) {
            ChoreographerExt.postFrameBegin(() -> notifyFirstFrameBegin());
            ChoreographerExt.postFrameEnd(() ->  LaunchTracker.instance().onFirstFrameEnd());
        }
    }

    private static void notifyFirstFrameBegin() {
        LaunchTracker.instance().onFirstFrameBegin();
    }

    /**
     * Source-only retention: any int compiles at runtime, and values other than 0 or 1 change
     * neither flag.
     */
    @IntDef({Type.ACTIVITY, Type.DATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * Activity first frame.
         */
        int ACTIVITY = 0;
        /**
         * Data first frame.
         */
        int DATA = 1;
    }
}
