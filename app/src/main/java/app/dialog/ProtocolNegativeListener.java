/*
 * Handles the protocol dialog's disagree button: calls the callback's onNegative when one is
 * given, then always dismisses, so the dialog closes even with a null callback.
 */
package app.dialog;

import android.view.View;

/**
 * 协议反面按钮监听器
 */
public final class ProtocolNegativeListener implements View.OnClickListener {
    public final BaseDialog.ButtonListener callback;
    public final ProtocolDialog dialog;

    public ProtocolNegativeListener(BaseDialog.ButtonListener callback, ProtocolDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onNegative();
        dialog.dismiss();
    }
}
