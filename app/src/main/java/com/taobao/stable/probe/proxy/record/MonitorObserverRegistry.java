/*
 * Forwards probe element monitors to the shared AppInitializer.instance, creating that static
 * instance on first use, while keeping a per-object list of monitor IDs so this registry forwards
 * each non-empty ID at most once. The single and varargs forms apply the same checks: null
 * monitors, null or empty IDs and already-seen IDs are skipped.
 */
package com.taobao.stable.probe.proxy.record;

import com.taobao.android.mnncv.AppInitializer;
import app.probe2.ProbeElementMonitor;
import com.taobao.stable.probe.sdk.treelog.life.IRootNodeLifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class MonitorObserverRegistry implements IRootNodeLifecycle {

    /**
     * Held per instance, unlike the static AppInitializer.instance, so two registries can each
     * forward a monitor with the same ID.
     */
    private List<String> obseverIDs;

    public void registMonitorObsever(ProbeElementMonitor monitor) {
        if(obseverIDs == null){
            obseverIDs = new ArrayList<>();
        }
        if(monitor == null){
            return;
        }else {
            if(monitor.getID() == null || monitor.getID().length()<=0){
                return;
            }
             if(obseverIDs.contains(monitor.getID())){
                return;
            }

            // The ID is recorded before register runs, so if register throws, later calls with
            // that ID are still skipped.
            obseverIDs.add(monitor.getID());
        }

        if(AppInitializer.instance == null){
            AppInitializer.instance = new AppInitializer();
        }
        AppInitializer.instance.register(monitor);
    }

    public void registMonitorObsever(ProbeElementMonitor... monitors) {
        if(obseverIDs == null){
            obseverIDs = new ArrayList<>();
        }
        if(monitors.length <= 0){
            return;
        }else {
            for (ProbeElementMonitor monitor:monitors){
                if(monitor == null){
                    continue;
                }else {
                    if(monitor.getID() == null || monitor.getID().length()<=0){
                        continue;
                    }
                    if(obseverIDs.contains(monitor.getID())){
                        continue;
                    }

                    obseverIDs.add(monitor.getID());
                }
                if(AppInitializer.instance == null){
                    AppInitializer.instance = new AppInitializer();
                }
                AppInitializer.instance.register(monitor);
            }
        }
    }
}
