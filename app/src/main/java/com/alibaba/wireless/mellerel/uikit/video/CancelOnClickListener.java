/*
 * A dialog button listener that cancels the dialog it belongs to. If the static flag's support
 * check passes for its key, the call is handed to that flag and nothing is cancelled.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.content.DialogInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Each method reads this static flag first. When InstrumentAPI.support passes for the method's
     * key, the call goes to surgeon$dispatch with this and the arguments, and the method's own
     * body is skipped. Methods that return a value return the dispatch result instead. Nothing in
     * this class assigns the flag.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dialogInterface, i});
            return;
        }
        dialogInterface.cancel();
    }
}
