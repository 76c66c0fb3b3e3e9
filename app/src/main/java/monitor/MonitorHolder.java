package monitor;

/**
 * Process-wide holder of the search monitoring state. Search initialisation starts it once all
 * search parts are registered; until then, and after a second start, it only reports whether it
 * runs.
 */
public final class MonitorHolder {
    private static final MonitorHolder INSTANCE = new MonitorHolder();

    private volatile boolean started;

    private MonitorHolder() {
    }

    public static MonitorHolder getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
