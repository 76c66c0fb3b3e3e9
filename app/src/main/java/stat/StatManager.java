package stat;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the registered event handlers, keyed by event type.
 */
public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    public final ConcurrentHashMap<String, EventHandlerEntry> eventHandlers = new ConcurrentHashMap<>();

    public static StatManager getInstance() {
        return INSTANCE;
    }
}
