package monitor;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Which search page is in front (held weakly, so a finished page is not kept), and error reports
 * of the search pages, written to the log under the tag "SearchMonitor".
 */
public final class SearchMonitor {
    private static final SearchMonitor INSTANCE = new SearchMonitor();

    private WeakReference<Activity> current;

    private SearchMonitor() {
    }

    public static SearchMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrentActivity(Activity activity) {
        current = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public synchronized Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    /** Forgets activity if it is the current one. */
    public synchronized void clearCurrentActivity(Activity activity) {
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    public static void reportError(Map<String, ?> params) {
        Log.e("SearchMonitor", String.valueOf(params));
    }
}
