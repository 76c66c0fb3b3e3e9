package sharedialog;

import android.view.View;

import app.dialog.ResendDialog;

import app.share.token.ShareTokenController;

/**
 * Forwards a click to the callback's onCancel. The callback is stored under its ResendCallback
 * type.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final ResendDialog.ResendCallback callback;

    
    public void onClick(View view) {
        this.callback.onCancel();
    }

    public CancelClickListener(ShareTokenController.RecDialogCallback callback) {
        this.callback = callback;
    }
}
