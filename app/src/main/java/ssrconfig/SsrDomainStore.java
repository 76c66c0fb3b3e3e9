package ssrconfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The service domain that server-side-render responses named for each host (header
 * "x-service-domain"), by host, for the process's lifetime.
 */
public final class SsrDomainStore {
    public static final ConcurrentHashMap<String, String> hostDomains = new ConcurrentHashMap<>();

    private SsrDomainStore() {
    }
}
