/*
 * Dialog click listener whose onClick does nothing by itself: it acts only when
 * InstrumentAPI.support reports that $surgeonFlag handles key 1, and then forwards this, the
 * dialog and the clicked button index.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.DialogInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(which)});
        }
    }
}
