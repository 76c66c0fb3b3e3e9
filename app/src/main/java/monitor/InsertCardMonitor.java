package monitor;

import android.util.Log;

/** Notes that a recommend card was inserted for a track id (log tag "InsertCardMonitor"). */
public final class InsertCardMonitor {
    private InsertCardMonitor() {
    }

    public static void commit(long trackId) {
        Log.i("InsertCardMonitor", "inserted card " + trackId);
    }
}
