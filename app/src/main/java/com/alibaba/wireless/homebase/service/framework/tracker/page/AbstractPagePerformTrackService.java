/*
 * Records uptime-clock timestamps for the phases of a home page load and reports them once as
 * analytics events. Each phase field is a boxed Long that stays null until its hook first fires,
 * and later calls to that hook are ignored. onDisplayT sets the final timestamp and calls
 * reportLaunchPerformance, which checks its preconditions, turns timestamps into durations, and
 * sends one detailed event and one summary event. Every method first offers its call to the static
 * hot-patch hook and returns early if the hook takes it.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.page;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.homebase.service.AbstractHomeService;
import com.alibaba.wireless.homebase.service.biz.tab.ITabService;
import com.alibaba.wireless.homebase.service.framework.tracker.launch.ILaunchPerformTrackService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;

import co.AppLogger;
import common.TraceIdProvider;
import service.ServiceLocator;

public abstract class AbstractPagePerformTrackService extends AbstractHomeService implements IPagePerformTrackService{
    public static final String TAG = "AbstractPagePerformTrackService";

    /**
     * The phase timestamps are boxed so that null can mean "not yet recorded". Any field still
     * null at report time is sent as "0", and any duration that uses it is also "0".
     */
    Long routeS;
    Long routeE;
    Long pageCreateS;
    Long pageCreateE;
    Long requestCacheS;
    Long requestCacheE;
    Long readyFirstFrameS;
    Long readyFirstFrameE;
    Long readySecondFrameS;
    Long fsp;
    Long bizDisplayT;
    Long mainDocRequestS;
    Long mainDocRequestE;
    Long processModelS;
    Long processModelE;
    Long bindDataS;
    /**
     * Compared with the tab service's current position at report time, so that a report only
     * describes the tab shown at launch.
     */
    int initTabPosition;
    Long homeInteractive;
    /**
     * Sent with the durations as its String.valueOf text, "true" or "false".
     */
    boolean enterBackground;


    /**
     * Returns "COLD" for a null or empty flow ID, for fewer than three dot-separated segments, or
     * if parsing throws. Otherwise it returns "COLD" only when the third segment is exactly "1",
     * and "HOT" for anything else. For example, "x.y.1" gives COLD, "x.y.2" gives HOT, and "x.y"
     * falls through to COLD.
     */
    private String getLaunchType(){
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String)$surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        FlowService flowService = ServiceLocator.get(FlowService.class);
        String flowId =  flowService.getFlowID();
        if(flowId == null || flowId.isEmpty()){
            AppLogger.log(TAG,"[parseFlowId] flowId is null or empty");
            return "COLD";
        }

        try {
            // the third segment of the flow id is "1" for a cold launch
            String[] flows = flowId.split("\\.");
            if(flows.length > 2){
                if(TextUtils.equals(flows[2],"1")){
                    return "COLD";
                }
                return "HOT";
            }
        } catch (Exception e) {
            AppLogger.logError(TAG,"[parseFlowId] Exception",e);
        }
        return "COLD";
    }

    /**
     * Passes the global splash flag through String.valueOf so it can go into the string-only event
     * map.
     */
    private String getSplash(){
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String)$surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return String.valueOf(GlobalStats.hasSplash);
    }
    @Override
    public void bindData() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Only the first call stamps the time, so rebinding the list later does not move the start
        // of the first list render.
        if(bindDataS == null){
            bindDataS = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[bindData]bindDataS:"), bindDataS, TAG);
        }
    }

    /**
     * Returns end minus start as a decimal string. For example, start 1000 and end 1350 give
     * "350". If either bound is null, it logs the tag with both values and returns "0" instead of
     * throwing on unboxing.
     */
    public String calculateTime(String tag,Long start,Long end){
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String)$surgeonFlag.surgeon$dispatch("12", new Object[]{this,tag, start,end});
        }
        if(start ==null || end == null){
            AppLogger.log(TAG,"[calculateTime] start="+start +", end="+end+", key:"+tag);
            return "0";
        }
        return String.valueOf(end -start);
    }
    /**
     * Turns a possibly null timestamp into event text, using "0" for null and logging which key
     * was missing.
     */
    public String changeLongToString(String tag, Long num){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String)$surgeonFlag.surgeon$dispatch("9", new Object[]{this,tag, num});
        }
        if(num == null){
            AppLogger.log(TAG,"[changeLongToString] num is null,key:"+tag);
            return "0";
        }
        return String.valueOf(num);
    }

    @Override
    public void onDisplayT() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The null check makes only the first display event stamp bizDisplayT and start a report
        // attempt. A repeat display does not re-stamp it or report again through this path.
        if(bizDisplayT == null){
            bizDisplayT = SystemClock.uptimeMillis();
            AppLogger.log(TAG,"[onDisplayT]bizDisplayT:"+bizDisplayT);
            reportLaunchPerformance();
        }
    }

    @Override
    public void onProcessModelE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if(processModelE == null){
            processModelE = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[onProcessModelE]processModelE:"), processModelE, TAG);
        }
    }

    @Override
    public void onProcessModelS() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if(processModelS == null){
            processModelS = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[onProcessModelS]processModelS:"), processModelS, TAG);
        }
    }

    @Override
    public void onReadyFirstFrameE(Fragment fragment) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this,fragment});
            return;
        }
        // The first call records the end of the first frame. The second call reuses the same hook
        // to record the start of the second frame, and any further calls do nothing.
        if(readyFirstFrameE == null){
            readyFirstFrameE = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[onReadyFirstFrameE]readyFirstFrameE:"), readyFirstFrameE, TAG);
        } else if(readySecondFrameS == null){
            readySecondFrameS = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[onReadyFirstFrameE]readySecondFrameS:"), readySecondFrameS, TAG);

        }
    }

    /**
     * Reports only when all checks pass, in this order: the launch tracker exists, bizDisplayT and
     * mainDocRequestE are set, the tab service exists, the current tab is still the initial one,
     * the tracker has not already reported, and the launch page is the home page. Each failed
     * check logs its reason and returns without side effects.
     */
    public void reportLaunchPerformance(){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        ILaunchPerformTrackService launchPerformTrackService = findService(ILaunchPerformTrackService.class);
        AppLogger.log(TAG,"[reportLaunchPerformance]"+Thread.currentThread());
        if(launchPerformTrackService == null){
            AppLogger.log(TAG,"[reportLaunchPerformance] launchPerformTrackService is null");
            return;
        }
        if(bizDisplayT == null || mainDocRequestE == null){
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[reportLaunchPerformance] bizDisplayT=")
                    .append(bizDisplayT).append(", mainDocRequestE="), mainDocRequestE, TAG);
            return;
        }
        ITabService tabService = findService(ITabService.class);
        if(tabService == null){
            AppLogger.log(TAG,"[reportLaunchPerformance] tabService is null");
            return;
        }
        // If the user changed tabs, the displayed page is not the one that launched, so its
        // timings would not describe the launch.
        if(tabService.getCurrentPosition() != initTabPosition){
            AppLogger.log(TAG,"[reportLaunchPerformance] change tab position,not launch");
            return;
        }
        if(launchPerformTrackService.isReportLaunchPerformance()){
            AppLogger.log(TAG,"[reportLaunchPerformance] already reported");
            return;
        }
        if(!launchPerformTrackService.isLaunchPageHome()){
            AppLogger.log(TAG,"[reportLaunchPerformance] not home page");
            return;
        }
        // The shared "reported" flag is set before the event maps are built. If building them
        // throws, the launch still counts as reported, and no other page instance will report it
        // again.
        launchPerformTrackService.setReportLaunchPerformance();
        int currentPosition = tabService.getCurrentPosition();
        String pageName = tabService.getTabPageName(currentPosition);

        try{
            Map<String, String> args = new HashMap<String, String>();
            // launchStart is a primitive long, so it is never null. fsp is fetched here and stored
            // into the field, replacing any earlier value.
            long launchStart = ApmWatcher.getApmTime(0);
            fsp          = ApmWatcher.getApmTime(3);

            // args holds the raw timestamps, keyed by their field names, for the detailed event.
            args.put("launchStart", changeLongToString("launchStart",launchStart));
            args.put("routeS", changeLongToString("routeS",routeS));
            args.put("routeE", changeLongToString("routeE",routeE));
            args.put("pageCreateS", changeLongToString("pageCreateS",pageCreateS));
            args.put("pageCreateE", changeLongToString("pageCreateE",pageCreateE));
            args.put("requestCacheS", changeLongToString("requestCacheS",requestCacheS));
            args.put("requestCacheE", changeLongToString("requestCacheE",requestCacheE) );
            args.put("processModelS", changeLongToString("processModelS",processModelS));
            args.put("processModelE", changeLongToString("processModelE",processModelE));
            args.put("readyFirstFrameS", changeLongToString("readyFirstFrameS",readyFirstFrameS));
            args.put("readyFirstFrameE", changeLongToString("readyFirstFrameE",readyFirstFrameE));
            args.put("fsp", changeLongToString("fsp",fsp));
            args.put("bizDisplayT", changeLongToString("bizDisplayT",bizDisplayT));
            args.put("mainDocRequestS", changeLongToString("mainDocRequestS",mainDocRequestS));
            args.put("mainDocRequestE", changeLongToString("mainDocRequestE",mainDocRequestE));

            // kvMap holds the derived durations plus context. For example, launchStart 1000, fsp
            // 1800 and bizDisplayT 2600 give firstRenderTime "800", secondRenderTime "800" and
            // allTime "1600".
            Map<String, String> kvMap = new HashMap<String, String>();
            kvMap.put("launchTime", calculateTime("launchTime",launchStart, routeS));
            kvMap.put("routeTime", calculateTime("routeTime",routeS, routeE));
            kvMap.put("pageCreateTime", calculateTime("pageCreateTime",pageCreateS, pageCreateE));
            kvMap.put("requestCacheTime", calculateTime("requestCacheTime",requestCacheS, requestCacheE));
            kvMap.put("readyFirstFrameTime", calculateTime("readyFirstFrameTime",readyFirstFrameS, readyFirstFrameE));
            kvMap.put("processModelTime", calculateTime("processModelTime",processModelS, processModelE));
            String firstRenderTime = calculateTime("firstRenderTime",launchStart, fsp);
            kvMap.put("firstRenderTime", firstRenderTime);
            // Measures from the first bindData call to homeInteractive. If homeInteractive is
            // null, this reads "0".
            kvMap.put("firstListRenderTime", calculateTime("firstListRenderTime",bindDataS, homeInteractive));
            kvMap.put("requestTime", calculateTime("requestTime",mainDocRequestS, mainDocRequestE));
            // Measures from the second-frame mark set by the second onReadyFirstFrameE call to the
            // business display time.
            kvMap.put("secondListRenderTime", calculateTime("secondListRenderTime",readySecondFrameS, bizDisplayT));
            kvMap.put("secondRenderTime", calculateTime("secondRenderTime",fsp, bizDisplayT));
            kvMap.put("allTime", calculateTime("allTime",launchStart, bizDisplayT));
            kvMap.put("enterBackground",String.valueOf(enterBackground));
            kvMap.put("has_splash",getSplash());
            kvMap.put("launchType",getLaunchType());
            kvMap.put("pageName",pageName);
            kvMap.put("traceID", TraceIdProvider.getTraceId());

            // putAll copies the durations into args, so the detailed event carries both timestamps
            // and durations, while the summary event carries only kvMap.
            args.putAll(kvMap);
            DataTrack.getInstance().customEvent("", "AMHomePage_LoadDetail", args);
            DataTrack.getInstance().customEvent("", "AMHomePage_Load", kvMap);
            AppLogger.log(TAG, "[reportLaunchPerformance] real report, firstRenderTime:" + firstRenderTime);
        }catch (Exception e){
            AppLogger.logError(TAG, "[reportLaunchPerformance] error", e);
        }
    }

    @Override
    public void requestCacheE() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // First call wins, so a second cache read does not stretch requestCacheTime.
        if(requestCacheE == null){
            requestCacheE = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[requestCacheE]"), requestCacheE, TAG);

        }
    }

    @Override
    public void requestCacheS() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Stamped once. If this start is missing at report time, requestCacheTime is reported as
        // "0".
        if(requestCacheS == null){
            requestCacheS = SystemClock.uptimeMillis();
            android.taobao.zenlarex.jsbridge.a_2.g(new StringBuilder("[requestCacheS]"), requestCacheS, TAG);
        }
    }

    // hot-patch hook; when set, methods dispatch to the patched implementation
    private static transient ISurgeon $surgeonFlag;
}
