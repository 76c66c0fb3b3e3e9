package metrics;

/**
 * Keeps the time (ms) of the last metric event seen, so a filter can tell how long has passed
 * since the previous event.
 */
public class MetricEventThrottle {
    public long lastEventTime;
}
