/*
 * Reports a tap on the message dialog's confirm button to the callback's onPositive, then
 * dismisses; with a null callback the button still closes the dialog.
 */
package app.dialog;

import android.view.View;

/**
 * 确定按钮点击监听器
 */
public final class PositiveClickListener implements View.OnClickListener {
    public final BaseDialog.ButtonListener callback;
    public final MessageDialog dialog;

    public PositiveClickListener(BaseDialog.ButtonListener callback, MessageDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onPositive();
        dialog.dismiss();
    }
}
