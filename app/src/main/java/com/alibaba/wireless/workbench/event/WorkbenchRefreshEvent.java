package com.alibaba.wireless.workbench.event;

import com.alibaba.surgeon.bridge.ISurgeon;

/**
 * Carries no payload; subscribers react to the event type alone.
 */
public final class WorkbenchRefreshEvent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Spelling kept as is, since other code references this name.
     */
    public enum WokbenchStatus {
        BUYER,
        SELLER
    }
}
