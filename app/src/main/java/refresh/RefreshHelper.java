package refresh;

/**
 * Readies a refresh of the workbench before its refresh event is posted: the time of the latest
 * request is noted, so a refresh is known to be due.
 */
public final class RefreshHelper {
    private static volatile long requestedAt;

    private RefreshHelper() {
    }

    public static void prepare() {
        requestedAt = System.currentTimeMillis();
    }
}
