/*
 * Builds flat string maps that describe the success or failure of a dynamic feature step, and
 * hands them to a single IMonitorReporter. The short overloads fill in defaults (duration 0, no
 * extra args) and pass the call on to the two five-argument methods. Those start from
 * createUTParams, add "elapsed", merge the caller's args and report. The reporter must be set
 * through setMonitorReporter on the shared instance first; until then each event is built and then
 * dropped. Each method first asks InstrumentAPI whether $surgeonFlag handles its id and, if so,
 * hands the call to surgeon$dispatch instead of running its body.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class DynamicFeatureMonitor implements IFeatureMonitor{
    private transient static ISurgeon $surgeonFlag;
    /**
     * volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile DynamicFeatureMonitor instance;
    /**
     * The commit methods read this once into a local before using it, so a concurrent
     * setMonitorReporter(null) cannot clear it between the null check and the call.
     */
    private IMonitorReporter monitorReporter;

    public static DynamicFeatureMonitor getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DynamicFeatureMonitor) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DynamicFeatureMonitor.class) {
                if (instance == null) {
                    instance = new DynamicFeatureMonitor();
                }
            }
        }
        return instance;
    }

    public void setMonitorReporter(IMonitorReporter monitorReporter) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, monitorReporter});
        } else {
            this.monitorReporter = monitorReporter;
        }
    }

    public void commitSuccess(String point, String bundleName, String stage) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, point, bundleName, stage});
        } else {
            commitSuccess(point, bundleName, stage, 0L);
        }
    }

    public void commitSuccess(String point, String bundleName, String stage, long duration) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, point, bundleName, stage, duration});
        } else {
            commitSuccess(point, bundleName, stage, duration, null);
        }
    }

    public void commitSuccess(String point, String bundleName, String stage, long duration, Map<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, point, bundleName, stage, new Long(duration), args});
            return;
        }
        // Entries from args are put after the base keys, so an args key such as "success" or
        // "elapsed" overrides the computed value. Example: commitSuccess("p", "b", "s", 120L,
        // null) reports {stage=s, point=p, bundle=b, success=true, elapsed=120}.
        Map<String, String> paramsMap = createUTParams(point, bundleName, stage, true);
        paramsMap.put("elapsed", duration + "");
        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                paramsMap.put(entry.getKey(), entry.getValue());
            }
        }
        IMonitorReporter iMonitorReporter = this.monitorReporter;
        if (iMonitorReporter != null) {
            iMonitorReporter.reportDetailEvent(paramsMap);
        }
    }

    public void commitFail(String point, String bundleName, String stage, long duration) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, point, bundleName, stage, new Long(duration)});
        } else {
            commitFail(point, bundleName, stage, duration, null);
        }
    }

    public void commitFail(String point, String bundleName, String stage, Map<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, point, bundleName, stage, args});
        } else {
            commitFail(point, bundleName, stage, 0L, args);
        }
    }

    public void commitFail(String point, String bundleName, String stage, long duration, Map<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, point, bundleName, stage, new Long(duration), args});
            return;
        }
        IMonitorReporter iMonitorReporter;
        // Builds the same map as commitSuccess but with success set to "false". Both branches
        // below report the identical merged map, and nothing is reported while no reporter is set.
        Map<String, String> paramsMap = createUTParams(point, bundleName, stage, false);
        paramsMap.put("elapsed", duration + "");
        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                paramsMap.put(entry.getKey(), entry.getValue());
            }
            iMonitorReporter = this.monitorReporter;
            if (iMonitorReporter != null) {
                iMonitorReporter.reportDetailEvent(paramsMap);
                return;
            }
            return;
        }
        iMonitorReporter = this.monitorReporter;
        if (iMonitorReporter != null) {
            iMonitorReporter.reportDetailEvent(paramsMap);
        }
    }

    /**
     * Returns a new mutable HashMap on each call, because callers add keys to it; null arguments
     * are stored as null values.
     */
    private Map<String, String> createUTParams(String point, String bundleName, String stage, boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Map) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, point, bundleName, stage, new Boolean(success)});
        }
        Map<String, String> params = new HashMap();
        params.put("stage", stage);
        params.put("point", point);
        params.put("bundle", bundleName);
        params.put("success", String.valueOf(success));
        return params;
    }
}
