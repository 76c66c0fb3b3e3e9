/*
 * Sends monitoring data to AppMonitor and to per-page performance procedures. The constructor
 * registers a stat point with module "PHA" and point "performance", then alarm, counter and
 * measure calls are committed to AppMonitor. The stage and property methods each choose a
 * procedure: the given fragment's procedure, or the current activity's procedure when the fragment
 * is null. They write to it only when it exists and is alive.
 */
package com.taobao.pha.monitor;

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

import java.util.Map;

public class DefaultMonitorHandler implements IMonitorHandler {

    /**
     * If registration throws an Exception, its stack trace is printed and the handler is still
     * built, so the AppMonitor forwarding methods stay usable.
     */
    public DefaultMonitorHandler() {
        try {
            initAppMonitor();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public void reportAlarmSuccess(String module, String monitorPoint, String message) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, message);
    }

    @Override
    public void reportAlarmSuccess(String module, String monitorPoint, JSONObject message) {
        // The JSON payload is turned into a string, because the commit call takes a string
        // message.
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, message.toJSONString());
    }

    @Override
    @Deprecated
    public void reportAlarmFail(String module, String monitorPoint, String args, String errorCode, String message) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, args, errorCode, message);
    }

    @Override
    public void reportAlarmFail(String module, String monitorPoint, JSONObject args, String errorCode, String message) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, args.toJSONString(), errorCode, message);
    }

    @Override
    public void reportCount(String module, String monitorPoint, String name, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, name, value);
    }

    @Override
    public void reportMeasure(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        // The sample is dropped when either map is null, and any Throwable thrown while building
        // the value sets or committing them is swallowed, so this method never fails its caller.
        if (dimensions != null && measures != null) {
            try {
                AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(dimensions), MeasureValueSet.create(measures));
            } catch (Throwable e) {

            }
        }
    }

	@Override
	public void reportStage(String stageName, Map<String, Object> property, long stageTimeStamp, Fragment fragment) {
    	// A zero timestamp or a null property map skips the whole call, so neither properties nor
    	// the stage are recorded.
    	if (stageTimeStamp != 0 && property != null) {
			try {
				IProcedure procedure =null;
				if(fragment!=null) {
					procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
				}else{
					procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
				}
				if (procedure != null && procedure.isAlive()) {
					for(Map.Entry<String,Object> entry:property.entrySet()){
						String key=entry.getKey();
						// Entries with an empty or null key or a null value are skipped. For
						// example, {"a":1, "":2, "b":null} adds only a=1 before the stage is
						// marked.
						if(!TextUtils.isEmpty(key)){
							Object value=entry.getValue();
							if(value!=null) {
								procedure.addProperty(key, value);
							}
						}
					}
					procedure.stage(stageName,stageTimeStamp);
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Uses the same procedure lookup as reportStage but checks no timestamp and catches nothing,
	 * so exceptions from the lookup or from stage reach the caller.
	 */
	@Override
	public void addStage(String stageName, long stageTimeStamp, Fragment fragment){
		IProcedure procedure =null;
		if(fragment!=null) {
			procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
		}else{
			procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
		}
		if (procedure!=null&&procedure.isAlive()) {
			procedure.stage(stageName,stageTimeStamp);
		}
	}

	@Override
	public void addProperty(String key, Object value, Fragment fragment) {
		IProcedure procedure =null;
		if(fragment!=null) {
			procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
		}else{
			procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
		}
		if (procedure!=null&&procedure.isAlive()) {
			// The key and value are passed on without the empty-key and null-value filtering that
			// reportStage applies.
			procedure.addProperty(key, value);
		}
	}

	/**
	 * Declares the nine dimension names and the single "status" measure for the
	 * "PHA"/"performance" point.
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
