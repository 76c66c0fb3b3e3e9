/*
 * Closes the controller's popup window on any key event, down or up, and always reports the key as
 * handled, so no key passes through to other handlers.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 按键时关闭浮层的监听器
 */
public final class KeyDismissListener implements View.OnKeyListener {
    public final CommonDialog controller;

    public KeyDismissListener(CommonDialog controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        PopupWindow popupWindow = controller.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        return true;
    }
}
