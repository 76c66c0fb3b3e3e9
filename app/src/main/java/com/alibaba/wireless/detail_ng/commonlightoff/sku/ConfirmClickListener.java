/*
 * Handles taps on the SKU quantity dialog's confirm button. It passes the dialog's SKU item, its
 * quantity text data and the typed input to SkuQuantityAdjuster, then hands the adjusted quantity
 * string to the dialog's modify listener if one is set.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.ui.click.SkuQuantityAdjuster;

public final class ConfirmClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final SkuPriceQuantityDialog dialog;

    public ConfirmClickListener(final SkuPriceQuantityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // When the instrumentation flag supports index "1", the whole click is handed to it and
        // the local adjustment is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch(
                "1",
                new Object[] {this, view});
            return;
        }
        final String adjustQuantity = SkuQuantityAdjuster.INSTANCE.adjustQuantity(
            this.dialog.skuItem,
            this.dialog.quantityText,
            this.dialog.quantityInput.getText().toString());
        // The adjustment runs whether or not a listener is set; with no listener its result is
        // dropped.
        if (this.dialog.modifyListener != null) {
            this.dialog.modifyListener.quantityCallBack(adjustQuantity);
        }
    }
}
