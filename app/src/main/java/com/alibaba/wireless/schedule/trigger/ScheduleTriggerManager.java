/*
 * Static entry points that each build a trigger point for one app moment and hand it to the
 * ScheduleManager singleton's trigger method. App launch sends a bare point, container launch
 * attaches the container type in an extra map, and the navigation variants wrap the Uri and Intent
 * in a NavTriggerPoint. The navigation methods differ only in which TriggerPointConstants code
 * they pass.
 */
package com.alibaba.wireless.schedule.trigger;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.schedule.ScheduleManager;

import java.util.HashMap;
import java.util.Map;

public class ScheduleTriggerManager {

    /**
     * 应用启动触发点
     */
    public static void appLaunchTrigger() {
        // Carries only the APP_LAUNCH code, with no extra data for matchers to inspect.
        TriggerPoint triggerPoint = new TriggerPoint(TriggerPointConstants.APP_LAUNCH);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }

    /**
     * Android容器启动触发点
     */
    public static void containerLaunchTrigger(String containerType) {
        Map<String, Object> extra = new HashMap<>();
        // Matchers that need the container type read it from this map under the key "type".
        extra.put("type", containerType);
        TriggerPoint triggerPoint = new TriggerPoint(TriggerPointConstants.CONTAINER_LAUNCH, extra);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }

    /**
     * 跳转启动触发点
     */
    public static void navStartTrigger(Uri data, Intent intent) {
        // Uri and Intent travel with the point so matchers and tasks can inspect the navigation
        // target.
        NavTriggerPoint triggerPoint = new NavTriggerPoint(TriggerPointConstants.NAV_START, data, intent);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }

    /**
     * h5跳转启动触发点
     */
    public static void navH5StartTrigger(Uri data, Intent intent) {
        NavTriggerPoint triggerPoint = new NavTriggerPoint(TriggerPointConstants.NAV_START_H5, data, intent);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }

    /**
     * 跳转启动触发点
     */
    public static void navWeexRocStartTrigger(Uri data, Intent intent) {
        NavTriggerPoint triggerPoint = new NavTriggerPoint(TriggerPointConstants.NAV_START_WEEX_ROC, data, intent);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }

    /**
     * 跳转启动触发点
     */
    public static void navWeexAirStartTrigger(Uri data, Intent intent) {
        NavTriggerPoint triggerPoint = new NavTriggerPoint(TriggerPointConstants.NAV_START_WEEX_AIR, data, intent);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }

    /**
     * 跳转启动触发点
     */
    public static void navNativeStartTrigger(Uri data, Intent intent) {
        NavTriggerPoint triggerPoint = new NavTriggerPoint(TriggerPointConstants.NAV_START_NATIVE, data, intent);
        ScheduleManager.getInstance().trigger(triggerPoint);
    }
}
