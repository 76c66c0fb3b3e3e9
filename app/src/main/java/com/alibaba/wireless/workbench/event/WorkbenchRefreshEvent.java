package com.alibaba.wireless.workbench.event;

import com.alibaba.surgeon.bridge.ISurgeon;

/**
 * Asks the workbench to refresh; posted with the member's side (buyer or seller) when the poster
 * knows it, else with none (null).
 */
public final class WorkbenchRefreshEvent {
    private static transient ISurgeon $surgeonFlag;

    public final WokbenchStatus status;

    public WorkbenchRefreshEvent() {
        this(null);
    }

    public WorkbenchRefreshEvent(WokbenchStatus status) {
        this.status = status;
    }

    /** Which workbench (buyer or seller) is to refresh; null refreshes both. */
    public final WokbenchStatus getWorkbenchKey() {
        return status;
    }

    /**
     * Spelling kept as is, since other code references this name.
     */
    public enum WokbenchStatus {
        BUYER,
        SELLER
    }
}
