/*
 * Runnable that hides its target FrameLayout by setting it to GONE, for use wherever a Runnable is
 * accepted.
 */
package com.alibaba.wireless.launch.ma;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HideViewRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final FrameLayout target;

    public HideViewRunnable(FrameLayout target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // If the surgeon hook supports key "1", it receives only this runnable and the hide is
        // skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        target.setVisibility(View.GONE);
    }
}
