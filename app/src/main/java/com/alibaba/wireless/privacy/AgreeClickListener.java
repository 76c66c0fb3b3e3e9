/*
 * Handles the positive button of the first privacy dialog: records consent, closes the helper's
 * dialog, then reports consent to the callback with needTips false.
 */
package com.alibaba.wireless.privacy;

import android.view.View;


public final class AgreeClickListener implements View.OnClickListener {
    public final PrivacyDialogHelper controller;
    public final OnPrivacyResultCallBack callback;

    public AgreeClickListener(PrivacyDialogHelper helper, OnPrivacyResultCallBack cb) {
        controller = helper;
        callback = cb;
    }

    @Override
    public void onClick(View v) {
        // Consent is saved before dismissing, so the stored consent time already exists when the
        // callback runs.
        PrivacyProtocolManager.getInstance().markAgreed(controller.activity);
        controller.dialog.dismiss();

        if (null != callback) {
            callback.onConfirmPrivacyProtocol(false);
        }
    }
}
