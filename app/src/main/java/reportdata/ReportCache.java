package reportdata;

import java.util.HashMap;

/**
 * Process-wide store of pending report data; readers and writers lock on the instance.
 */
public final class ReportCache {
    private static final ReportCache INSTANCE = new ReportCache();

    public final HashMap<String, ReportCounter> counters = new HashMap<>();
    public final HashMap<String, ReportEntry> entries = new HashMap<>();

    public static ReportCache getInstance() {
        return INSTANCE;
    }
}
