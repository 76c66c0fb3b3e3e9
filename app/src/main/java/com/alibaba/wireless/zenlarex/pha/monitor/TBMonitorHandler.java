/*
 * Adapts the PHA monitoring interface to two reporting back ends: alarm, counter and stat calls go
 * straight to AppMonitor, while stage timings and page properties are attached to a procedure
 * found through ProcedureManagerProxy. The constructor registers the measure and dimension names
 * for the PHA performance point. Procedure lookups prefer the given fragment's procedure and fall
 * back to the current activity's, and each procedure call is skipped unless that procedure is
 * still alive. Failures in registration, stat commits and procedure calls are printed and
 * swallowed rather than thrown to the caller.
 */
package com.alibaba.wireless.zenlarex.pha.monitor;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.pha.core.monitor.IMonitorHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TBMonitorHandler implements IMonitorHandler {

    /**
     * Registration errors are printed and swallowed here, so building the handler does not fail
     * because of them.
     */
    public TBMonitorHandler() {
        try {
            initAppMonitor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public void reportAlarmSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void reportAlarmSuccess(String module, String monitorPoint, JSONObject arg) {
        // The JSON overload serializes the argument with fastjson's toJSONString and then takes
        // the same AppMonitor path as the deprecated string overload.
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg.toJSONString());
    }

    @Override
    @Deprecated
    public void reportAlarmFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    @Override
    public void reportAlarmFail(String module, String monitorPoint, JSONObject arg, String errorCode, String errorMsg) {
        // Same as the string form above, with the argument turned into a JSON string first.
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg.toJSONString(), errorCode, errorMsg);
    }

    @Override
    public void reportCount(String module, String monitorPoint, String arg, double count) {
        AppMonitor.Counter.commit(module, monitorPoint, arg, count);
    }

    @Override
    public void reportMeasure(String module, String monitorPoint, Map<String, String> params, Map<String, Double> measure) {
        // Both maps are required; a null in either one drops the report without committing
        // anything.
        if (params == null || measure == null) {
            return;
        }
        try {
            // params become the dimension values and measure the measure values of one Stat
            // record; any exception from building or committing them is printed and discarded.
            AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(params), MeasureValueSet.create(measure));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void reportStage(String stageName, Map<String, Object> properties, long value, Fragment fragment) {
        // A zero value or a null properties map skips the whole report; an empty map still reaches
        // the stage call below.
        if (value == 0 || properties == null) {
            return;
        }
        try {
            IProcedure procedure = null;

            // The fragment's procedure is used when a fragment is given, otherwise whichever
            // activity procedure is current when this runs.
            if (null != fragment) {
                procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
            } else {
                procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            }
            // Nothing is written to a procedure that is missing or no longer alive.
            if (procedure != null && procedure.isAlive()) {
                Set<Map.Entry<String, Object>> entrySet = properties.entrySet();
                Iterator<Map.Entry<String, Object>> entrySetIterator = entrySet.iterator();
                while (entrySetIterator.hasNext()) {
                    Map.Entry<String, Object> entry = entrySetIterator.next();
                    String key = entry.getKey();
                    // Entries with an empty key or a null value are skipped one at a time, so a
                    // map of a=1, empty key=2 and b=null adds only a=1.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object itemValue = entry.getValue();
                    if (itemValue == null) {
                        continue;
                    }
                    procedure.addProperty(key, itemValue);
                }
                // Properties are added before the stage is recorded, and the stage is recorded
                // even if every entry was skipped.
                procedure.stage(stageName, value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Adds one property to the page's procedure: the fragment's own, else the current activity's.
     * An empty key or a null value is not added.
     */
    @Override
    public void addProperty(String key, Object data, Fragment fragment) {
        if (TextUtils.isEmpty(key) || data == null) {
            return;
        }
        try {
            IProcedure procedure = fragment != null
                    ? ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment)
                    : ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            if (procedure != null && procedure.isAlive()) {
                procedure.addProperty(key, data);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Records one stage time on the page's procedure, as reportStage does without properties.
     */
    @Override
    public void addStage(String stage, long timestamp, Fragment fragment) {
        // A zero timestamp records nothing, matching the zero check in reportStage.
        if (timestamp == 0) {
            return;
        }
        try {
            IProcedure procedure = fragment != null
                    ? ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment)
                    : ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            if (procedure != null && procedure.isAlive()) {
                procedure.stage(stage, timestamp);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Registers with AppMonitor the schema of module PHA, point performance: the nine dimension
     * names below and the single measure status. It runs only from the constructor, so each new
     * handler registers it again.
     */
    private void initAppMonitor() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("manifestUrl");
        dimensionSet.addDimension("preloadUrl");
        dimensionSet.addDimension("currentPageUrl");
        dimensionSet.addDimension("isPreloadHit");
        dimensionSet.addDimension("errorCode");
        dimensionSet.addDimension("errorMsg");
        dimensionSet.addDimension("isManifest");
        dimensionSet.addDimension("isFragment");
        dimensionSet.addDimension("values");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("status");

        AppMonitor.register("PHA", "performance", measureSet, dimensionSet);
    }
}
