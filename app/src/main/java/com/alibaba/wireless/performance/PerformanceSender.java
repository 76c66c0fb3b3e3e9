/*
 * Receives reports from the monitoring SDK through INetworkSender and turns app-startup timings
 * into one analytics event. send drops filtered reports and passes the rest to a background task,
 * which keeps only topics containing "startup". launchEvent parses the JSON payload and reads four
 * durations from value.properties. trackLaunchPerformance then adds the PerformanceConfig switch
 * states at report time and emits a single DataTrack custom event. Nothing is kept between calls.
 */
package com.alibaba.wireless.performance;

import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.performance.boost.PerformanceConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.monitor.network.INetworkSender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收监控 SDK 的上报数据, 只处理启动相关的数据
 */
public class PerformanceSender implements INetworkSender {
    @Override
    public void send(final String topic, final String content, boolean filteredTag) {
        // Reports flagged as filtered are dropped here, before any background work is queued.
        if(!filteredTag){
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The topic parameter is checked before any JSON parsing, so other reports
                    // cost nothing more. launchEvent then checks the payload's own topic field as
                    // well.
                    if(topic.contains("startup")){
                        try {
                            // Malformed JSON makes the parser throw JSONException. It is caught
                            // here on the background task, printed, and the report is dropped.
                            launchEvent(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 解析启动耗时数据并上报
     */
    private void launchEvent(String content) throws JSONException {
        JSONObject contentObj = new JSONObject(content);
        String topic = contentObj.optString("topic");
        if(topic.contains("startup")){
            JSONObject valueObj = contentObj.optJSONObject("value");
            // A missing value or properties object ends processing silently, and no event is
            // tracked.
            if(valueObj != null){
                JSONObject propertiesObj = valueObj.optJSONObject("properties");
                if(propertiesObj != null){
                    // optLong gives 0 for a missing or non-numeric key. For example,
                    // {"topic":"startup","value":{"properties":{"launchDuration":1200}}} tracks
                    // launchDuration 1200 and the other three durations as 0.
                    long systemInitDuration = propertiesObj.optLong("systemInitDuration");//系统初始化耗时
                    long appInitDuration = propertiesObj.optLong("appInitDuration");//应用初始化耗时
                    long displayDuration = propertiesObj.optLong("displayDuration");//首屏展示耗时
                    long launchDuration = propertiesObj.optLong("launchDuration");
                    trackLaunchPerformance(systemInitDuration, appInitDuration, displayDuration, launchDuration);
                    Log.d("startup", "系统初始化耗时: " + systemInitDuration);
                    Log.d("startup", "应用初始化耗时: " + appInitDuration);
                    Log.d("startup", "首屏展示耗时: " + displayDuration);
                    Log.d("startup", "可交互耗时(启动耗时): " + launchDuration);
                }
            }
        }
    }

    /**
     * 上报启动耗时以及各项性能优化开关的状态
     */
    private void trackLaunchPerformance(long systemInitDuration, long appInitDuration,
                                        long displayDuration, long launchDuration) {
        // The event takes a String map, so every value is stringified. useHomeProxy and the enable
        // flags come from the gated getters, which are false whenever enable_boost is off.
        // hitBoost reports enable_boost itself.
        Map<String, String> args = new HashMap<>();
        args.put("systemInitDuration", String.valueOf(systemInitDuration));
        args.put("appInitDuration", String.valueOf(appInitDuration));
        args.put("displayDuration", String.valueOf(displayDuration));
        args.put("launchDuration", String.valueOf(launchDuration));
        args.put("useHomeProxy", String.valueOf(PerformanceConfig.isUseHomeProxyEnable()));
        args.put("realUseHomeProxy", String.valueOf(PerformanceConfig.isRealUseHomeProxyEnable()));
        args.put("homeProxyFailed", String.valueOf(PerformanceConfig.isHomeProxyFailed()));
        args.put("enablePreInflateHomeLayout", String.valueOf(PerformanceConfig.isPreInflateHomeLayoutEnable()));
        args.put("enablePreInflateV10Layout", String.valueOf(PerformanceConfig.isPreInflateV10LayoutEnable()));
        args.put("enableCrashSDKUseNewConfigFile", String.valueOf(PerformanceConfig.isCrashSDKUseNewConfigFileEnable()));
        args.put("enableCpuFreqBoost", String.valueOf(PerformanceConfig.isCpuBoostEnable()));
        args.put("enableRenderThreadBindCore", String.valueOf(PerformanceConfig.isRenderThreadBindCoreEnable()));
        args.put("enableMainThreadBindCore", String.valueOf(PerformanceConfig.isMainThreadBindCoreEnable()));
        args.put("hitBoost", String.valueOf(PerformanceConfig.isBoostEnable()));
        // Each startup report produces one call, with LaunchPerformanceBoost and launchTime as its
        // names.
        DataTrack.getInstance().customEvent("LaunchPerformanceBoost", "launchTime", args);
    }
}
