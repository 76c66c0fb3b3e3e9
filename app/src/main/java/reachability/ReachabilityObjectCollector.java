package reachability;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the objects handed to it for reachability watching; each one is kept as a WatchEntry.
 */
public final class ReachabilityObjectCollector {
    public final List<WatchEntry> entries = new CopyOnWriteArrayList<>();
}
