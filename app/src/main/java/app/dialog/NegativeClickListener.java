/*
 * Reports a tap on the message dialog's cancel button to the callback's onNegative, then
 * dismisses; with a null callback the button still closes the dialog.
 */
package app.dialog;

import android.view.View;

/**
 * 取消按钮点击监听器
 */
public final class NegativeClickListener implements View.OnClickListener {
    public final BaseDialog.ButtonListener callback;
    public final MessageDialog dialog;

    public NegativeClickListener(BaseDialog.ButtonListener callback, MessageDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onNegative();
        dialog.dismiss();
    }
}
