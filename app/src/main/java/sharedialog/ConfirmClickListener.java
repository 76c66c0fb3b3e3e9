package sharedialog;

import android.view.View;

import app.share.token.ShareTokenController;

/**
 * Forwards a click to the callback's onConfirm. The callback is the share dialog's
 * RecDialogCallback.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ShareTokenController.RecDialogCallback callback;

    
    public void onClick(View view) {
        this.callback.onConfirm();
    }

    public ConfirmClickListener(ShareTokenController.RecDialogCallback callback) {
        this.callback = callback;
    }
}
