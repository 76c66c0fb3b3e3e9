/*
 * Reports timing outcomes to the monitor proxy obtained from RVProxy and mirrors each report in
 * the log under the AppInfoCenter tag. The app-info pair commits a launch point at stage appInfo
 * with version and start params. The plugin sign-check pair tracks a DynamicPlugin stat at stage
 * pluginSignCheck. Success calls send status 1; error calls send status 0 plus code and message.
 * Every method catches any exception, so reporting never throws into the caller.
 */
package com.alibaba.triver.utils;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

public class MonitorUtils {
    private static final String TAG = "AppInfoCenter";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static void commitAppInfoSuccess(String appId, String version, String channelName, long sendTs, Bundle startParams) {
        try {
            // Elapsed milliseconds since sendTs, which must come from System.currentTimeMillis; a
            // sendTs taken 250 ms earlier gives timeCost 250.
            final long cost = System.currentTimeMillis() - sendTs;

            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setVersion(version)
                    .setStage("appInfo")
                    .setStatus(1)
                    .setStartParams(startParams)
                    .putExtra("channelName", channelName)
                    .putExtra("timeCost", cost)
                    .create();
            // Any exception from building the point, resolving the proxy or committing is caught
            // below, logged as a warning and dropped.
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            RVLogger.d(TAG, appId + " channel " + channelName + " request success cost " + cost + "ms.");
        } catch (Exception e) {
            RVLogger.w(TAG, e.toString());
        }
    }

    public static void commitAppInfoError(String appId, String version, String channelName, long sendTs, String errorCode, String errorMsg, Bundle startParams) {
        try {
            final long cost = System.currentTimeMillis() - sendTs;

            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setVersion(version)
                    .setStage("appInfo")
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .setStatus(0)
                    .setStartParams(startParams)
                    .putExtra("channelName", channelName)
                    .putExtra("timeCost", cost)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
            RVLogger.d(TAG, appId + " channel " + channelName + " request error cost " + cost + "ms.");
        } catch (Exception e) {
            // The error path logs its own failures at error level, while the success path only
            // warns.
            RVLogger.e(TAG, e.toString());
        }
    }

    /**
     * 动态插件离线包校验成功
     */
    public static void commitPluginSignCheckSuccess(String appId, String pluginId, long verifyStartTime) {
        try {
            // Same elapsed-time rule, measured from verifyStartTime. No version or start params
            // are attached to plugin stats.
            final long cost = System.currentTimeMillis() - verifyStartTime;

            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("pluginSignCheck")
                    .setStatus(1)
                    .putExtra("timeCost", cost)
                    .putExtra("pluginId", pluginId)
                    .create();
            // trackStat files the point under the DynamicPlugin category instead of committing it
            // as a launch.
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", launchPointer);
            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check success. cost " + cost + "ms.");
        }catch (Exception e){
            RVLogger.e(TAG, e);
        }

    }

    /**
     * 动态插件离线包校验失败
     */
    public static void commitPluginSignCheckError(String appId, String pluginId, long verifyStartTime, String errorCode, String errorMsg) {
        try {
            final long cost = System.currentTimeMillis() - verifyStartTime;
            TriverLaunchPointer launchPointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("pluginSignCheck")
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .setStatus(0)
                    .putExtra("timeCost", cost)
                    .putExtra("pluginId", pluginId)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", launchPointer);
            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check error. cost " + cost + "ms.");
        }catch (Exception e){
            RVLogger.e(TAG, e);
        }
    }
}
