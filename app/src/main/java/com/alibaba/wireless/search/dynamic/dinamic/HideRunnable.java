/*
 * Sets a view to GONE when run; SimilarGuideView posts one with a delay so the guide disappears a
 * fixed time after it is shown.
 */
package com.alibaba.wireless.search.dynamic.dinamic;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Hides the given view when run.
 */
public final class HideRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final View view;

    public HideRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // GONE rather than INVISIBLE also gives up the view's layout space.
        view.setVisibility(View.GONE);
    }
}
