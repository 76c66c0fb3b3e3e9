package ssrconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server-side-render settings pushed to the client (e.g. "fatigue", "blackList",
 * "whiteList", "urlQuery"), by key, for the process's lifetime.
 */
public final class SsrConfigStore {
    public static final SsrConfigStore instance = new SsrConfigStore();

    public final Map<String, Object> configMap = new ConcurrentHashMap<>();

    private SsrConfigStore() {
    }
}
