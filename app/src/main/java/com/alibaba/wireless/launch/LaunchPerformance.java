/*
 * Gathers launch metrics from two separate reports into one shared static map: stage timings via
 * putAll and the total cold-launch duration plus device and install facts via statistic. A single
 * "PerformanceXEvent" custom event is sent only once both have been reported, in either order, and
 * then the map is cleared.
 */
package com.alibaba.wireless.launch;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.SplashUtil;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;

public class LaunchPerformance {

    private static Map<String, String> args = new HashMap<>();
    /**
     * The flags are never reset after sending, so any later call to either method sends again at
     * once, carrying only that call's fields.
     */
    private static boolean triggerFlagLaunchStageTime = false;
    private static boolean triggerFlagLaunchDuration = false;

    /**
     * 启动时阶段耗时
     * @param performanceArgs key-value
     */
    public static void putAll(Map<String, String> performanceArgs)
    {
        args.putAll(performanceArgs);

        triggerFlagLaunchStageTime = true;
        pxEvent();
    }

    /**
     * 启动总耗时
     */
    public static void statistic(long launchDuration){
        args.put("pxHasSplash", String.valueOf(SplashUtil.hasSplashAd()));
        args.put("pxColdLaunch", Long.toString(launchDuration));
        args.put("deviceLevel", Integer.toString(AliHardware.getDeviceLevel()));
        args.put("isFirstInstall", String.valueOf(GlobalStats.isFirstInstall));
        args.put("isFirstLaunch", String.valueOf(GlobalStats.isFirstLaunch));

        triggerFlagLaunchDuration = true;
        pxEvent();
    }

    private static void pxEvent(){
        if(triggerFlagLaunchStageTime && triggerFlagLaunchDuration){
            DataTrack.getInstance().customEvent(null, "PerformanceXEvent", args);
            // Clearing after sending keeps values from one event from being sent again in a later
            // one.
            args.clear();
        }
    }

}
