/*
 * Holds a single CyberLayoutCache for container rendering. It is created with the task, warmed
 * through startTask with a context and returned by getCyberContainerRenderTask. Both methods hand
 * off to $surgeonFlag when their dispatch id is supported.
 */
package com.alibaba.wireless.launch.home;

import android.content.Context;

import androidx.annotation.NonNull;

import app.cyber.cache.CyberLayoutCache;
import app.cyber.cache.CyberRenderConfig;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HomeRenderTask extends CyberRenderConfig {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Final and created once, so the instance warmed by startTask is the same one the getter
     * returns.
     */
    public final CyberLayoutCache renderTask;

    public HomeRenderTask() {
        renderTask = new CyberLayoutCache();
    }

    @NonNull
    @Override
    public CyberLayoutCache getCyberContainerRenderTask() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (CyberLayoutCache) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return renderTask;
    }

    public void startTask(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        } else {
            renderTask.prewarm(context);
        }
    }
}
