/*
 * Completion callback for a check-all request. When the PurchaseDataManager finishes its
 * calculation, each company of normal type re-judges its own checked state on the calling thread.
 * A CheckAllRefreshRunnable is then posted to the main handler so the fragment can redraw from
 * this listener's fields.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.util.Handler_;

public final class CheckAllCalculateListener implements CalculateListener {
    public final PurchaseMainFragment fragment;
    public final PurchaseDataManager manager;
    @Override
    public void onCalculateOver() {
        PurchaseDataManager purchaseDataManager = manager;
        // Companies that are not of normal type are skipped and keep their current check state.
        for (PCompanyModel company : purchaseDataManager.getData()) {
            if (!company.isTypeNormal()) {
            } else {
                company.doJudgeCompanyOnCheck();
            }
        }
        Handler_.getMainHandler().post(new CheckAllRefreshRunnable(CheckAllCalculateListener.this));
    }

    public CheckAllCalculateListener(PurchaseMainFragment mainFragment, PurchaseDataManager purchaseDataManager) {
        fragment = mainFragment;
        manager = purchaseDataManager;
    }
}
