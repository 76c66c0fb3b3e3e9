/*
 * Click listener that PopManager.show sets on the menu's close button; a tap runs dismissAnimated
 * on the stored manager, the same path as a background tap.
 */
package com.alibaba.wireless.widget.pop;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CloseClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final PopManager manager;

    public CloseClickListener(PopManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        ISurgeon $ipChange = $surgeonFlag;
        // When the hook supports key "1", it receives the click and the manager is not asked to
        // close.
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        manager.dismissAnimated();
    }
}
