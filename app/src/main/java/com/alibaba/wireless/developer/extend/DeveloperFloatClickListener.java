/*
 * Forwards a click on the developer float view to DeveloperFloatManager.openDeveloperActivity,
 * passing the manager it was built with.
 */
package com.alibaba.wireless.developer.extend;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DeveloperFloatClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final DeveloperFloatManager manager;

    @Override
    public void onClick(View view) {
        final ISurgeon $surgeon = $surgeonFlag;
        // If $surgeonFlag supports id "1", it receives this listener and the view instead, and the
        // default launch is skipped.
        if (InstrumentAPI.support($surgeon, "1")) {
            $surgeon.surgeon$dispatch("1", new Object[]{this, view});
        } else {
            DeveloperFloatManager.openDeveloperActivity(this.manager);
        }
    }

    public DeveloperFloatClickListener(DeveloperFloatManager developerFloatManager) {
        this.manager = developerFloatManager;
    }
}
