/*
 * Runnable that, when executed, tells the manager to collapse the banner back to its icon.
 */
package com.alibaba.wireless.melvitro.entry;

public final class ManagerUpdateRunnable implements Runnable {
    public ManagerUpdateRunnable(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;
    @Override
    public final void run() {
        manager.collapseToIcon();
    }
}
