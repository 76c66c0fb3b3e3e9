/*
 * Times the search page's start-up phases and reports them as one AppMonitor event. A single
 * shared instance registers the module, its connection-type dimension and five duration measures
 * when it is first obtained, so registration always happens before any commit. Callers bracket
 * each phase with a begin call and an end call, and each end call stores the elapsed milliseconds
 * in a field. commit() then sends all five durations together with the current connection type.
 */
package com.alibaba.wireless.v5.v6search.monitor;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;

public class SearchAppMonitor {

    public static final String TAG = "SearchAppMonitor";
    /**
     * Created lazily by instance(), so the constructor's registration runs once, on first access.
     */
    private static SearchAppMonitor mInstance;
    /**
     * Reused by every commit(); its connectionType value is overwritten each time.
     */
    private DimensionValueSet mDimensionSet;
    private static final String MONITOR_MODULE = "v6_search";
    private static final String MONITOR_POINT = "EnterTime";
    private static final String[] MONITOR_DIMENSIONS = {"connectionType"};
    /**
     * These names must match the keys commit() writes, because values are set by measure name.
     */
    private static final String[] MONITOR_MEASURES = {"initView", "loadData", "loadSecondData", "refreshView", "refreshSecondView"};
    private static final String MONITOR_POINT_INIT_VIEW = "initView";
    private static final String MONITOR_POINT_LOAD_DATA = "loadData";
    private static final String MONITOR_POINT_LOAD_SECOND_DATA = "loadSecondData";
    private static final String MONITOR_POINT_REFRESH_VIEW = "refreshView";
    private static final String MONITOR_POINT_REFRESH_SECONDVIEW = "refreshSecondView";
    /**
     * Each phase keeps a start timestamp in epoch milliseconds and a duration. A duration stays 0
     * if its end method is never called, and commit() then reports 0 for it.
     */
    private long mInitViewBeginTime = 0;
    private double mInitViewTime = 0;
    private long mloadFirstNetBeginTime = 0;
    private double mloadFirstNetTime = 0;
    private long mloadSecondNetBeginTime = 0;
    private double mloadSecondNetTime = 0;

    private long mloadFirstRefreshBeginTime = 0;
    private double mloadFirstRefreshTime = 0;
    private long mloadSecondRefreshBeginTime = 0;
    private double mloadSecondRefreshTime = 0;
    public static SearchAppMonitor instance(){
        if (mInstance == null){
            mInstance = new SearchAppMonitor();
        }
        return mInstance;
    }

    private SearchAppMonitor(){
        initAppMonitor();
        mDimensionSet = DimensionValueSet.create();
    }

    private void initAppMonitor(){
        DimensionSet dimensions = DimensionSet.create();
        // The label prefixes are always appended, but the names after them only in debuggable
        // builds. The text is logged only in debug mode.
        StringBuilder dimensionStringBuilder = new StringBuilder("维度集:");
        for (String s : MONITOR_DIMENSIONS) {
            dimensions.addDimension(s);
            if (WXEnvironment.isApkDebugable()) {
                dimensionStringBuilder.append(s).append("||");
            }
        }
        dimensionStringBuilder.append("指标集:");

        MeasureSet measure = MeasureSet.create();
        for (String s : MONITOR_MEASURES) {
            measure.addMeasure(new Measure(s));
            if (WXEnvironment.isApkDebugable()) {
                // Measure names are appended with no separator between them.
                dimensionStringBuilder.append(s);
            }
        }

        if (Global.isDebug()){
            Log.d(MONITOR_MODULE, dimensionStringBuilder.toString());
        }
        // Declares the event's measures and dimensions once, before any commit uses the same
        // module and point names.
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measure, dimensions);
    }

    /**
     * 开始initView
     */
    public void beginInitView(){
        mInitViewBeginTime = System.currentTimeMillis();
    }

    /**
     * 结束initView
     */
    public void endInitView(){
        // Elapsed time is end minus begin: for example, begin at 1000 and end at 1350 gives 350.
        // If beginInitView() never ran, the begin is 0 and the result is the whole current
        // timestamp.
        mInitViewTime = System.currentTimeMillis() - mInitViewBeginTime;
    }

    /**
     * 开始首次请求
     */
    public void onFirstNetBegin() {
        mloadFirstNetBeginTime = System.currentTimeMillis();
    }

    /**
     * 首次请求结束
     */
    public void onFirstNetEnd() {
        // Uses the same arithmetic as endInitView(); the duration is kept until the next call to
        // this method replaces it.
        mloadFirstNetTime = System.currentTimeMillis() - mloadFirstNetBeginTime;
        Log.d(TAG, "requesting normal offers costs time:" + mloadFirstNetTime);
    }

    /**
     * 开始第二次无结果或少结果请求
     */
    public void onSecondNetBegin() {
        mloadSecondNetBeginTime = System.currentTimeMillis();
    }

    /**
     * 第二次无结果或少结果请求结束
     */
    public void onSecondNetEnd() {
        mloadSecondNetTime = System.currentTimeMillis() - mloadSecondNetBeginTime;
        Log.d(TAG, "requesting zero/less offers costs time: " + mloadSecondNetTime);
    }

    /**
     * 开始view首次refresh
     */
    public void onViewFirstRefreshBegin() {
        mloadFirstRefreshBeginTime = System.currentTimeMillis();
    }

    /**
     * view首次refresh结束
     */
    public void onViewFirstRefreshEnd() {
        mloadFirstRefreshTime = System.currentTimeMillis() - mloadFirstRefreshBeginTime;
        Log.d(TAG, "onViewFirstRefresh costs time:" + mloadFirstRefreshTime);
    }

    /**
     * 开始view第二次refresh
     */
    public void onViewSecondRefreshBegin() {
        mloadSecondRefreshBeginTime = System.currentTimeMillis();
    }

    /**
     * view第二次refresh结束
     */
    public void onViewSecondRefreshEnd() {
        mloadSecondRefreshTime = System.currentTimeMillis() - mloadSecondRefreshBeginTime;
        Log.d(TAG, "onViewSecondRefresh costs time:" + mloadSecondRefreshTime);
    }

    /**
     * 提交数据到appMonitor中
     */
    public void commit() {
        // The dimension reports spdy when the network layer has it enabled, and https otherwise.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue("connectionType", "spdy");
        } else {
            mDimensionSet.setValue("connectionType", "https");
        }

        // Durations are never reset, so a second commit without new measurements sends the
        // previous values again.
        HashMap<String, Double> monitorValueMap = new HashMap<>();
        monitorValueMap.put(MONITOR_POINT_INIT_VIEW, mInitViewTime);
        monitorValueMap.put(MONITOR_POINT_LOAD_DATA, mloadFirstNetTime);
        monitorValueMap.put(MONITOR_POINT_LOAD_SECOND_DATA, mloadSecondNetTime);
        monitorValueMap.put(MONITOR_POINT_REFRESH_VIEW, mloadFirstRefreshTime);
        monitorValueMap.put(MONITOR_POINT_REFRESH_SECONDVIEW, mloadSecondRefreshTime);
        MeasureValueSet measure = MeasureValueSet.create();
        // HashMap order is unspecified, which does not matter because each value is set by its
        // measure name.
        for (String key : monitorValueMap.keySet()) {
            measure.setValue(key, monitorValueMap.get(key).doubleValue());
            if (Global.isDebug()) {
                Log.d("roc", "monitor key:" + key + "value:" + String.valueOf(monitorValueMap.get(key)));
            }
        }
        // Sends one sample under the module and point registered in initAppMonitor().
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measure);
    }
}
