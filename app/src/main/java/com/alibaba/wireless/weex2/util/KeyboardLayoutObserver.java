/*
 * On every global layout pass, recomputes the keyboard height for its activity and calls the
 * listener only when the height differs from the last value stored in KeyboardUtils.
 */
package com.alibaba.wireless.weex2.util;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class KeyboardLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private static transient ISurgeon $surgeonFlag;
    public final Activity activity;
    public final KeyboardUtils.KeyboardHeightListener listener;

    @Override
    public final void onGlobalLayout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int keyboardHeight = KeyboardUtils.getKeyboardHeight(this.activity);
        // The shared static is written after the callback, so during onKeyboardHeightChanged the
        // listener gets the new height while KeyboardUtils.keyboardHeight still holds the old one.
        if (KeyboardUtils.keyboardHeight != keyboardHeight) {
            this.listener.onKeyboardHeightChanged(keyboardHeight);
            KeyboardUtils.keyboardHeight = keyboardHeight;
        }
    }

    public KeyboardLayoutObserver(FragmentActivity activity, KeyboardUtils.KeyboardHeightListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
