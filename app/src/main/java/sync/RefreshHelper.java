package sync;

import android.app.Application;

/**
 * Starts the seller's sync refresh: the refresh source is created once and kept as RefreshSource.instance.
 */
public final class RefreshHelper {
    private RefreshHelper() {
    }

    public static synchronized void start(Application application) {
        if (RefreshSource.instance == null) {
            RefreshSource.instance = new RefreshSource(application);
        }
    }
}
