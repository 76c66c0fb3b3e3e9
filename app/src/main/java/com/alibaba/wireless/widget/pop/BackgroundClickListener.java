/*
 * Click listener that PopManager.show sets on the background view behind the menu; a tap starts
 * the animated close through dismissAnimated on the manager it was built with.
 */
package com.alibaba.wireless.widget.pop;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BackgroundClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final PopManager manager;

    public BackgroundClickListener(PopManager manager) {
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
