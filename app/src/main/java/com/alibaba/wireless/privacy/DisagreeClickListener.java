/*
 * Handles the negative button of the first privacy dialog by closing it and opening the second
 * dialog, which receives the same callback.
 */
package com.alibaba.wireless.privacy;

import android.view.View;


public final class DisagreeClickListener implements View.OnClickListener {
    public final PrivacyDialogHelper controller;
    public final OnPrivacyResultCallBack callback;

    public DisagreeClickListener(PrivacyDialogHelper helper, OnPrivacyResultCallBack cb) {
        controller = helper;
        callback = cb;
    }

    @Override
    public void onClick(View v) {
        controller.dialog.dismiss();

        PrivacyDialogHelper.showSecondDialog(controller, callback);
    }
}
