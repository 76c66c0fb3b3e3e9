/*
 * Click listener that dismisses the AlertDialog it was built with; the workbench fragment attaches
 * it to the close image of its seller dialog.
 */
package com.alibaba.wireless.workbench.fragment;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DismissDialogClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            // A dismiss failure is logged under the tag showDialog instead of escaping the click
            // handler.
            Log.e("showDialog", "Error dismissing dialog: " + e.getMessage());
        }
    }
}
