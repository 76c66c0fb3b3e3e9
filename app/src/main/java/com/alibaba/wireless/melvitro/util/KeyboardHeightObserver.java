/*
 * Reports the soft keyboard height of one activity to one listener on each global layout pass, but
 * only when the height differs from the last value seen. The height comes from
 * KeyboardUtils.getKeyboardHeight. The last value lives in the static
 * KeyboardUtils.lastKeyboardHeight, so every observer instance shares it.
 */
package com.alibaba.wireless.melvitro.util;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Global layout listener that forwards keyboard height changes to the listener passed at
 * registration.
 */
public final class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private static transient ISurgeon $surgeonFlag;
    public final Activity activity;
    public final KeyboardUtils.KeyboardHeightListener listener;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // When the surgeon hook reports support for index "1", the whole layout handling goes to
        // it and the local body is skipped.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int keyboardHeight = KeyboardUtils.getKeyboardHeight(this.activity);
        // Repeated layout passes with an unchanged height are filtered out. For example, 0 then 0
        // fires nothing, while 0 then 700 fires once with 700.
        if (KeyboardUtils.lastKeyboardHeight != keyboardHeight) {
            this.listener.onKeyboardHeightChanged(keyboardHeight);
            // The shared value is updated after the callback, so a listener that reads
            // lastKeyboardHeight while it runs still sees the previous height.
            KeyboardUtils.lastKeyboardHeight = keyboardHeight;
        }
    }

    public KeyboardHeightObserver(Activity activity, KeyboardUtils.KeyboardHeightListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
