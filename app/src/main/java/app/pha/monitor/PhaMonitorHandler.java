/*
 * Bridges the PHA monitor interface to two reporting backends: AppMonitor for counters, alarms and
 * statistics, and the page procedure manager for stages and properties. Constructing an instance
 * registers the PHA/performance dimension and measure layout. Procedure calls use the fragment's
 * procedure when a fragment is given, else the current activity's, and act only if it exists and
 * is alive. reportStage and reportMeasure swallow their failures; the other reporting methods let
 * exceptions reach the caller.
 */
package app.pha.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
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

public final class PhaMonitorHandler implements IMonitorHandler
{
    public PhaMonitorHandler()
    {
        try
        {
            // Registration exceptions are printed and not rethrown, so construction continues even
            // when the metric layout was not registered.
            registerMonitorDimensions();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Declares nine dimensions and the single measure status for module PHA, point performance;
     * being static, it can run without building a handler.
     */
    public static void registerMonitorDimensions()
    {
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("manifestUrl");
        dimensions.addDimension("preloadUrl");
        dimensions.addDimension("currentPageUrl");
        dimensions.addDimension("isPreloadHit");
        dimensions.addDimension("errorCode");
        dimensions.addDimension("errorMsg");
        dimensions.addDimension("isManifest");
        dimensions.addDimension("isFragment");
        dimensions.addDimension("values");
        
        MeasureSet measures = MeasureSet.create();
        measures.addMeasure("status");
        
        AppMonitor.register("PHA", "performance", measures, dimensions);
    }
    
    @Override
    public final void reportCount(String module, String monitorPoint, String counterName, double addCount)
    {
        AppMonitor.Counter.commit(module, monitorPoint, counterName, addCount);
    }
    
    @Override
    public final void reportStage(String stageKey, Map<String, Object> stageData, long timestamp, Fragment fragment)
    {
        // A zero timestamp or null data ends the call before any procedure is looked up, so
        // nothing is recorded, not even the stage.
        if (timestamp == 0)
        {
            return;
        }
        
        if (stageData == null)
        {
            return;
        }
        
        try
        {
            // A given fragment selects its own procedure; without one, the current activity's
            // procedure receives the data.
            IProcedure procedure = fragment != null ? ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment) : ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
            if (procedure != null && procedure.isAlive())
            {
                for (Map.Entry<String, Object> entry : stageData.entrySet())
                {
                    final String propertyName = entry.getKey();
                    // Entries with a null or empty key, or a null value, are skipped one by one;
                    // the rest are copied as properties before the stage is marked.
                    if (TextUtils.isEmpty(propertyName))
                    {
                        continue;
                    }
                    
                    Object data = entry.getValue();
                    
                    if (data != null)
                    {
                        procedure.addProperty(propertyName, data);
                    }
                }
                
                // The stage is recorded after all properties, using the caller's timestamp; an
                // exception anywhere in the loop skips it, since the catch discards everything.
                procedure.stage(stageKey, timestamp);
            }
        }
        catch (Throwable e)
        {
            //ignore!
        }
    }
    
    @Override
    public final void addStage(String stageKey, long timestamp, Fragment fragment)
    {
        // Unlike reportStage there is no timestamp check and no catch here: a zero timestamp
        // passes through and procedure errors reach the caller.
        IProcedure procedure = fragment != null ? ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment) : ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
        if (procedure != null && procedure.isAlive())
        {
            procedure.stage(stageKey, timestamp);
        }
    }
    
    @Override
    public final void addProperty(String propertyName, Object propertyData, Fragment fragment)
    {
        IProcedure procedure = fragment != null ? ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment) : ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
        if (procedure != null && procedure.isAlive())
        {
            // Name and data go through without the empty-key and null-value filtering that
            // reportStage applies.
            procedure.addProperty(propertyName, propertyData);
        }
    }
    
    @Override
    public final void reportAlarmSuccess(String module, String monitorPoint, JSONObject dimensionValues)
    {
        // Dimension values are sent as their JSON string; a null object throws here.
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, dimensionValues.toJSONString());
    }
    
    @Deprecated
    @Override
    public final void reportAlarmSuccess(String module, String monitorPoint, String arg)
    {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }
    
    @Override
    public final void reportAlarmFail(String module, String monitorPoint, @NonNull JSONObject dimensionValues, String errorCode, String errorMsg)
    {
        // Same serialization as the success variant, with the error code and message added.
        AppMonitor.Alarm.commitFail(module, monitorPoint, dimensionValues.toJSONString(), errorCode, errorMsg);
    }
    
    @Deprecated
    @Override
    public final void reportAlarmFail(String module, String monitorPoint, String instanceValue, String errorCode, String errorMsg)
    {
        AppMonitor.Alarm.commitFail(module, monitorPoint, instanceValue, errorCode, errorMsg);
    }
    
    @Override
    public final void reportMeasure(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> values)
    {
        try
        {
            // Missing either map skips the commit; any failure building the value sets or
            // committing is discarded.
            if (dimensions == null || values == null)
            {
                return;
            }
            
            // For example, dimensions {isFragment: "true"} and values {status: 1.0} become one
            // dimension value set and one measure value set committed together.
            AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(dimensions), MeasureValueSet.create(values));
        }
        catch (Throwable throwable)
        {
            //ignore!
        }
    }
}
