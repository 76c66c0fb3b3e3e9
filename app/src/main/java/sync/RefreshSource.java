package sync;

import android.app.Application;

/**
 * The running source of the seller's sync refresh. While one exists (instance), a refresh is asked of
 * it with a SyncRefreshEvent; until then it is started with RefreshHelper.start.
 */
public final class RefreshSource {
    public static volatile RefreshSource instance;

    private final Application application;

    RefreshSource(Application application) {
        this.application = application;
    }
}
