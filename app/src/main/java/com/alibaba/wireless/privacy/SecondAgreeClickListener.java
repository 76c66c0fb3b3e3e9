/*
 * Handles the positive button of the second privacy dialog: records consent as the first dialog
 * does, then closes this dialog and reports consent with needTips false.
 */
package com.alibaba.wireless.privacy;

import android.view.View;

import app.dialog.BaseDialog;

public final class SecondAgreeClickListener implements View.OnClickListener {
    public final PrivacyDialogHelper controller;
    public final OnPrivacyResultCallBack callback;
    /**
     * The dialog is passed in because showSecondDialog does not store it on the helper.
     */
    public final BaseDialog dialog;

    public SecondAgreeClickListener(PrivacyDialogHelper helper, BaseDialog dlg, OnPrivacyResultCallBack cb) {
        controller = helper;
        dialog = dlg;
        callback = cb;
    }

    @Override
    public void onClick(View v) {
        PrivacyProtocolManager.getInstance().markAgreed(controller.activity);
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirmPrivacyProtocol(false);
        }
    }
}
