/*
 * Makes the navigation bar show again when a sheet closes: beforeDismiss clears the
 * hide-navigation flags on the dialog window. DefaultSheetContent creates one when its navhide
 * parameter is "forward". Without instrumentation, afterDismiss does nothing.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.app.Dialog;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DismissCallback implements DefaultSheetContent.OnDismissCallback {
    private static transient ISurgeon $surgeonFlag;

    public final Dialog dialog;

    public DismissCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (dialog.getWindow() != null) {
            View decorView = dialog.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();

            // Clearing these two bits leaves all other flags as they were: if the value held
            // LAYOUT_STABLE, HIDE_NAVIGATION and LAYOUT_HIDE_NAVIGATION, only LAYOUT_STABLE
            // remains.
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

            // Asks the parent to recompute the decor view's attributes so the new flags apply
            // right away; a detached decor view is skipped.
            if (decorView.getParent() != null) {
                decorView.getParent().recomputeViewAttributes(dialog.getWindow().getDecorView());
            }
        }
    }

    @Override
    public final void afterDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }
}
