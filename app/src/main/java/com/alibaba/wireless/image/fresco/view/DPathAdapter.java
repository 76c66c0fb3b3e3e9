/*
 * Wraps an optional DPathBrige so callers can report phases, key/value pairs, cancellation and an
 * outcome without checking whether a bridge exists. A static factory must be installed through
 * initDPathBrigeFactory before adapters are built. Each constructor asks that factory for a
 * bridge, and when none was available every later call on that adapter does nothing. Every method
 * first offers its call to the surgeon hook and runs its own body only when the hook does not take
 * that id.
 */
package com.alibaba.wireless.image.fresco.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DPathAdapter {
    /**
     * When InstrumentAPI.support accepts this hook for a method's id, the method passes its
     * arguments (this first, for instance methods) to surgeon$dispatch and returns without running
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private DPathBrige dPath;
    private static DPathBrigeFactory mDPathBrigeFactory;
    public static void initDPathBrigeFactory(DPathBrigeFactory dPathBrigeFactory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{dPathBrigeFactory});
            return;
        }
        mDPathBrigeFactory = dPathBrigeFactory;
    }

    public DPathAdapter(String moudlue, String phenome, String component) {
        // The factory is read only here, so installing one later leaves adapters already built
        // with a null dPath.
        if (mDPathBrigeFactory != null) {
            dPath = mDPathBrigeFactory.create(moudlue, phenome, component);
        }
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (dPath != null) {
            dPath.cancel();
        }
    }

    public void startPhase(String phase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, phase});
            return;
        }
        if (dPath != null) {
            dPath.startPhase(phase);
        }
    }

    public void d(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key, value});
            return;
        }
        if (dPath != null) {
            dPath.d(key, value);
        }
    }

    public void finish(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, success});
            return;
        }
        if (dPath != null) {
            dPath.finish(success);
        }
    }
}
