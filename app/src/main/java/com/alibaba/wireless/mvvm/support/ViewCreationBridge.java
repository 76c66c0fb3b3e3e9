/*
 * Adapts the ViewCreationListener callback to an AttributeBinder: each created view is passed,
 * with the AttributeSet it was inflated from, to bindAttributes, unless the ISurgeon flag handles
 * the call. BindSupport creates one of these for each inflation.
 */
package com.alibaba.wireless.mvvm.support;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.binding.AttributeBinder;
import com.alibaba.wireless.mvvm.core.ViewCreationListener;

public final class ViewCreationBridge implements ViewCreationListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * This binder's BindContext decides which view model the views are bound to.
     */
    public final AttributeBinder binder;

    @Override // com.alibaba.wireless.mvvm.core.ViewCreationListener
    public final void onViewCreated(View view, AttributeSet attributeSet) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, attributeSet});
        } else {
            this.binder.bindAttributes(view, attributeSet);
        }
    }

    public ViewCreationBridge(AttributeBinder attributeBinder) {
        this.binder = attributeBinder;
    }
}
