/*
 * Restores the navigation bar on a dialog's window before its pop-up is dismissed. It clears the
 * two hide-navigation flags from the decor view's system UI visibility, then asks an attached
 * parent to recompute view attributes; afterDismiss does nothing.
 */
package com.alibaba.wireless.popwindow.container;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissCallback implements DefaultPageContainer.OnDismissCallback {

    public final Dialog dialog;

    public DialogDismissCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void beforeDismiss() {
        Dialog _dialog = dialog;
        View rootView = _dialog.getWindow().getDecorView();
        int uiOptions = rootView.getSystemUiVisibility();
        uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        rootView.setSystemUiVisibility(uiOptions);
        if (rootView.getParent() == null) {
            return;
        }
        rootView.getParent().recomputeViewAttributes(_dialog.getWindow().getDecorView());
    }

    @Override public final void afterDismiss() {

    }
}
