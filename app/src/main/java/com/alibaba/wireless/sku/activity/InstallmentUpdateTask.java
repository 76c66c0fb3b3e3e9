/*
 * Runnable that hands the installment list collected by InstallmentListener to the SKU adapter for
 * the activity's page position. It reads both the adapter and the position when it runs, not when
 * it is created.
 */
package com.alibaba.wireless.sku.activity;

import java.util.ArrayList;
import java.util.List;

public final class InstallmentUpdateTask implements Runnable {

    private final InstallmentListener listener;
    private final List installments;

    public InstallmentUpdateTask(InstallmentListener listener, ArrayList installmentList){
        this.listener = listener;
        this.installments = installmentList;
    }

    public void run() {
        listener.activity.getSkuAdapter().onInstallmentLoaded(listener.activity.getPagePosition(), installments);
    }
}
