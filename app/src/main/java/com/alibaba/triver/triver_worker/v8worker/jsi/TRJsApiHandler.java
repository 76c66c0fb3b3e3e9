/*
 * Listens to JS API calls and their callbacks from a V8 worker and reports them to monitoring
 * before the parent handler runs. On a call, only watchShake is inspected, to log which sensor was
 * switched on or off. On a callback, the error field decides success or failure, and the API name
 * is resolved to the name the app used. The outcome is then sent to the launch monitor, to a
 * major-API alarm for APIs in a configurable list, to a flow log when tools are open, and to a
 * plugin alarm for loadPlugin. Any monitoring exception is logged and never stops the parent call.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class TRJsApiHandler extends JsApiHandler {

    private static final String TAG = "TRJsApiHandler";
    
    /**
     * List of API names that get a major-API alarm; null means not loaded yet, so needMonitor
     * reads the config on first use.
     */
    private JSONArray mMonitorApiList = null;

    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
    }

    public TRJsApiHandler(App app, V8Worker v8Worker) {
        super(app, v8Worker);
    }
    
	@Override
	protected void onApiCall(long startTime, NativeCallContext nativeCallContext) {
        try {
            String actionName = nativeCallContext.getName();
            if (TextUtils.equals(actionName, "watchShake")) {
                Render render = nativeCallContext.getRender();
                JSONObject params = nativeCallContext.getParams();
                // Page stays null when the render has no page; then nothing below is reported.
                Page page = render.getPage() instanceof Page ? render.getPage() : null;
                String methodName = null;
                // Only the first key present is used, checked in the order gyroscope,
                // accelerometer, compass; for example {monitorGyroscope:false,
                // monitorCompass:true} yields offGyroscopeChange and the compass key is ignored.
                if (params.containsKey("monitorGyroscope") && params.getBoolean("monitorGyroscope")) {
                    methodName = "onGyroscopeChange";
                } else if (params.containsKey("monitorGyroscope") && !params.getBoolean("monitorGyroscope")) {
                    methodName = "offGyroscopeChange";
                } else if (params.containsKey("monitorAccelerometer") && params.getBoolean("monitorAccelerometer")) {
                    methodName = "onAccelerometerChange";
                } else if (params.containsKey("monitorAccelerometer") && !params.getBoolean("monitorAccelerometer")) {
                    methodName = "offAccelerometerChange";
                } else if (params.containsKey("monitorCompass") && params.getBoolean("monitorCompass")) {
                    methodName = "onCompassChange";
                } else if (params.containsKey("monitorCompass") && !params.getBoolean("monitorCompass")) {
                    methodName = "offCompassChange";
                }
                if (methodName != null && page != null) {
                    // Status 1.0 marks the event as successful; the start params come from the
                    // page's app, or null when the page has no app.
                    TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI").setStatus(1.0d).create();
                    // The cost argument is 0 here, because this runs on the call itself and no
                    // callback has arrived yet.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(
                            triverLaunchPointer, methodName, 0d, "");
                    ITriverToolsProxy toolsProxy = RVProxy.get(ITriverToolsProxy.class);
                    // The flow log is written only while tools are open, and its message joins
                    // call id, action, params, URI and elapsed time with "____".
                    if (toolsProxy.isToolsOpen()) {
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                                nativeCallContext.getId() + "____" + actionName + "____" + params + "____" + render.getCurrentUri() + "____" + "TimeCost=" + (System.currentTimeMillis()-startTime),
                                "Api", render != null && render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), null);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
        super.onApiCall(startTime, nativeCallContext);
	}

	@Override
	protected void onApiCallback(long startTime, NativeCallContext nativeCallContext, JSONObject param) {
        try {
            Render render = nativeCallContext.getRender();
            String actionName = nativeCallContext.getName();
            JSONObject params = nativeCallContext.getParams();
            Page page = render.getPage() instanceof Page ? render.getPage() : null;
            // errCode defaults to 0 when the error key is absent, so a result with no error field
            // counts as success.
            int errCode = JSONUtils.getInt(param, "error", 0);

            boolean success;

            // Success needs an error value of exactly 0; if the value cannot be read as an
            // integer, getInteger throws and the call counts as failed. For example {"error":2}
            // gives errCode 2 and takes the failure branch.
            if (param.containsKey("error")) {
                try {
                    success = (param.getInteger("error") == 0);
                } catch (Exception e) {
                    success = false;
                }
            } else {
                success = true;
            }

            long duration = System.currentTimeMillis() - startTime;
            if (errCode == 0 && success) {
                // Monitoring uses the resolved name, so an internalAPI call with method
                // "loadPlugin" is reported as loadPlugin, not internalAPI.
                String apiName = resolveApiName(nativeCallContext.getName(), params);
                monitorAPISuccess(page, apiName, params);
                ITriverToolsProxy toolsProxy = RVProxy.get(ITriverToolsProxy.class);
                if (toolsProxy.isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                            nativeCallContext.getId() + "____" + actionName + "____" + params + "____" + render.getCurrentUri() + "____" + "TimeCost=" + duration,
                            "Api", render.getAppId() != null ? render.getAppId() : "", page != null ? page.getPageURI() : "", param);
                }

                //commit app analysis monitoring
                if (page != null) {
                    TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI").setStatus(1.0d).create();
                    // On success the launch monitor gets status 1.0 and an empty detail string.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(
                            triverLaunchPointer, apiName, (double) errCode, "");
                }

                // A loadPlugin call through internalAPI also feeds the plugin alarm, with the same
                // duration used in the flow log.
                if (TextUtils.equals(actionName, "internalAPI") && params != null &&
                        params.containsKey("method") && TextUtils.equals(params.getString("method"), "loadPlugin")) {
                    monitorLoadPluginApi(params, page, duration, null, null, true);
                }
            } else {
                String apiName = resolveApiName(nativeCallContext.getName(), params);
                // The message falls back to "UNKNOWN" when the result has no errorMessage.
                String errMsg = JSONUtils.getString(param, "errorMessage", "UNKNOWN");
                
                monitorAPIFail(page, apiName, errCode + "", errMsg, params);
                
                ITriverToolsProxy toolsProxy = RVProxy.get(ITriverToolsProxy.class);
                if (toolsProxy.isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED",
                            nativeCallContext.getId() + "____" + actionName + "____" + params + "____" + page.getPageURI() + "____" + "TimeCost=" + duration,
                            "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), param);
                }

                //commit app analysis monitoring
                if (page != null) {
                    // On failure the status is 0 and the whole result JSON is sent as detail, so
                    // the monitor receives the error payload.
                    TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setStage("JSAPI").setStatus(0d).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(
                            triverLaunchPointer, apiName, (double) errCode, param.toJSONString());
                }

                if (TextUtils.equals(actionName, "internalAPI") && params != null &&
                        params.containsKey("method") && TextUtils.equals(params.getString("method"), "loadPlugin")) {
                    // The plugin alarm reads error and message from the result; message is a
                    // different key from the errorMessage used above.
                    monitorLoadPluginApi(params, page, duration, param.getString("error"), param.getString("message"), false);
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

		super.onApiCallback(startTime, nativeCallContext, param);
	}
	
	private void monitorLoadPluginApi(JSONObject params, Page page, long duration, String error, String message, boolean success) {
        JSONObject apfmData = new JSONObject();
        String plugin = params.getJSONObject("param").getString("plugin");
        String[] splits = plugin.split("@");
        String pluginId = splits[0];
        String pluginVersion = splits.length > 1 ? splits[1] : "*";
        apfmData.put("pluginId", pluginId);
        apfmData.put("pluginVersion", pluginVersion);
        apfmData.put("timeCost", duration);
        
        if (page != null && page.getApp() != null) {
            // Basic app data is merged in last, so a key it shares with the fields above replaces
            // them.
            apfmData.putAll(CommonUtils.getBasicAppMonitorData(page.getApp()));
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(success, "Triver", "DynamicPluginTotal", error, message, apfmData.toString());
    }
	
	/**
	 * Maps a bridge action to the name the app called, so monitoring counts navigation and
	 * internal APIs by that name. Null input and unmatched cases return the original name.
	 */
	private String resolveApiName(String orignalName, JSONObject params) {
        if (orignalName == null || params == null) {
            return orignalName;
        }
        try {
            if (TextUtils.equals(orignalName, "pushWindow")) {
                if (params.containsKey("param") && params.getJSONObject("param") != null) {
                    JSONObject paramJSON = params.getJSONObject("param");
                    // closeAllWindow is checked before closeCurrentWindow, so a pushWindow with
                    // both set to true reports reLaunch.
                    if (paramJSON.containsKey("closeAllWindow") && paramJSON.getBoolean("closeAllWindow")) {
                        return "reLaunch";
                    } else if (paramJSON.containsKey("closeCurrentWindow") && paramJSON.getBoolean("closeCurrentWindow")) {
                        return "redirectTo";
                    }
                }
            } else if (TextUtils.equals(orignalName, "switchTab")) {
                // The recreate flag is read from the top-level params, not from the nested "param"
                // object that pushWindow uses.
                if (params.containsKey("recreate") && params.getBoolean("recreate")) {
                    return "reLaunch";
                }
            } else if (TextUtils.equals(orignalName, "internalAPI")) {
                if (params.containsKey("method")) {
                    String method = params.getString("method");
                    // An empty method string keeps the name internalAPI.
                    if (!TextUtils.isEmpty(method)) {
                        return method;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return orignalName;
    }

    /**
     * Sends a success alarm only for APIs in the monitor list; the app is null when there is no
     * page.
     */
    private void monitorAPISuccess(Page page, String apiName, JSONObject params) {
        try {
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(true, app, apiName, null, null, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * Sends a failure alarm with code and message, only for listed APIs; exceptions are logged so
     * the callback continues.
     */
    private void monitorAPIFail(Page page, String apiName, String errCode, String errMsg, JSONObject params) {
        try {
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(false, app, apiName, errCode, errMsg, params);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * Fallback list used when the config has no usable list; it expects mMonitorApiList to have
     * just been set to an empty array.
     */
    private void initDefaultMonitorApiList() {
        mMonitorApiList.add("chooseAddress");
        mMonitorApiList.add("addToCart");
        mMonitorApiList.add("favorShop");
        mMonitorApiList.add("checkShopFavoredStatus");
        mMonitorApiList.add("checkGoodsCollectedStatus");
        mMonitorApiList.add("unCollectGoods");
    }

    /**
     * Loads the list lazily from the triver_important_config group, then checks membership. A
     * parse error or an empty value gives the default list. If the group itself is null, the field
     * stays null, so this call returns false and the next call reads the config again. A
     * configured "[]" gives an empty list, so no API is monitored.
     */
    private boolean needMonitor(String apiName) {
        if (mMonitorApiList == null) {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> groupConfig = configProxy.getConfigsByGroup("triver_important_config");
            if(groupConfig != null) {
                String monitorAPIString = groupConfig.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorAPIString)) {
                    try {
                        mMonitorApiList = JSON.parseArray(monitorAPIString);
                    } catch (Exception e) {
                        RVLogger.e(TAG, "parse monitorAPIList error, use default white list", e);
                        mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }

        if (mMonitorApiList != null) {
            return mMonitorApiList.contains(apiName);
        }

        return false;
    }
}
