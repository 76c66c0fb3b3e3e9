/*
 * Responds to Android memory callbacks: a trim request at or above a threshold files a low-memory
 * report and logs the JVM's total, free and max heap, while configuration changes and low-memory
 * notices run no local code. Each callback first offers its arguments to the static ISurgeon hook,
 * which takes the call instead when it supports that callback's key.
 */
package app.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.twist.TwistSwitch;

import org.jetbrains.annotations.Nullable;

import memory.MemoryConfig;
import monitor.MonitorEvents;
import monitor.MonitorLog;

public final class MemoryTrimListener implements ComponentCallbacks2 {
    /**
     * Static hook checked at the start of every callback; when InstrumentAPI.support accepts it
     * for a key, the local body is skipped.
     */
    transient private static ISurgeon $surgeonFlag;

    @Override
    public final void onConfigurationChanged(@Nullable Configuration newConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, newConfig});
        }

    }

    @Override
    public final void onLowMemory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }

    }

    @Override
    public final void onTrimMemory(int level) {
        // With TwistSwitch on, the threshold is fixed at 60, the platform's TRIM_MEMORY_MODERATE;
        // otherwise it comes from MemoryConfig.current, so with the switch on, level 80 reports
        // and 40 does not.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, level});
        } else {
            // Report and log the memory state once the trim level reaches the threshold.
            if (TwistSwitch.isEnabled() ? level >= 60 : level >= MemoryConfig.current.getTrimThreshold()) {
                MonitorEvents.report("UT", "low_memory", null, 58);
                MonitorLog.log("b", "jvm total memory: " + Runtime.getRuntime().totalMemory());
                MonitorLog.log("b", "jvm free memory: " + Runtime.getRuntime().freeMemory());
                MonitorLog.log("b", "jvm max memory: " + Runtime.getRuntime().maxMemory());
            }
        }
    }
}
