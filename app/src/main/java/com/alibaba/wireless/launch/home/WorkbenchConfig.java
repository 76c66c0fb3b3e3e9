/*
 * Holds one layout cache task for the config's lifetime, so warming it through startTask and
 * handing it out through getCyberContainerRenderTask act on the same object. Each method first
 * lets the ISurgeon dispatcher take the call by its index and return early.
 */
package com.alibaba.wireless.launch.home;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import app.cyber.cache.CyberLayoutCache;
import com.alibaba.wireless.cyber.di.DefaultPrepareConfig;

/**
 * Prepare config that owns one render task, created together with the config.
 */
public class WorkbenchConfig extends DefaultPrepareConfig {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created with the config, so the getter returns a task even before startTask has run.
     */
    private CyberLayoutCache task = new CyberLayoutCache();

    /**
     * Starts the same task instance that getCyberContainerRenderTask returns.
     */
    public void startTask(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }

        task.prewarm(context);
    }

    @Override
    public CyberLayoutCache getCyberContainerRenderTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // When the dispatcher takes the call, its result is cast and returned in place of the
            // field.
            return (CyberLayoutCache) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        return task;
    }
}
