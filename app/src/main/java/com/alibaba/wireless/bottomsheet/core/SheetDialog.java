/*
 * Connects a BottomSheet to dialog lifecycle events. Each override runs the IDialogDelegate base
 * step and forwards the event to the sheet's content when content is set. The content decides back
 * presses through looseBack. Dismiss requests are always intercepted and handed to
 * content.pendingDismiss with a callback that later calls BottomSheet.dismissDialog. As in
 * SheetConfig, a supported $surgeonFlag hook replaces each method body.
 */
package com.alibaba.wireless.bottomsheet.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.bottomsheet.core.dialog.IDialogDelegate;

public final class SheetDialog extends IDialogDelegate {

    private static transient ISurgeon $surgeonFlag;

    public final BottomSheet sheet;

    public SheetDialog(BottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onCreate();
        // super.onCreate() runs first, so the content sees a dialog that has already been set up by
        // the base class.
        if (sheet.content != null) {
            sheet.content.onDialogCreate(sheet.dialog);
        }

    }

    @Override
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.show();
        if (sheet.content != null) {
            sheet.content.onDialogShow();
        }
    }

    @Override
    public boolean interceptBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (sheet.content != null) {
            // The content's answer alone decides the result; the base class is consulted only when
            // there is no content.
            return sheet.content.looseBack();
        } else {
            return super.interceptBackPressed();
        }
    }

    @Override
    public boolean interceptDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Hands the actual dismissal to the content, which runs the callback when it chooses.
        if (sheet.content != null) {
            sheet.content.pendingDismiss(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    BottomSheet.dismissDialog(sheet);
                }
            });
        }
        // Returns true in every case; when content is null, no dismiss callback is scheduled here.
        return true;
    }

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The base dismiss runs first, then the content is told, and the sheet's dismissListener
        // is notified last.
        super.dismiss();
        if (sheet.content != null) {
            sheet.content.onDialogDismiss();
        }
        if (sheet.dismissListener != null) {
            sheet.dismissListener.onDismiss();
        }
    }
}
