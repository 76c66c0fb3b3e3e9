package com.alibaba.wireless.container.prefetch.tracker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.net.NetRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last request sent under each track key, so a later prefetch for the same key can be
 * matched against it.
 */
public final class NetworkTracker {
    private static transient ISurgeon $surgeonFlag;

    private static final NetworkTracker INSTANCE = new NetworkTracker();

    private final Map<String, NetRequest> requests = new ConcurrentHashMap<>();

    public static NetworkTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A later request under the same key replaces the earlier one.
     */
    public void commitRequest(String trackKey, NetRequest request) {
        if (trackKey == null || request == null) {
            return;
        }
        requests.put(trackKey, request);
    }
}
