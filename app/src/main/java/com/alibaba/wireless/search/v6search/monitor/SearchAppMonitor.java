/*
 * Times five phases of a search page and reports them together as one AppMonitor stat: view setup,
 * the first and second data loads, and the first and second view refreshes. The shared instance
 * registers the module, the point, one connectionType dimension and five measures when it is first
 * built. A begin call stores the wall-clock start of a phase, and the matching end call stores the
 * elapsed milliseconds. commit then sends all five stored durations at once. Each begin must come
 * before its end, and commit must follow the ends it should report.
 */
package com.alibaba.wireless.search.v6search.monitor;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Map;

public class SearchAppMonitor {

    public static final String TAG = "SearchAppMonitor";
    private final static String MONITOR_MODULE = "v6_search";
    private final static String MONITOR_POINT = "EnterTime";


    private final static String MONITOR_POINT_INIT_VIEW = "initView";
    private final static String MONITOR_POINT_LOAD_DATA = "loadData";
    private final static String MONITOR_POINT_LOAD_SECOND_DATA = "loadSecondData";
    private final static String MONITOR_POINT_REFRESH_VIEW = "refreshView";
    private final static String MONITOR_POINT_REFRESH_SECONDVIEW = "refreshSecondView";


    /**
     * commit sets its values under these same measure and dimension names.
     */
    private final static String[] MONITOR_DIMENSIONS = {"connectionType"};
    private final static String[] MONITOR_MEASURES = {MONITOR_POINT_INIT_VIEW, MONITOR_POINT_LOAD_DATA,
            MONITOR_POINT_LOAD_SECOND_DATA, MONITOR_POINT_REFRESH_VIEW, MONITOR_POINT_REFRESH_SECONDVIEW};

    static {
        ReportUtil.addClassCallTime(-299185754);
    }

    /**
     * Created on the first call to instance() and reused afterwards, so the registration in
     * initAppMonitor runs once for the shared instance.
     */
    private static SearchAppMonitor mInstance ;
    /**
     * Each begin field holds an epoch-millisecond timestamp, and its paired double holds the
     * elapsed milliseconds. Nothing resets them, so they keep their last values across commits.
     */
    private long mInitViewBeginTime=0;
    private double  mInitViewTime=0;

    private long mloadFirstNetBeginTime = 0;
    private double mloadFirstNetTime = 0;


    private long mloadSecondNetBeginTime = 0;
    private double mloadSecondNetTime = 0;

    private long mloadFirstRefreshBeginTime = 0;
    private double mloadFirstRefreshTime = 0;


    private long mloadSecondRefreshBeginTime = 0;
    private double mloadSecondRefreshTime = 0;


    /**
     * Every commit reuses this set and overwrites its connectionType value each time.
     */
    private DimensionValueSet mDimensionSet ;

    private SearchAppMonitor(){
        initAppMonitor();
        mDimensionSet = DimensionValueSet.create();
    }


    public static SearchAppMonitor instance(){
        if(mInstance == null ){
            mInstance = new SearchAppMonitor();
        }
        return mInstance;
    }

    /**
     * Builds a DimensionSet and a MeasureSet from the arrays above, and collects their names into
     * a log line that is printed only when Global.isDebug. Names are appended only when
     * WXEnvironment.isApkDebugable, with "||" after each dimension and no separator between
     * measures.
     */
    private void initAppMonitor() {
        DimensionSet dimensionSet = DimensionSet.create();
        StringBuilder dLog = new StringBuilder();

        dLog.append("维度集:");
        for (String strkey : MONITOR_DIMENSIONS) {
            dimensionSet.addDimension(strkey);
            if (WXEnvironment.isApkDebugable()) {
                dLog.append(strkey).append("||");
            }
        }

        dLog.append("指标集:");
        MeasureSet measureSet = MeasureSet.create();
        for (String strkey : MONITOR_MEASURES) {
            measureSet.addMeasure(new Measure(strkey));
            if (WXEnvironment.isApkDebugable()) {
                dLog.append(strkey);
            }
        }


        if (Global.isDebug()) {
            Log.d(MONITOR_MODULE, dLog.toString());
        }

        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
    }


    public void beginInitView(){
        mInitViewBeginTime = System.currentTimeMillis();
    }

    public void endInitView(){
        // For example, a begin at 1,000 ms and an end at 1,250 ms store 250.0. Calling end with no
        // earlier begin leaves the start at 0 and stores the whole current epoch time.
        mInitViewTime = System.currentTimeMillis() - mInitViewBeginTime;
    }


    public void onFirstNetBegin() {
        mloadFirstNetBeginTime = System.currentTimeMillis();
    }

    public void onFirstNetEnd() {
        mloadFirstNetTime = System.currentTimeMillis() - mloadFirstNetBeginTime;
        Log.d(TAG, "requesting normal offers costs time:" + mloadFirstNetTime);
    }

    public void onSecondNetBegin() {
        mloadSecondNetBeginTime = System.currentTimeMillis();
    }

    public void onSecondNetEnd() {
        mloadSecondNetTime = System.currentTimeMillis() - mloadSecondNetBeginTime;
        Log.d(TAG, "requesting zero/less offers costs time: " + mloadSecondNetTime);
    }


    public void onViewFirstRefreshBegin() {
        mloadFirstRefreshBeginTime = System.currentTimeMillis();
    }

    public void onViewFirstRefreshEnd() {
        mloadFirstRefreshTime = System.currentTimeMillis() - mloadFirstRefreshBeginTime;
        Log.d(TAG, "onViewFirstRefresh costs time:" + mloadFirstRefreshTime);
    }

    public void onViewSecondRefreshBegin() {
        mloadSecondRefreshBeginTime = System.currentTimeMillis();
    }

    public void onViewSecondRefreshEnd() {
        mloadSecondRefreshTime = System.currentTimeMillis() - mloadSecondRefreshBeginTime;
        Log.d(TAG, "onViewSecondRefresh costs time:" + mloadSecondRefreshTime);
    }

    public void commit() {
        // The connection type is read at commit time, not when the timings were taken: "spdy" when
        // NetworkConfigCenter reports SPDY enabled, "https" otherwise.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue("connectionType", "spdy");
        } else {
            mDimensionSet.setValue("connectionType", "https");
        }
        Map<String, Double> dMap = new HashMap<String, Double>();
        dMap.put(MONITOR_POINT_INIT_VIEW,mInitViewTime);
        dMap.put(MONITOR_POINT_LOAD_DATA,mloadFirstNetTime);
        dMap.put(MONITOR_POINT_LOAD_SECOND_DATA,mloadSecondNetTime);
        dMap.put(MONITOR_POINT_REFRESH_VIEW,mloadFirstRefreshTime);
        dMap.put(MONITOR_POINT_REFRESH_SECONDVIEW,mloadSecondRefreshTime);

        //数据提交
        MeasureValueSet measureValue = MeasureValueSet.create();
        // HashMap iteration order is unspecified, which only changes the order of the debug lines.
        // Each measure is still set once.
        for (String key:dMap.keySet()){
            measureValue.setValue(key,dMap.get(key));
            if(Global.isDebug()){
                Log.d("roc","monitor key:"+key+"value:"+dMap.get(key));
            }
        }
        // Any phase never timed is sent as 0.0, its field default.
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measureValue );
    }
}
