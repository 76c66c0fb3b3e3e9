package report;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffer of the recommend list's pending data reports; {@link #flush()} runs the reports gathered
 * since the last flush, once a fresh (non-cached) page has been set.
 */
public final class DataReporter {

    public static final DataReporter INSTANCE = new DataReporter();

    private final List<Runnable> pending = new ArrayList<>();

    private DataReporter() {
    }

    public void flush() {
        List<Runnable> reports;
        synchronized (pending) {
            reports = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable report : reports) {
            report.run();
        }
    }
}
