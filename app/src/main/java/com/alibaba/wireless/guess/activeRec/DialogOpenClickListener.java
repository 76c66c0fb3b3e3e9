/*
 * Adapts the adapter's row-click callback so that any reported click opens the panel's dialog
 * through ActiveRecPanel.openDialog, unless the dispatcher handles id 1. The item and tab name
 * that come with the click are ignored, so null items from the "NONE" tab work the same way.
 */
package com.alibaba.wireless.guess.activeRec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;

public final class DialogOpenClickListener implements RecAdapter.ClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final ActiveRecPanel panel;

    public DialogOpenClickListener(ActiveRecPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public final void itemClick(ActiveRecData.ActiveRecItem activeRecItem, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activeRecItem, str});
            return;
        }
        ActiveRecPanel.openDialog(this.panel);
    }
}
