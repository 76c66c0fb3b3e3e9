package tracking;

import android.util.Log;

/** Notes a search step (e.g. "HISTORY") in the log under the tag "SearchLogger". */
public final class SearchLogger {
    private SearchLogger() {
    }

    public static void record(String step) {
        Log.i("SearchLogger", String.valueOf(step));
    }
}
