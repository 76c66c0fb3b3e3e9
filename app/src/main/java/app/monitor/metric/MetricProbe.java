package app.monitor.metric;

/**
 * One extra value the device monitor reports with the app's metrics: its key, and its value read
 * each time the metrics are packed.
 */
public abstract class MetricProbe {
    public final String key;

    protected MetricProbe(String key) {
        this.key = key;
    }

    /** The value now. */
    public abstract Object value();
}
