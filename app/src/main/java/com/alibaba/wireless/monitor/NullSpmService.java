/*
 * Implements SpmService with methods that do nothing unless the static $surgeonFlag hook reports
 * support for that method's string key. Every method follows one pattern. It copies the hook into
 * a local and asks InstrumentAPI.support about a key used by no other method in this class. If the
 * key is supported, it passes surgeon$dispatch an array holding this followed by the method's
 * arguments in declared order. The five getters return the dispatch result cast to String, or null
 * when the hook is absent or declines the key; the void methods simply return. No instance state
 * exists, so instances are interchangeable.
 */
package com.alibaba.wireless.monitor;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

public class NullSpmService implements SpmService {
    // Hot-patch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void addSpmCnt(String spm_d, String spm_y) {
        // Read the static hook once so the support check and the dispatch below use the same
        // reference even if the field is reassigned between them.
        ISurgeon surgeon = $surgeonFlag;
        // Each of the keys "1" through "16" is used by exactly one method in this class, so
        // reusing a key would send two methods to the same dispatch entry.
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, spm_d, spm_y});
        }
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    @Override
    public String getSpmCurrentSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatch result is cast to String, so a non-String value returned by the hook
            // throws ClassCastException here.
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // With no hook or an unsupported key the current source comes back as null, so callers
        // have to handle null.
        return null;
    }

    @Override
    public String getSpmCurrentValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getSpmPreSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getSpmPreValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getSpmSite() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return null;
    }

    @Override
    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        // This two-argument init uses key "12", separate from the no-argument init's "1", so the
        // hook can tell the overloads apart by key as well as by array length.
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, context, config});
        }
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        }
    }

    @Override
    public void parseConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, config});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        }
    }

    @Override
    public void saveConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, config});
        }
    }

    @Override
    public void setSpm_pre() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void setSpm_pre(String sourceCode, String positionCode) {
        ISurgeon surgeon = $surgeonFlag;
        // The array order this, sourceCode, positionCode is exactly what the dispatch receives, so
        // swapping the parameters changes what the hook reads.
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, sourceCode, positionCode});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        // Like every void method here, stop has no effect when the hook is missing or does not
        // support its key.
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }
}
