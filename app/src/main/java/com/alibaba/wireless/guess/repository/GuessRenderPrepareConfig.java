/*
 * Supplies an IPrepareConfig whose render task is a CyberLayoutCache built from renderEnabled,
 * which the constructor always sets to false. getCyberContainerRenderTask first asks InstrumentAPI
 * whether key "1" is supported and, if so, returns the surgeon$dispatch result instead.
 */
package com.alibaba.wireless.guess.repository;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.di.IPrepareConfig;

import org.jetbrains.annotations.NotNull;

import app.cyber.cache.CyberLayoutCache;

public final class GuessRenderPrepareConfig implements IPrepareConfig {
    private static transient ISurgeon $surgeonFlag;

    public GuessRenderPrepareConfig() {
        renderEnabled = false;
    }

    public final boolean renderEnabled;

    @Override
    @NotNull
    public final CyberLayoutCache getCyberContainerRenderTask() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (CyberLayoutCache) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A new CyberLayoutCache is built on every call.
        return new CyberLayoutCache(this.renderEnabled);
    }
}
