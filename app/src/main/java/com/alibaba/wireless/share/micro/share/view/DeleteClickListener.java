/*
 * Click handler for the share dialog's close button. It notifies the ShareTypeDialog's
 * delClickListener when one is set, logs "Share_Way_X" through UTLog, and dismisses the inner
 * Dialog.
 */
package com.alibaba.wireless.share.micro.share.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

public final class DeleteClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final ShareTypeDialog dialog;

    public DeleteClickListener(ShareTypeDialog shareTypeDialog) {
        this.dialog = shareTypeDialog;
    }

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        if (this.dialog.delClickListener != null) {
            this.dialog.delClickListener.onDelClick();
        }
        UTLog.pageButtonClick("Share_Way_X");
        // This calls dismiss on the Dialog field itself, without the null and isShowing checks
        // that dismissDialog makes.
        this.dialog.dialog.dismiss();
    }
}
