/*
 * Base activity that owns one lazily created FEISLoadingDialog and gives subclasses calls to show
 * it, close it and ask whether it is showing. The dialog is built on the first showLoadingDialog
 * call and reused after that. onDestroy dismisses it if it is still showing and drops the
 * reference. Each method first hands off to $surgeonFlag when InstrumentAPI.support accepts its
 * key.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.view.FEISLoadingDialog;

public class SearchCaptureActivity
        extends SearchV5BaseActivity {
    private static transient ISurgeon $surgeonFlag;
    private FEISLoadingDialog loadingDialog;

    public void closeLoadingDialog() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }
    }

    public boolean isShowLoading() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return this.loadingDialog != null && this.loadingDialog.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy. Clearing the field means a later showLoadingDialog call
        // would build a fresh dialog.
        if (this.loadingDialog != null) {
            closeLoadingDialog();
            this.loadingDialog = null;
        }
    }

    /**
     * Shorthand for a dialog that cannot be cancelled.
     */
    public void showLoadingDialog(String message) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, message});
            return;
        }
        showLoadingDialog(message, false);
    }

    /**
     * cancelable only takes effect when the dialog is first created; later calls reuse the
     * existing instance and ignore it. A call made while the dialog is showing returns at once,
     * without changing the title.
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, message, Boolean.valueOf(cancelable)});
            return;
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = new FEISLoadingDialog(this, cancelable);
        } else if (this.loadingDialog.isShowing()) {
            return;
        }
        // A null or empty message keeps whatever title the dialog already had.
        if (!TextUtils.isEmpty(message)) {
            this.loadingDialog.setTitle(message);
        }
        this.loadingDialog.show();
    }
}
