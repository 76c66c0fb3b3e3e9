/*
 * A do-nothing implementation of IFloatLifeCallBack: each of the four callbacks only offers its
 * arguments to the $surgeonFlag hook under its own id. onAttached and onDetached are final, while
 * onShowed and onDismissed can be overridden by subclasses that care only about those two events.
 */
package com.alibaba.wireless.telmelia.core;

import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FloatLifeCallbackAdapter implements IFloatLifeCallBack {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onAttached(ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, viewGroup});
        }
    }

    @Override
    public final void onDetached(ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, viewGroup});
        }
    }

    /**
     * A subclass overriding this skips the hook dispatch unless it calls super.
     */
    @Override
    public void onDismissed() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void onShowed(ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, viewGroup});
        }
    }
}
