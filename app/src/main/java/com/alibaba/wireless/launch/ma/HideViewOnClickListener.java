/*
 * Click listener that removes its target FrameLayout from layout by setting it to GONE; the
 * clicked view itself is not used.
 */
package com.alibaba.wireless.launch.ma;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HideViewOnClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final FrameLayout target;

    public HideViewOnClickListener(FrameLayout target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        // A surgeon hook that supports key "1" takes the click, with this listener and the view as
        // arguments, and the local hide does not run.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        target.setVisibility(View.GONE);
    }
}
