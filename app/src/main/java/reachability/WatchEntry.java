package reachability;

/**
 * One watched object: the object itself, the tag it was watched with, and the uptime (ms) at which
 * watching began.
 */
public final class WatchEntry {
    public final Object target;
    public final String tag;
    public final long watchUptimeMillis;

    public WatchEntry(Object target, String tag, long watchUptimeMillis) {
        this.target = target;
        this.tag = tag;
        this.watchUptimeMillis = watchUptimeMillis;
    }
}
