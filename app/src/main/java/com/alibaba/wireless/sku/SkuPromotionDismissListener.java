/*
 * Resets the held SkuPromotionViewManager through its static reset when a dialog is dismissed,
 * unless the static ISurgeon hook takes the call.
 */
package com.alibaba.wireless.sku;

import android.content.DialogInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SkuPromotionDismissListener implements DialogInterface.OnDismissListener {
    private static transient ISurgeon $surgeonFlag;
    public final SkuPromotionViewManager viewManager;

    public SkuPromotionDismissListener(SkuPromotionViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support for key "1", it receives this listener and the dialog, and
        // the reset is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dialog});
            return;
        }
        // Works on the manager captured at construction, not on the dialog.
        SkuPromotionViewManager.reset(viewManager);
    }
}
