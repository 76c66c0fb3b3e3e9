package ssr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fatigue of server-side-rendered pages: for a page's base url (scheme, host and path), how many
 * more times it may still be opened through SSR. A page with no entry, or an entry of 0, is
 * opened the normal way.
 */
public final class SsrFatigueStore {
    public static final SsrFatigueStore INSTANCE = new SsrFatigueStore();

    public final Map<String, Integer> fatigueMap = new ConcurrentHashMap<String, Integer>();

    private SsrFatigueStore() {
    }

    public static SsrFatigueStore getInstance() {
        return INSTANCE;
    }

    /** True when the page has a fatigue entry that is not 0. */
    public boolean isFatigueWithBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            return false;
        }
        Integer fatigue = fatigueMap.get(baseUrl);
        return fatigue != null && fatigue != 0;
    }
}
