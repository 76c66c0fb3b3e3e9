package timing;

import android.util.Log;

import java.util.Map;

/**
 * Times one request at a time: setStartTime marks when it began (0 means none is being timed);
 * record writes a finished measure, recordFailure one that did not finish, to the log under the tag
 * "TimingRecorder".
 */
public final class TimingRecorder {
    public static final TimingRecorder INSTANCE = new TimingRecorder();

    private volatile long startTime;

    private TimingRecorder() {
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void record(String name, String arg, Map<String, ?> values, long cost) {
        Log.i("TimingRecorder", name + (arg == null || arg.isEmpty() ? "" : " " + arg) + " " + cost + "ms " + values);
    }

    /** Writes that the measure under this name did not finish. */
    public void recordFailure(String name, Map<String, ?> values) {
        Log.w("TimingRecorder", name + " failed " + values);
    }
}
