/*
 * Hides or shows the soft keyboard for a View using the InputMethodManager obtained from the
 * Application held by ApplicationHolder, so that holder must be set before either call. Hiding
 * goes through the view's window token, while showing targets the view itself. Both methods defer
 * to the ISurgeon hook when it supports their ids, and discard any result the hook returns.
 */
package com.alibaba.wireless.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SoftInputUtils {
    private static transient ISurgeon $surgeonFlag;

    public static void hideSoftInput(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{view})).booleanValue();
            return;
        }
        ((InputMethodManager) ApplicationHolder.getApplication().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Requests the keyboard for this view with flag value 2. The view normally has to be focused
     * for the request to take effect.
     */
    public static void showSoftInput2(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{view})).booleanValue();
            return;
        }
        ((InputMethodManager) ApplicationHolder.getApplication().getSystemService("input_method")).showSoftInput(view, 2);
    }
}
