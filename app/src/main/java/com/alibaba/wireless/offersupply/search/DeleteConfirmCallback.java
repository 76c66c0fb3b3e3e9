/*
 * Confirm handler for the first-delete warning dialog; it performs the deletion that
 * DeleteClickListener postponed, using that listener's activity and offerId.
 */
package com.alibaba.wireless.offersupply.search;

import app.dialog.ResendDialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.view.IView;

public final class DeleteConfirmCallback extends ResendDialog.ResendCallback {
    private static transient ISurgeon $surgeonFlag;
    public final DeleteClickListener clickListener;

    public DeleteConfirmCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onConfirm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Same three steps as the direct path: delete through the view model, set refreshListData
        // so finish() reports it, then update the empty and content views through onDataEvent.
        clickListener.activity.getViewModel().deleteForward(clickListener.offerId);
        clickListener.activity.refreshListData = true;
        clickListener.activity.onDataEvent(new IView.ResultEvent(null));
    }
}
