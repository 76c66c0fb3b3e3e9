package tracking;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.wireless.net.NetResult;

/**
 * Times the detail page: from its creation to becoming interactive and to the first rendered item,
 * and the main request from sending to its answer. Each time is written to the log.
 */
public final class DetailTracker {
    private static final String TAG = "DetailTracker";

    public static final DetailTracker instance = new DetailTracker();
    /** The same tracker as instance. */
    public static final DetailTracker tracker = instance;

    private long pageCreateTime;
    private long requestStartTime;
    private boolean itemRendered;

    private DetailTracker() {
    }

    public synchronized void onPageCreate() {
        pageCreateTime = SystemClock.uptimeMillis();
        itemRendered = false;
    }

    public synchronized void onPageInteractive() {
        if (pageCreateTime > 0) {
            Log.i(TAG, "pageInteractive " + (SystemClock.uptimeMillis() - pageCreateTime) + "ms");
        }
    }

    /** Only the first item rendered after the page was created is timed. */
    public synchronized void onItemRendered() {
        if (itemRendered || pageCreateTime <= 0) {
            return;
        }
        itemRendered = true;
        Log.i(TAG, "firstItemRendered " + (SystemClock.uptimeMillis() - pageCreateTime) + "ms");
    }

    public synchronized void begin() {
        requestStartTime = SystemClock.uptimeMillis();
    }

    public synchronized void end(NetResult result) {
        if (requestStartTime <= 0) {
            return;
        }
        Log.i(TAG, "request " + (SystemClock.uptimeMillis() - requestStartTime) + "ms, responseCode="
                + (result == null ? "none" : String.valueOf(result.getResponseCode())));
        requestStartTime = 0;
    }
}
