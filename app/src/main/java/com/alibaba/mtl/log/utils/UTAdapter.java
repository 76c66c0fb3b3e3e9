/*
 * Forwards a string map to a tracking library found at run time by reflection: it gets the
 * UTAnalytics singleton and its default tracker, then calls send(Map) on that tracker. If the
 * classes are absent or any exception occurs, the call silently does nothing.
 */
package com.alibaba.mtl.log.utils;

import java.util.Map;

public class UTAdapter {

    public static void send(Map<String, String> map) {
        try {
            Object UTAnalytics = ReflectUtils.invokeStaticMethod("com.ut.mini.UTAnalytics", "getInstance");
            if (UTAnalytics != null) {
                Object tracker = ReflectUtils.invokeMethod(UTAnalytics, "getDefaultTracker");
                if (tracker != null) {
                    Object[] params = new Object[1];
                    params[0] = map;
                    ReflectUtils.invokeMethod(tracker, "send",params,Map.class);
                }
            }
        } catch (Exception e) {

        }
    }
}
