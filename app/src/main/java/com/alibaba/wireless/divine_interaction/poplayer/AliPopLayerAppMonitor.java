/*
 * Measures two one-off durations, the first PopLayer display and the first pop, and reports them
 * through the AppMonitor library. Each begin/end pair records a wall-clock timestamp only on its
 * first call. The matching commit method sends end minus start once, guarded by an in-memory flag
 * backed by a flag stored through AliPoplayerSharedPreferences. All sends go through stat, which
 * registers the four monitor points lazily on first use, drops empty or disabled requests, and
 * logs any failure to PopLayerLog instead of throwing. The single instance comes from getInstance.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPoplayerSharedPreferences;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AliPopLayerAppMonitor {

    /**
     * Set only after all four points are registered in registerAppMonitor; if a register call
     * throws, it stays false and the next stat call retries registration.
     */
    private boolean               mRegistered             = false;
    /**
     * Timestamps in milliseconds from System.currentTimeMillis; they stay 0 until the matching
     * begin or end call runs, and the commit subtracts them as they stand.
     */
    private long                  poplayerFirstStartTime  = 0;
    private long                  poplayerFirstEndTime    = 0;
    /**
     * Latches, so only the first begin and the first end call record a time; later calls keep the
     * first values.
     */
    private boolean               poplayerFirstStart      = false;
    private boolean               poplayerFirstEnd        = false;
    /**
     * Caches the stored first-display flag once read as true, so later commits skip the
     * preferences lookup.
     */
    private boolean               poplayerfirstCommit     = false;
    private long                  firstPopStartTime       = 0;
    private long                  firstPopEndTime         = 0;
    /**
     * Same latching scheme for the first-pop measurement, used by onPopFirstBegin, onPopFirstEnd
     * and commitFirstPopTime.
     */
    private boolean               popFirstStart      = false;
    private boolean               popFirstEnd        = false;
    private boolean               popfirstCommit     = false;

    /**
     * Module name under which every point in this class is registered and committed.
     */
    public static final String    MONITOR_MODULE                 = "AliPopLayer";
    public static final String    MODULE_POINT_WEEX_RENDER            = "pointWeexRenderTime";
    public static final String    MODULE_POINT_WEBVIEW_LOAD            = "pointWebviewLoadTime";
    public static final String    MODULE_POINT_POPLAYER_FIRST_DISPLAY             = "pointPoplayerFirstDisplayTime";
    public static final String    MODULE_POINT_POPLAYER_FIRST_POP             = "pointPoplayerFirstPopTime";


    /**
     * Dimension names used by registerAppMonitor; the commit methods put "connectionType",
     * "netType" and "UUID" as literal keys with the same text.
     */
    public static final String    CONNECTION_TYPE                = "connectionType";

    public static final String    NET_TYPE                       = "netType";

    public static final String    UUID                           = "UUID";

    public static final String    WEEX_RENDER_TIME               = "weexRenderTime";

    public static final String    WEBVIEW_LOAD_TIME              = "webviewLoadTime";

    public static final String    POPLAYER_FIRST_DISPLAY_TIME    = "poplayerFirstDisplayTime";

    public static final String    POPLAYER_FIRST_POP_TIME        = "poplayerFirstPopTime";

    public void onPoplayerFirstBegin(){
        if(!poplayerFirstStart){
            poplayerFirstStart = true;
            poplayerFirstStartTime = System.currentTimeMillis();
        }
    }

    public void onPoplayerFirstEnd(){

        if(!poplayerFirstEnd){
            poplayerFirstEnd = true;
            poplayerFirstEndTime = System.currentTimeMillis();
        }
    }



    /**
     * Sends the first display duration at most once: the in-memory flag is checked first, then the
     * stored flag, and both are set to true before stat runs, so an exception inside stat still
     * counts as sent. Call onPoplayerFirstBegin and onPoplayerFirstEnd first; with start 1000 and
     * end 1800 the measure is 800.0.
     */
    public void commitPoplayerFirstDisplayTime(){
        if(!poplayerfirstCommit) {
            poplayerfirstCommit = AliPoplayerSharedPreferences.getInstance().getPoplayerFirstDisplay();
            if(!poplayerfirstCommit) {
                poplayerfirstCommit = true;
                AliPoplayerSharedPreferences.getInstance().setPoplayerFirstDisplay(true);
                Map<String, String> aliDimensionMap = new HashMap<String,String>();
                // The connection type dimension is "spdy" when SPDY is enabled in the network
                // config, otherwise "https".
                if (NetworkConfigCenter.isSpdyEnabled()) {
                    aliDimensionMap.put("connectionType", "spdy");
                } else {
                    aliDimensionMap.put("connectionType", "https");
                }
                // No UUID dimension here, which matches the first-display point; it registers only
                // connection type and net type.
                aliDimensionMap.put("netType", NetWorkUtils.getNetWork());

                Map<String, Double> aliMeasureMap = new HashMap<>();
                // The long difference is cast to double because stat takes Double measures.
                aliMeasureMap.put(POPLAYER_FIRST_DISPLAY_TIME, (double) (poplayerFirstEndTime - poplayerFirstStartTime));
                stat(MODULE_POINT_POPLAYER_FIRST_DISPLAY, aliDimensionMap, aliMeasureMap);
            }
        }
    }

    public void onPopFirstBegin(){
        if(!popFirstStart){
            popFirstStart = true;
            firstPopStartTime = System.currentTimeMillis();
        }
    }

    public void onPopFirstEnd(){

        if(!popFirstEnd){
            popFirstEnd = true;
            firstPopEndTime = System.currentTimeMillis();
        }
    }


    /**
     * Returns true once the first-pop duration was sent in this process or the stored flag says it
     * was; a false answer is re-read from preferences on each call, while a true one is cached.
     */
    public boolean isPopfirstCommit(){
        if(!popfirstCommit){
            popfirstCommit = AliPoplayerSharedPreferences.getInstance().getPoplayerFirstPop();
        }
        return popfirstCommit;
    }

    /**
     * Same once-only scheme as commitPoplayerFirstDisplayTime, plus a UUID dimension taken from
     * the caller; for example start 2000 and end 2350 send 350.0 under poplayerFirstPopTime.
     */
    public void commitFirstPopTime(String uuid){
        if(!popfirstCommit) {
            popfirstCommit = AliPoplayerSharedPreferences.getInstance().getPoplayerFirstPop();
            if(!popfirstCommit) {
                popfirstCommit = true;
                AliPoplayerSharedPreferences.getInstance().setPoplayerFirstPop(true);
                Map<String, String> aliDimensionMap = new HashMap<String,String>();
                if (NetworkConfigCenter.isSpdyEnabled()) {
                    aliDimensionMap.put("connectionType", "spdy");
                } else {
                    aliDimensionMap.put("connectionType", "https");
                }
                aliDimensionMap.put("UUID", uuid);
                aliDimensionMap.put("netType", NetWorkUtils.getNetWork());

                Map<String, Double> aliMeasureMap = new HashMap<>();
                aliMeasureMap.put(POPLAYER_FIRST_POP_TIME, (double) (firstPopEndTime - firstPopStartTime));
                stat(MODULE_POINT_POPLAYER_FIRST_POP, aliDimensionMap, aliMeasureMap);
            }
        }
    }


    /**
     * Commits one measurement set under MONITOR_MODULE and the given point. Registration runs
     * before any check, so even a call that sends nothing registers the points. Returns silently
     * on an empty point name, on null measures, or when TrackConfigManager disables AppMonitor.
     */
    public void stat(String modulePoint, Map<String, String> dimensionSet,
                     Map<String, Double> measureSet) {
        try {
            if (!mRegistered) {
                registerAppMonitor();
            }
            if (TextUtils.isEmpty(modulePoint)) {
                return;
            }
            if (measureSet == null) {
                return;
            }

            if (!TrackConfigManager.instance().getAppMonitorEnable()) {
                return;
            }

            // A null or empty dimension map is committed as null dimensions rather than as an
            // empty set.
            DimensionValueSet dimensionValues = null;
            if (dimensionSet != null && !dimensionSet.isEmpty()) {
                dimensionValues = DimensionValueSet.create();
                dimensionValues.setMap(dimensionSet);
            }

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            Iterator<String> iterator = measureSet.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    //忽略key为空的情况，防止异常抛出
                    continue;
                }
                // A null value under a non-empty key throws here, and the catch block logs it, so
                // nothing is committed for the whole call.
                measureValueSet.setValue(key, measureSet.get(key).doubleValue());
            }
            AppMonitor.Stat.commit(MONITOR_MODULE, modulePoint,
                    dimensionValues, measureValueSet);
        } catch (Throwable e) {
            PopLayerLog.dealException("AppMonitorAdapter stat error.", e);
        }
    }

    /**
     * Registers the four points with their measures and dimensions; the first-display point has no
     * UUID dimension, and the other three do.
     */
    private void registerAppMonitor() {
        DimensionSet dimensionSet = DimensionSet.create().addDimension(CONNECTION_TYPE)
                .addDimension(NET_TYPE).addDimension(UUID);
        MeasureSet measureSet = MeasureSet.create().addMeasure(WEEX_RENDER_TIME);
        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_WEEX_RENDER, measureSet, dimensionSet);

        DimensionSet dimensionSetWebview = DimensionSet.create().addDimension(CONNECTION_TYPE)
                .addDimension(NET_TYPE).addDimension(UUID);
        MeasureSet measureSetWebview = MeasureSet.create().addMeasure(WEBVIEW_LOAD_TIME);
        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_WEBVIEW_LOAD, measureSetWebview, dimensionSetWebview);

        DimensionSet dimensionPoplayerFirstDisplay = DimensionSet.create().addDimension(CONNECTION_TYPE)
                .addDimension(NET_TYPE);
        MeasureSet measurePoplayerFirstDisplayTime = MeasureSet.create().addMeasure(POPLAYER_FIRST_DISPLAY_TIME);
        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_POPLAYER_FIRST_DISPLAY, measurePoplayerFirstDisplayTime, dimensionPoplayerFirstDisplay);

        DimensionSet dimensionPoplayerFirstPop = DimensionSet.create().addDimension(CONNECTION_TYPE)
                .addDimension(NET_TYPE).addDimension(UUID);
        MeasureSet measurePoplayerFirstPopTime = MeasureSet.create().addMeasure(POPLAYER_FIRST_POP_TIME);
        AppMonitor.register(MONITOR_MODULE, MODULE_POINT_POPLAYER_FIRST_POP, measurePoplayerFirstPopTime, dimensionPoplayerFirstPop);

        mRegistered = true;

    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private AliPopLayerAppMonitor(){

    }

    /**
     * The JVM initializes this class, and so creates the instance, the first time getInstance
     * reads the field, and class initialization runs once.
     */
    static class AliPopLayerAppMonitorHolder {
        public static AliPopLayerAppMonitor instance = new AliPopLayerAppMonitor();
    }

    public static AliPopLayerAppMonitor getInstance() {
        return AliPopLayerAppMonitorHolder.instance;
    }
}
