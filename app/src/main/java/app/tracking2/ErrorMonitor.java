package app.tracking2;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The purchase list's (shopping cart's) error and state log. report, logError and logInfo write
 * one line at once, tagged with the page tab last selected; record and recordSource keep a value
 * for the page's summary, which flush writes as one line when the user leaves the page, and then
 * forgets.
 */
public final class ErrorMonitor {
    private static final String TAG = "ShopCartMonitor";
    private static final Map<String, String> RECORDS = new LinkedHashMap<>();
    private static volatile int pageIndex;

    private ErrorMonitor() {
    }

    public static void setPageIndex(int index) {
        pageIndex = index;
    }

    /** A problem (or a state worth knowing, such as whether the page was drawn from cache). */
    public static void report(String key, String value) {
        Log.w(TAG, "[page " + pageIndex + "] " + key + ": " + value);
    }

    public static void logError(String key, String value) {
        Log.e(TAG, "[page " + pageIndex + "] " + key + ": " + value);
    }

    public static void logInfo(String key, String value) {
        Log.i(TAG, "[page " + pageIndex + "] " + key + ": " + value);
    }

    /** Keeps value under key for the summary; a later value replaces it. */
    public static void record(String key, String value) {
        synchronized (RECORDS) {
            RECORDS.put(key, value);
        }
    }

    /** Whether the page's tabs came from the store (true) or from the bundled template. */
    public static void recordSource(boolean fromStore) {
        record("tabSource", fromStore ? "store" : "template");
    }

    /** Writes the kept values as one line and forgets them; nothing kept writes nothing. */
    public static void flush() {
        String summary;
        synchronized (RECORDS) {
            if (RECORDS.isEmpty()) {
                return;
            }
            summary = RECORDS.toString();
            RECORDS.clear();
        }
        Log.i(TAG, "[page " + pageIndex + "] summary " + summary);
    }
}
