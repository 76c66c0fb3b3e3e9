/*
 * Measures how long a page takes to reach create, render-begin and render-finish, each in
 * milliseconds since onActivityStart. It reports the three values with a page-type dimension to
 * AppMonitor under module Page_Mellerel and point EnterTime. The constructor registers that
 * measure and dimension schema through initAppMonitor, which a static flag limits to one run per
 * process. Callers are expected to call onActivityStart first, then the lifecycle callbacks, and
 * commit last; commit sends whatever the fields hold at that moment. Every method first asks
 * InstrumentAPI.support with its index and forwards to $surgeonFlag when it holds; onResume,
 * onPause and onDestroy do nothing else.
 */
package com.alibaba.wireless.mellerel.monitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;

import java.util.HashMap;
import java.util.Map;

public class MellerelMonitor implements IPageLoadLifecycle{

    private static transient ISurgeon $surgeonFlag;
    public static String MONITOR_MODULE = "Page_Mellerel";
    public static String MONITOR_POINT = "EnterTime";
    private static final String MONITOR_POINT_CREATE = "fragmentCreate";
    private static final String MONITOR_POINT_RENDER_BEGIN = "renderBegin";
    private static final String MONITOR_POINT_RENDER_FINISH = "renderFinish";
    /**
     * Wall-clock start in milliseconds; the three fields below are offsets from it and stay 0 if
     * their callback never runs, which commit then reports as 0.
     */
    private long mActivityStartTime = 0;
    private long mCreateTime = 0;
    private long mRenderBeginTime = 0;
    private long mRenderFinishTime = 0;
    /**
     * Reported as mellerelType unless setPageType changes it before commit.
     */
    private String mPageType = "h5";
    private static boolean initAppMonitor = false;
    private static final String[] MONITOR_MEASURES = new String[]{MONITOR_POINT_CREATE,MONITOR_POINT_RENDER_BEGIN,MONITOR_POINT_RENDER_FINISH};
    private static final String[] MONITOR_DIMENSIONS = new String[]{"mellerelType"};

    private DimensionValueSet mDimensionSet;
    public MellerelMonitor(){
        initAppMonitor();
        mDimensionSet = DimensionValueSet.create();
    }
    public void onActivityStart(){
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        mActivityStartTime = System.currentTimeMillis();
    }
    public void setPageType(String type){
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,type});
            return;
        }
        mPageType = type;
    }
    @Override
    public void onCreate(){
        if(InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        // With a start of 1000 and create at 1350 this stores 350; if onActivityStart was never
        // called the start is 0 and the raw clock value is stored.
        mCreateTime = System.currentTimeMillis() - mActivityStartTime;
        if(Global.isDebug()){
            Log.e("dev_user","mellerel create :" + mCreateTime);
        }
    }
    @Override
    public void onResume() {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
    }
    @Override
    public void onPause() {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
    }
    @Override
    public void onDestroy() {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
        }
    }


    @Override
    public void onRenderBegin() {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return;
        }
        mRenderBeginTime = System.currentTimeMillis() - mActivityStartTime;
        if(Global.isDebug()){
            Log.e("dev_user","mellerel render begin:" + mRenderBeginTime);
        }
    }


    @Override
    public void onRenderFinish() {
        if(InstrumentAPI.support($surgeonFlag,"8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        mRenderFinishTime = System.currentTimeMillis() - mActivityStartTime;
        if(Global.isDebug()){
            Log.e("dev_user","mellerel render finish:" + mRenderFinishTime);
        }
    }
    public void commit(){
        if(InstrumentAPI.support($surgeonFlag,"9")){
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
            return;
        }
        // The dimension is filled at commit time, so the last setPageType call before commit
        // decides the reported type.
        mDimensionSet.setValue("mellerelType",mPageType);
        Map<String,Double> monitorMap = new HashMap<String,Double>();
        monitorMap.put(MONITOR_POINT_CREATE,(double)mCreateTime);
        monitorMap.put(MONITOR_POINT_RENDER_BEGIN,(double)mRenderBeginTime);
        monitorMap.put(MONITOR_POINT_RENDER_FINISH,(double)mRenderFinishTime);
        MeasureValueSet measureValueSet = MeasureValueSet.create();

        // The keys are the same three names that initAppMonitor registers from MONITOR_MEASURES;
        // HashMap iteration order only affects the order of the debug log lines.
        for(String key:monitorMap.keySet()){
            measureValueSet.setValue(key,monitorMap.get(key).doubleValue());
            if(Global.isDebug()){
                Log.e("mellerel","monitor key:" + key + "value:" + monitorMap.get(key));
            }
        }
        AppMonitor.Stat.commit(MONITOR_MODULE,MONITOR_POINT,mDimensionSet,measureValueSet);
    }
    /**
     * Builds the dimension set from MONITOR_DIMENSIONS and the measure set from MONITOR_MEASURES,
     * then registers both. The flag is set only after register returns, so later calls, including
     * the one in each constructor, return at once.
     */
    public static void initAppMonitor(){
        if(InstrumentAPI.support($surgeonFlag,"10")){
            $surgeonFlag.surgeon$dispatch("10",new Object[0]);
            return;
        }
        if(initAppMonitor){
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        for(String dimension:MONITOR_DIMENSIONS){
            dimensionSet.addDimension(dimension);
        }
        MeasureSet measureSet = MeasureSet.create();
        for(String measure:MONITOR_MEASURES){
            measureSet.addMeasure(new Measure(measure));
        }
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
        initAppMonitor = true;
    }
}
