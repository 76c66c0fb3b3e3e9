package com.alibaba.wireless.container.prefetch.tracker;

import com.alibaba.surgeon.bridge.ISurgeon;

/**
 * Carries only the instrumentation slot and has no members of its own.
 */
public final class NetworkTracker {
    private static transient ISurgeon $surgeonFlag;
}
