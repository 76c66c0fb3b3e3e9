/*
 * Shifts a dialog's window up by the keyboard height that KeyboardHeightProvider reports.
 * H5PageContainer creates and subscribes one when the softInputMode param is "adjust", and
 * unsubscribes it on dismiss.
 */
package com.alibaba.wireless.popwindow.container;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.util3.KeyboardHeightProvider;

public final class DialogKeyboardAdjuster extends KeyboardHeightProvider {
    private static transient ISurgeon $surgeonFlag;

    public DialogKeyboardAdjuster(Activity activity, Dialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    private final Dialog dialog;

    @Override
    public final void onKeyboardHeightChanged(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this, height });
            return;
        }
        // Negative heights and dialogs without a window are ignored. A height of 300 sets the
        // decor view's Y to -300, and a height of 0 moves it back to 0.
        if (height >= 0 && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setY(-height);
        }
    }
}
