/*
 * Shows a short toast with the given text through ToastUtils.showToastSafe.
 */
package app.ui.util;

import android.widget.Toast;

public final class ToastHelper {

    public static final void showToast(String text) {
        com.alibaba.wireless.util.ToastUtils.showToastSafe(Toast.LENGTH_SHORT, text, false);
    }
}
