/*
 * Runnable posted by InstallmentListener when the installment query fails; it tells the activity's
 * SKU adapter that loading failed for the activity's current page position.
 */
package com.alibaba.wireless.sku.activity;

public final class InstallmentEmptyTask implements Runnable {

    private final InstallmentListener listener;

    public InstallmentEmptyTask(InstallmentListener listener){
        this.listener = listener;
    }

    public void run() {
        listener.activity.getSkuAdapter().onInstallmentLoadFailed(listener.activity.getPagePosition());
    }
}
