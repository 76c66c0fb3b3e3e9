/*
 * Consumes the back key for any dialog it is set on, by returning true for KEYCODE_BACK.
 */
package ui.web;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截手机返回键
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
