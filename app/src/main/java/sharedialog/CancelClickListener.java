package sharedialog;

import android.view.View;

import app.share.token.ShareTokenController;

/**
 * Forwards a click to the callback's onCancel. The callback is the share dialog's
 * RecDialogCallback.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final ShareTokenController.RecDialogCallback callback;

    
    public void onClick(View view) {
        this.callback.onCancel();
    }

    public CancelClickListener(ShareTokenController.RecDialogCallback callback) {
        this.callback = callback;
    }
}
