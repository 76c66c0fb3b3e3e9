/*
 * Implements the container's monitor interface by turning performance, behavior, error and log
 * calls into calls on proxies from RVProxy, the UT analytics tracker and the logger. performance
 * builds a versioned JSON envelope and sends it under a topic path. Its headers carry the app key,
 * version and environment index, cached in instance fields on first use. Startup reports also feed
 * an IPC message and record the latest stage in the current app's scene params. behavior
 * dispatches on a type string, sending shop pages through shopBehavior, which reports against the
 * hosting Activity instead of the Page. error fills in missing context before forwarding, and
 * flowLog splits between a remote log proxy and the local log.
 */
package com.alibaba.triver.inside.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.extension.TriverMonitorPub;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.trace.IRemoteLogProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RVMonitorProxyImpl implements RVMonitor {
    /**
     * Filled lazily by prepareContants from IEnvProxy and reused in every later performance
     * header; a null or empty value is fetched again on the next call.
     */
    private String appKey;
    private String appVersion;
    private String envIndex;

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    /**
     * The startup branch reads stages, commonDatas and extDatas without null checks, but any
     * failure there is caught by the inner handler, so the perf report already sent is unaffected.
     */
    @Override
    public void performance(String topic, Map<String, Object> commonDatas, Map<String, Object> extDatas,
            Map<String, Long> stages, Map<String, Object> events) {

        // Only JSONException is caught at this level; the envelope is {version, topic, headers,
        // value}, with value holding the four input maps converted to JSON.
        try{
            prepareContants();
            JSONObject root = new JSONObject();
            root.put("version", "1.0");
            root.put("topic", topic);
            JSONObject headers = new JSONObject();
            headers.put("X-timestamp", System.currentTimeMillis());
            headers.put("X-appKey", appKey);
            headers.put("X-appVersion", appVersion);
            headers.put("X-envIndex", envIndex);
            root.put("headers", headers);
            JSONObject value = new JSONObject();
            value.put("commonDatas", (JSONObject) JSON.toJSON(commonDatas));
            value.put("extDatas", (JSONObject) JSON.toJSON(extDatas));
            value.put("stages", (JSONObject) JSON.toJSON(stages));
            value.put("events", (JSONObject) JSON.toJSON(events));
            root.put("value", value);

            //new trace
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerf(fullTopic(topic), root.toString());

            //tmq trace
            try {
                // Only startup reports get this extra handling, and it runs after the perf send,
                // so a failure here cannot suppress that report.
                if ("RV_APP_STARTUP".equals(topic)) {
                    // The IPC message is sent only while this marker file exists on the device;
                    // without it only the latest stage is recorded.
                    if (new File("/data/local/tmp/.apm_online").exists()) {
                        JSONArray stagesObject = new JSONArray();
                        // The single firstScreen stage spans from jumpAppStart to firstScreen. For
                        // example, jumpAppStart 1000 and firstScreen 1800 give beginTime 1000 and
                        // endTime 1800. A missing key leaves that time null.
                        Long jumpAppStart = stages.get("jumpAppStart");
                        Long firstScreen = stages.get("firstScreen");
                        JSONObject firstScreenStage = new JSONObject();
                        firstScreenStage.put("stageName", "firstScreen");
                        firstScreenStage.put("beginTime", jumpAppStart);
                        firstScreenStage.put("endTime", firstScreen);
                        stagesObject.add(firstScreenStage);

                        // extDatas is merged after commonDatas, so a key present in both takes the
                        // extDatas value.
                        JSONObject extra = new JSONObject();
                        extra.putAll(commonDatas);
                        extra.putAll(extDatas);
                        Bundle bundle = new Bundle();
                        bundle.putString("stage", stagesObject.toJSONString());
                        bundle.putString("extra", extra.toJSONString());
                        IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 203, bundle);
                    }
                    // Runs whether or not the marker file exists.
                    getLatestStage(stages);
                }
            }catch (Throwable throwable) {
                RVLogger.e("Triver:RVMonitor", "msg log for tmq error", throwable);
            }

        }catch (JSONException ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }

    }

    /**
     * Stores under currentStage, in the current app's scene params, the name of the stage with the
     * largest timestamp, ignoring appInfoStartStub. Example: {jumpAppStart=100, firstScreen=350,
     * appInfoStartStub=900} yields firstScreen. If no stage exceeds 0, the empty string is stored.
     * The comparison is strict, so on a tie the first stage met in map iteration order wins.
     */
    private void getLatestStage(Map<String, Long> stages) {
        try {
            App app = AppLifecycleExtension.getCurrentApp();
            // Nothing is written when there is no current app or it has no scene params.
            if (stages != null && app != null && app.getSceneParams() != null) {
                long max = 0;
                String key = "";
                for (String s : stages.keySet()) {
                    if (stages.get(s) > max && !TextUtils.equals(s, "appInfoStartStub")) {
                        max = stages.get(s);
                        key = s;
                    }
                }
                app.getSceneParams().putString("currentStage", key);
            }
        } catch (Exception e) {
            RVLogger.e("Triver:" + "RVMonitor", "getLatestStage", e);
        }
    }

    /**
     * An empty or null topic maps to "default". Otherwise the path embeds the utdId env value:
     * topic RV_APP_STARTUP with utdId U becomes RV_APM/U/monitor/procedure/RV_APP_STARTUP.
     */
    private String fullTopic(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return "default";
        }
        return "RV_APM/" + RVProxy.get(IEnvProxy.class).getEnvValue("utdId") + "/monitor/procedure/" + topic;
    }

    /**
     * Each field is fetched only while empty, so after a non-empty fetch the cached value is kept
     * for the life of this instance.
     */
    private void prepareContants(){
        if(TextUtils.isEmpty(appKey)){
            appKey = RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        }
        if(TextUtils.isEmpty(appVersion)){
            appVersion = RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        }
        if(TextUtils.isEmpty(envIndex)){
            envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
        }
    }

    /**
     * Dispatches a tracking request by type; an unknown type does nothing and never calls back.
     * page must be non-null because its app is inspected before anything else.
     */
    @Override
    public void behavior(Page page, String type, Map<String, Object> pageInfo, Map<String, Object> behaviorInfo, BridgeCallback callback) {
        RVLogger.d("TRMonitor", "behavior: [type]" + type);
        // The shop check comes before the empty-type check; shopBehavior repeats that check
        // itself.
        if (TROrangeController.enableShopUserTrackCompatibility() && TRiverUrlUtils.isShop(page.getApp())) {
            shopBehavior(page, type, pageInfo, behaviorInfo, callback);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // pageAppear, pageDisappear and skipPage pass only the page to the tracker proxy.
        if ("pageAppear".equals(type)) {
            RVProxy.get(ITriverMonitorProxy.class).pageAppear(page);
        } else if ("pageDisappear".equals(type)) {
            RVProxy.get(ITriverMonitorProxy.class).pageDisappear(page);
        } else if ("skipPage".equals(type)) {
            RVProxy.get(ITriverMonitorProxy.class).skipPage(page);
        } else if ("customAdvance".equals(type)) {
            // behaviorInfo must be non-null for the branches that read it directly, and these
            // fields are cast to String, so any other value type throws.
            String eventId = (String) behaviorInfo.get("eventId");
            String arg1 = (String) behaviorInfo.get("arg1");
            String arg2 = (String) behaviorInfo.get("arg2");
            String arg3 = (String) behaviorInfo.get("arg3");
            String pageName = (String) behaviorInfo.get("pageName");
            // The args object becomes a string map, and the TriverMonitorPub extension may add
            // entries to it before it is reported.
            Map<String, String> args = JSONUtils.jsonToMap((JSONObject) behaviorInfo.get("args"), new HashMap<>());
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);
            RVProxy.get(ITriverMonitorProxy.class).customAdvance(eventId, pageName, arg1, arg2, arg3, args, pageInfo);
        } else if ("updatePageName".equals(type)) {
            String pageName = (String) behaviorInfo.get("pageName");
            RVProxy.get(ITriverMonitorProxy.class).updatePageName(page, pageName);
        } else if ("updatePageUrl".equals(type)) {
            String pageUrl = (String) behaviorInfo.get("pageUrl");
            RVProxy.get(ITriverMonitorProxy.class).updatePageUrl(page, pageUrl);
        } else if ("updatePageProperties".equals(type)) {
            // makeMapCompatible accepts a null behaviorInfo and stringifies every value, unlike
            // the direct casts in customAdvance.
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);

            RVProxy.get(ITriverMonitorProxy.class).updatePageProperties(page, args);
        } else if ("updateNextPageProperties".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);
            RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page, args);
        } else if ("updatePageUtparam".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);
            // Utparam updates send the map as one JSON string rather than as a map.
            RVProxy.get(ITriverMonitorProxy.class).updatePageUtparam(page, JSON.toJSONString(args));
        } else if ("updateNextPageUtparam".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);
            RVProxy.get(ITriverMonitorProxy.class).updateNextPageUtparam(page, JSON.toJSONString(args));
        } else if ("getPageSpmUrl".equals(type)) {
            // The two SPM queries are the only types that answer through the callback.
            getPageSpmUrl(page, callback);
        } else if ("getPageSpmPre".equals(type)) {
            getPageSpmPre(page, callback);
        } else if ("updateSessionProperties".equals(type)) {
            updateProperties(behaviorInfo);
        }
    }

    /**
     * Converts every value to a string, with null becoming "". For example, {spm="a.b", count=3,
     * x=null} becomes {spm="a.b", count="3", x=""}. A null input gives an empty map.
     */
    private HashMap<String, String> makeMapCompatible(Map<String, Object> behaviorInfo) {
        HashMap<String, String> map = new HashMap<>();
        if (behaviorInfo == null) {
            return map;
        }

        for (String key : behaviorInfo.keySet()) {
            Object value = behaviorInfo.get(key);
            map.put(key, value != null ? value.toString() : "");
        }
        return map;
    }

    /**
     * Adds keys the log info lacks and forwards it; when extraInfo is non-null, that same map
     * receives the added keys.
     */
    @Override
    public void error(Page page, String errorCode, String errorType, String errorMsg, Map<String, Object> extraInfo, Map<String, Object> context) {
        Map<String, Object> logInfo = extraInfo;
        if (logInfo == null) {
            logInfo = new HashMap<>();
        }
        // Falls back to the current page so app context can still be attached; with no page at
        // all, only the version default is added.
        if (page == null) {
            page = AppLifecycleExtension.getCurrentPage();
        }
        if (page != null) {
            if (!logInfo.containsKey("appId") && page.getApp() != null) {
                logInfo.put("appId", page.getApp().getAppId());
            }

            if (!logInfo.containsKey("url")) {
                logInfo.put("url", page.getPageURI());
            }
            // appxVersion is written whenever a current appx model exists and replaces any value
            // the caller supplied, unlike the other keys.
            if (Triver.currentAppxModel != null) {
                logInfo.put("appxVersion", Triver.currentAppxModel.getAppVersion());
            }

            // The app-model lookups chain several getters and a cast; if any throws, a warning is
            // logged and the keys gathered so far are kept.
            try {
                if (page.getApp() != null) {
                    AppModel appModel = (AppModel) page.getApp().getSceneParams().get("appInfo");
                    if (appModel != null) {
                        if (!logInfo.containsKey("templateId")) {
                            logInfo.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                        }
                        if (!logInfo.containsKey("bizType") && appModel.getExtendInfos() != null) {
                            logInfo.put("bizType", appModel.getExtendInfos().getString("bizType"));
                        }
                        if (!logInfo.containsKey("subBizType") && appModel.getExtendInfos() != null) {
                            logInfo.put("subBizType", appModel.getExtendInfos().getString("subBizType"));
                        }
                    }
                }
            } catch (Throwable throwable) {
                RVLogger.w(Log.getStackTraceString(throwable));
            }

        }
        // version is always present when forwarded, defaulting to the empty string.
        if (!logInfo.containsKey("version")) {
            logInfo.put("version", "");
        }
        RVProxy.get(ITriverMonitorProxy.class).error(errorCode, errorType, errorMsg, logInfo, context);
    }

    @Override
    public void event(String category, String action, int eventId, Map<String, String> map) {

    }

    /**
     *
     * @param eventId "TR_REMOTE_LOG" sends to the remote log proxy, anything else is written to the local log
     */
    @Override
    public void flowLog(String eventId, String info, String stage, String appId, String pageUrl, Map<String, Object> logData) {
        // The outer catch turns every failure, including a wrong-typed value in logData, into a
        // warning log.
        try {
            //use framework to log
            if ("TR_REMOTE_LOG".equals(eventId)) {
                // Remote logging needs both a registered proxy and logData; without either the
                // call returns, and nothing is written to the local log either.
                IRemoteLogProxy remoteLogProxy = RVProxy.get(IRemoteLogProxy.class);
                if (remoteLogProxy == null) {
                    return;
                }
                if (logData == null) {
                    return;
                }
                String eventName = null;
                if (logData.containsKey("eventName")) {
                    eventName = (String) logData.get("eventName");
                }
                String moduleName = null;
                if (logData.containsKey("moduleName")) {
                    moduleName = (String) logData.get("moduleName");
                }
                String errorMessage = null;
                if (logData.containsKey("errorMessage")) {
                    errorMessage = (String) logData.get("errorMessage");
                }
                // Defaults when a key is absent: errorCode 0, isEvent true, logLevel null and ext
                // null. A present key must hold the matching type, or the cast throws into the
                // outer catch.
                Integer errorCode = 0;
                if (logData.containsKey("errorCode")) {
                    errorCode = (Integer) logData.get("errorCode");
                }
                boolean isEvent = true;
                if (logData.containsKey("isEvent")) {
                    isEvent = (Boolean) logData.get("isEvent");
                }
                IRemoteLogProxy.LogLevel logLevel = null;
                if (logData.containsKey("logLevel")) {
                    logLevel = (IRemoteLogProxy.LogLevel) logData.get("logLevel");
                }
                Map<String, Object> ext = null;
                if (logData.containsKey("ext") && logData.get("ext") != null) {
                    ext = (Map<String, Object>) logData.get("ext");
                }

                // isEvent picks an event log over a point log; both receive the same arguments.
                if (isEvent) {
                    remoteLogProxy.eventLogWithError(moduleName, logLevel, eventName, appId, info, pageUrl, errorCode, errorMessage, ext);
                } else {
                    remoteLogProxy.pointLogWithError(moduleName, logLevel, eventName, appId, info, pageUrl, errorCode, errorMessage, ext);
                }
                return;
            }
            //use local log
            if (logData == null) {
                logData = new HashMap<>();
            }
            JSONObject jsonObject = new JSONObject();
            // Local entry: null or empty strings become "", and pageUrl is stored under the
            // pageName key.
            jsonObject.put("eventId", TextUtils.isEmpty(eventId) ? "" : eventId);
            jsonObject.put("info", TextUtils.isEmpty(info) ? "" : info);
            jsonObject.put("stage", TextUtils.isEmpty(stage) ? "" : stage);
            jsonObject.put("appId", TextUtils.isEmpty(appId) ? "" : appId);
            jsonObject.put("pageName", TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            JSONObject json = new JSONObject();
            // Copying logData is guarded separately, so a failure mid-copy keeps the entries
            // already copied and the entry is still logged.
            try {
                for (Map.Entry<String, Object> entry : logData.entrySet()) {
                    if (entry != null) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
            jsonObject.put("ext", json);
            jsonObject.put("processName", ProcessUtils.getProcessName());
            // The entry is also logged at error level while that release flag is on; the debug log
            // is written in every case.
            if (CommonUtils.isCatchToolsLogForRelease()) {
                RVLogger.e("Triver.flowLog", jsonObject.toJSONString());
            }
            RVLogger.d("flowLog", jsonObject.toJSONString());
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Writes one JSON error entry to the local log at error level. eventId maps to errorCode, info
     * to errorMsg, stage to subType and pageUrl to pageName, with "" for null or empty strings.
     */
    @Override
    public void errorLog(String eventId, String info, String stage, String appId, String pageUrl, Map<String, Object> logData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", TextUtils.isEmpty(eventId) ? "" : eventId);
            jsonObject.put("errorMsg", TextUtils.isEmpty(info) ? "" : info);
            jsonObject.put("subType", TextUtils.isEmpty(stage) ? "" : stage);
            jsonObject.put("appId", TextUtils.isEmpty(appId) ? "" : appId);
            jsonObject.put("pageName", TextUtils.isEmpty(pageUrl) ? "" : pageUrl);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            JSONObject json = new JSONObject();
            // A null logData throws here and is swallowed, leaving ext empty; any other failure in
            // this method is also dropped without logging.
            try {
                for (Map.Entry<String, Object> entry : logData.entrySet()) {
                    if (entry != null) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
            jsonObject.put("ext", json);
            jsonObject.put("processName", ProcessUtils.getProcessName());
            if (CommonUtils.isCatchToolsLogForRelease()) {
                RVLogger.e("Triver.errorLog", jsonObject.toJSONString());
            }
            RVLogger.e("errorLog", jsonObject.toJSONString());
        } catch (Throwable throwable) {
            //do nothing
        }
    }


    /**
     * Forwards only the stage and log type to the tracker as a stage log.
     */
    @Override
    public void performanceLog(String logType, String stage, String extraInfo, String appId, Map<String, Object> startTriverInfo) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(stage, logType);
    }

    /**
     * Answers through the callback with {spmUrl} from the UT default tracker for the page's
     * Activity. Error -1 means no page and -2 means no page context. With a null callback the
     * value is still computed and then dropped.
     */
    private void getPageSpmUrl(Page page, BridgeCallback callback) {
        if (page == null) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(-1, "no page found"));
            }
            return;
        }

        PageContext ctx = page.getPageContext();
        if (ctx == null) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(-2, "no pageContext found"));
            }
            return;
        }

        Activity pageActivity = ctx.getActivity();
        String spmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(pageActivity);

        JSONObject result = new JSONObject();
        result.put("spmUrl", spmUrl);

        if (callback != null) {
            callback.sendJSONResponse(result);
        }
    }

    /**
     * Same flow as getPageSpmUrl but answers with {spmPre}, using the same -1 and -2 errors.
     */
    private void getPageSpmPre(Page page, BridgeCallback callback) {
        if (page == null) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(-1, "no page found"));
            }
            return;
        }

        PageContext ctx = page.getPageContext();
        if (ctx == null) {
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.newError(-2, "no pageContext found"));
            }
            return;
        }

        Activity pageActivity = ctx.getActivity();
        String spmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(pageActivity);

        JSONObject result = new JSONObject();
        result.put("spmPre", spmPre);

        if (callback != null) {
            callback.sendJSONResponse(result);
        }
    }

    /**
     * Copies behaviorInfo into string values for the UT session properties, using toString for
     * non-String objects and "" for null. For example, {level=3, tag=null} becomes {level="3",
     * tag=""}. A null map sends nothing.
     */
    private void updateProperties(Map<String, Object> behaviorInfo) {
        if (behaviorInfo != null) {
            Map<String, String> props = new HashMap<>();
            for (Map.Entry<String, Object> entry : behaviorInfo.entrySet()) {
                if (entry.getValue() instanceof String) {
                    props.put(entry.getKey(), (String) entry.getValue());
                } else {
                    props.put(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : "");
                }
            }
            UTAnalytics.getInstance().updateSessionProperties(props);
        }
    }

    // Shop pages are tracked on the activity instead of the page
    private void shopBehavior(Page page, String type, Map<String, Object> pageInfo, Map<String, Object> behaviorInfo, BridgeCallback callback) {
        // Returns without reporting when the page has no context or Activity, because every
        // tracker call here targets that Activity; the SPM queries then get no callback at all.
        if (page.getPageContext() == null) {
            return;
        }
        if (page.getPageContext().getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if ("pageAppear".equals(type)) {
            RVProxy.get(ITriverMonitorProxy.class).pageAppear(page.getPageContext().getActivity());
        } else if ("pageDisappear".equals(type)) {
            RVProxy.get(ITriverMonitorProxy.class).pageDisappear(page.getPageContext().getActivity());
        } else if ("skipPage".equals(type)) {
            RVProxy.get(ITriverMonitorProxy.class).skipPage(page.getPageContext().getActivity());
        } else if ("customAdvance".equals(type)) {
            // customAdvance is reported exactly as in behavior, since its tracker call takes
            // neither a page nor an Activity.
            String eventId = (String) behaviorInfo.get("eventId");
            String arg1 = (String) behaviorInfo.get("arg1");
            String arg2 = (String) behaviorInfo.get("arg2");
            String arg3 = (String) behaviorInfo.get("arg3");
            String pageName = (String) behaviorInfo.get("pageName");
            Map<String, String> args = JSONUtils.jsonToMap((JSONObject) behaviorInfo.get("args"), new HashMap<>());
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);

            RVProxy.get(ITriverMonitorProxy.class).customAdvance(eventId, pageName, arg1, arg2, arg3, args, pageInfo);
        } else if ("updatePageName".equals(type)) {
            String pageName = (String) behaviorInfo.get("pageName");
            RVProxy.get(ITriverMonitorProxy.class).updatePageName(page.getPageContext().getActivity(), pageName);
        } else if ("updatePageUrl".equals(type)) {
            String pageUrl = (String) behaviorInfo.get("pageUrl");
            RVProxy.get(ITriverMonitorProxy.class).updatePageUrl(page.getPageContext().getActivity(), pageUrl);
        } else if ("updatePageProperties".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);

            RVProxy.get(ITriverMonitorProxy.class).updatePageProperties(page.getPageContext().getActivity(), args);
        } else if ("updateNextPageProperties".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);

            RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page.getPageContext().getActivity(), args);
        } else if ("updatePageUtparam".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);
            RVProxy.get(ITriverMonitorProxy.class).updatePageUtparam(page.getPageContext().getActivity(), JSON.toJSONString(args));
        } else if ("updateNextPageUtparam".equals(type)) {
            Map<String, String> args = makeMapCompatible(behaviorInfo);
            ExtensionPoint.as(TriverMonitorPub.class).create().fillCustomBehaviorArgs(page, args);
            RVProxy.get(ITriverMonitorProxy.class).updateNextPageUtparam(page.getPageContext().getActivity(), JSON.toJSONString(args));
        } else if ("getPageSpmUrl".equals(type)) {
            getPageSpmUrl(page, callback);
        } else if ("getPageSpmPre".equals(type)) {
            getPageSpmPre(page, callback);
        } else if ("updateSessionProperties".equals(type)) {
            updateProperties(behaviorInfo);
        }
    }
}
