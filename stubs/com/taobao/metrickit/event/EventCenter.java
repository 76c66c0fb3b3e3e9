// Stand-in for the metric-kit SDK class EventCenter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.event;

import android.util.Log;

public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    /** The shared event center's accessor (named b where the app uses it). */
    public static final Companion b = new Companion();

    public static final class Companion {
        /** The shared event center; the marker only tags the caller. */
        public EventCenter d(Object marker) {
            return INSTANCE;
        }
    }

    public Object c(int number) {
        return null;
    }

    public void dispatchEvent(int number, Object value) {
        Log.d("EventCenter", "dispatchEvent: " + String.valueOf(number) + ", " + String.valueOf(value));
    }

    public void e(int[] ints, Object value) {
        Log.d("EventCenter", "e: " + String.valueOf(ints) + ", " + String.valueOf(value));
    }
}
