/*
 * Stops a view's running animation when the view leaves its window, so an animation started on it
 * does not go on while it is detached. Each callback first hands the call to the surgeon
 * dispatcher when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.melvitro.view.dxview;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    private static transient ISurgeon $surgeonFlag;
    
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Attaching does nothing beyond the dispatch check.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view});
            return;
        }
        view.clearAnimation();
    }

}
