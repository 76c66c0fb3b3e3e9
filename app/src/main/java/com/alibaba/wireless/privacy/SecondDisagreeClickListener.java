/*
 * Handles the negative button of the second privacy dialog: closes it and reports the final
 * refusal without writing any consent state.
 */
package com.alibaba.wireless.privacy;

import android.view.View;

import app.dialog.BaseDialog;

public final class SecondDisagreeClickListener implements View.OnClickListener {
    public final OnPrivacyResultCallBack callback;
    public final BaseDialog dialog;

    public SecondDisagreeClickListener(BaseDialog dlg, OnPrivacyResultCallBack cb) {
        dialog = dlg;
        callback = cb;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onRejectPrivacyProtocol();
        }
    }
}
