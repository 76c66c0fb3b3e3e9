/*
 * Sends remote flow logs through RVMonitor. Each call builds a parameter map of event name,
 * module, error message, error code, log level and an optional ext map, then passes it to flowLog
 * under TAG. Event overloads fill in default values and call the full remoteEventLog, and point
 * overloads do the same for remotePointLog. The App and Page overloads take appId and pageId from
 * those objects. Any Throwable is caught and logged as a warning, so logging never fails the
 * caller.
 */
package com.alibaba.triver.trace;

import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class RemoteLogUtils {

    public static final String TAG = "TR_REMOTE_LOG";

    static {
        Dog.watch(196, "com.taobao.android:triver_trace");
    }

    public static void remoteEventLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String appId, String clientId, String pageId, int errorCode, String errorMsg, Map<String, Object> ext) {

        try {
            RVMonitor monitor = RVProxy.get(RVMonitor.class);
            // With no RVMonitor registered, the event is dropped after an error log.
            if (monitor == null) {
                RVLogger.e("FLowLog", "RVMonitor is null , log module is : ");
                return;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("eventName", eventName);
            params.put("moduleName", moduleName);
            params.put("errorMessage", errorMsg);
            // errorCode is autoboxed to an Integer, and logLevel is stored as the enum object
            // itself.
            params.put("errorCode", errorCode);
            params.put("logLevel", logLevel);
            // ext is added only when non-null, so the key is absent rather than mapped to null.
            if(ext != null){
                params.put("ext", ext);
            }

            // clientId, appId and pageId go to flowLog as separate arguments, and the third
            // argument is always null.
            monitor.flowLog(TAG, clientId, null, appId, pageId, params);
        }catch (Throwable t){
            RVLogger.w(Log.getStackTraceString(t));
        }
    }

    public static void remoteEventLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String appId, String clientId, String pageId) {
        // Defaults to errorCode 0, with a null message and no ext.
        remoteEventLog(moduleName,logLevel, eventName, appId, clientId, pageId,0, null, null);
    }

    public static void remoteEventLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String appId) {
        remoteEventLog(moduleName,logLevel, eventName, appId, null, null);
    }

    public static void remoteEventLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String clientId, App app) {
        // A null app becomes appId "" here, while the point overloads pass null instead.
        remoteEventLog(moduleName,logLevel, eventName, app != null ? app.getAppId() : "", clientId, null);
    }

    public static void remoteEventLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String clientId, Page page) {
        String appId = "";
        String pageId = "";
        if(page != null){
            // The int page id becomes a decimal string, for example 12 becomes "12"; a page
            // without an App still logs its pageId with appId "".
            pageId = Integer.toString(page.getPageId());
            appId = page.getApp() != null ? page.getApp().getAppId() : "";
        }
        remoteEventLog(moduleName,logLevel, eventName, appId, clientId, pageId);
    }

    public static void remotePointLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String appId, String clientId, String pageId, int errorCode, String errorMsg, Map<String, Object> ext) {

        try {
            RVMonitor monitor = RVProxy.get(RVMonitor.class);
            // Unlike the event variant, a missing monitor returns silently.
            if (monitor == null) {
                return;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("eventName", eventName);
            params.put("moduleName", moduleName);
            params.put("errorMessage", errorMsg);
            params.put("errorCode", errorCode);
            params.put("logLevel", logLevel);
            if(ext != null){
                params.put("ext", ext);
            }
            // isEvent false marks this entry as a point log; the event variant never sets this
            // key.
            params.put("isEvent", false);

            monitor.flowLog(TAG, clientId, null, appId, pageId, params);
        }catch (Throwable t){
            RVLogger.w(Log.getStackTraceString(t));
        }
    }

    public static void remotePointLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String clientId, App app, Map<String, Object> ext) {
        // Point logs from an App carry no pageId, and a null app gives appId null.
        remotePointLog(moduleName,logLevel, eventName, app != null ? app.getAppId() : null, clientId, null,0, null, ext);
    }

    public static void remotePointLog(String moduleName, IRemoteLogProxy.LogLevel logLevel, String eventName, String clientId, Page page, Map<String, Object> ext) {
        // Both ids stay null when page is null; pageId is set whenever a page is given, even if
        // the page has no App.
        String appId = null;
        String pageId = null;
        if(page != null){
            pageId = Integer.toString(page.getPageId());
            appId = page.getApp() != null ? page.getApp().getAppId() : null;
        }
        remotePointLog(moduleName,logLevel, eventName, appId, clientId, pageId,0, null, ext);
    }


}
