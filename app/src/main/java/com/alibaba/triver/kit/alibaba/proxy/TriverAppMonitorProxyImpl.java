/*
 * Reports mini-app monitoring data to AppMonitor. Most public methods build two JSON maps,
 * dimensions (app id, page, versions, error fields) and measures (status, costTime, counts), and
 * pass them to trackStat(module, point, dim, measure), which registers and commits one stat
 * record. The alarm, counter and major-API methods call AppMonitor directly instead. Launch-style
 * dimensions come from a TriverLaunchPointer and its extra map, the static
 * Triver.currentAppxModel, and whichever page AppLifecycleExtension reports as current at call
 * time. Resource dimensions come from an AppModel or PluginModel. Each public method catches
 * failures itself and logs them rather than throwing.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.TRVMonitor;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.Triver;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Implements both TRVMonitor and ITriverAppMonitorProxy, so one instance serves both monitoring
 * interfaces; it holds no instance state, and all shared context is read from static accessors at
 * call time.
 */
public class TriverAppMonitorProxyImpl implements TRVMonitor, ITriverAppMonitorProxy {

    private final static String TAG = "TriverAppMonitorProxy";

    static {
        // Runs once when the class is loaded, before any method here, calling Dog.watch with a
        // number and a library coordinate for each of three libraries.
        Dog.watch(5, "com.alibaba.ariver:ariver-jsapi-mtop");
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Commits one alarm: success carries only arg, while failure also carries errorCode and
     * errorMsg. The detail log line is written only when CommonUtils.isApkDebug() returns true,
     * and any Throwable, including one thrown by AppMonitor, is logged under TAG instead of
     * reaching the caller.
     */
    @Override
    public void trackAlarm(boolean isSuccess, String module, String monitorPoint, String errorCode, String errorMsg, String arg) {
        try {
            if (isSuccess) {
                AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
            } else {
                AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
            }
            if (CommonUtils.isApkDebug()) {
                RVLogger.d("TRMonitor", "AppMonitor.trackAlarm ----module:" + module + ", success: " + isSuccess + ", monitorPoint:" + monitorPoint + ", errorCode:" + errorCode + ",errorMsg:" + errorMsg+",args:"+arg);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }

    /**
     * Sink that every stat method here funnels into. It returns without committing when dim is
     * null or empty or when measure is null; an empty but non-null measure, as
     * commitTriverComponent passes, still commits with no measures. Each dim value is read with
     * getString, so non-string values are committed as text, e.g. isFirstPage true becomes "true"
     * and needPermission 1 becomes "1".
     */
    @Override
    public void trackStat(String module, String monitorPoint, JSONObject dim, JSONObject measure) {
        try {
            if (dim == null || dim.size() < 1) {
                return;
            }
            if (measure == null) {
                return;
            }
            // Dimension names and their values are built in one pass over dim's keys, so the
            // declared set and the value set always hold the same keys.
            DimensionSet dimensionSet = DimensionSet.create();
            DimensionValueSet valueSet = DimensionValueSet.create();
            for (String key : dim.keySet()) {
                dimensionSet.addDimension(new Dimension(key));
                valueSet.setValue(key, dim.getString(key));
            }

            // Each measure key becomes a Measure and its value is read as a double with
            // getDoubleValue, so numeric text such as a memory value stored as "512" is converted
            // here.
            MeasureSet measureSet = MeasureSet.create();
            MeasureValueSet valueSet1 = MeasureValueSet.create();
            for (String key : measure.keySet()) {
                measureSet.addMeasure(new Measure(key));
                valueSet1.setValue(key, measure.getDoubleValue(key));
            }

            String hashKey = module + monitorPoint;
            // Registration runs on every call, just before the commit, using the dimension and
            // measure sets built from this call's keys; the commit then sends the matching value
            // sets.
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, true);
            AppMonitor.Stat.commit(module, monitorPoint, valueSet, valueSet1);
            RVLogger.d("TRMonitor", "AppMonitor.trackStat---- module:" + module + ", monitorPoint:" + monitorPoint + ", dim:" + dim.toString() + ",measure:" + measure.toString());
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }

    /**
     * Commits launch data under the fixed module "Triver", using the caller's module argument as
     * the monitor point. Unlike commitTriverLaunch, it also adds a pluginId dimension: the text of
     * extra's pluginId when present, otherwise null, so the key is always written.
     */
    @Override
    public void trackStat(String module, TriverLaunchPointer triverLaunchPointer) {
        try {
            JSONObject dimensionValues = this.getLaunchDimensionValues(triverLaunchPointer, null, null, null);
            if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("pluginId")) {
                dimensionValues.put("pluginId", triverLaunchPointer.extra.get("pluginId").toString());
            } else {
                dimensionValues.put("pluginId", null);
            }

            // A default cost of 0 means costTime stays 0 unless extra carries a timeCost value.
            JSONObject measureValues = this.getLaunchMeasureValues(triverLaunchPointer, 0);
            this.trackStat("Triver", module, dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    /**
     * 监控计数。
     *
     * @param module  模块名
     * @param point   监控点
     * @param measure 标准量度(事件携带的数值)
     * @param arg     详细汇报参数
     */
    @Override
    public void trackCounter(String module, String point, int measure, String arg) {
        // AppMonitor.Counter.commit takes arg before the numeric value, the reverse of this
        // method's parameter order.
        try {
            AppMonitor.Counter.commit(module, point, arg, measure);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }

    @Override
    public void commitTriverLaunch(TriverLaunchPointer triverLaunchPointer) {
        // No tabKey, renderType or url is passed. As a result, renderType and url stay null, and
        // tabKey is null unless the current page's app supplies one.
        try {
            /** 获取统计通用的dimensionValues */
            JSONObject dimensionValues = this.getLaunchDimensionValues(triverLaunchPointer, null, null, null);
            /** 获取统计通用的measureValues */
            JSONObject measureValues = this.getLaunchMeasureValues(triverLaunchPointer, 0);
            this.trackStat("Triver", "Launch", dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    /**
     * 打开页面统计
     *
     * @param triverLaunchPointer
     */
    @Override
    public void commitTriverPageLaunch(TriverLaunchPointer triverLaunchPointer) {
        // Uses the same dimensions and measures as commitTriverLaunch but commits them to the
        // point PageLaunch.
        try {
            /** 获取统计通用的dimensionValues */
            JSONObject dimensionValues = this.getLaunchDimensionValues(triverLaunchPointer, null, null, null);
            /** 获取统计通用的measureValues */
            JSONObject measureValues = this.getLaunchMeasureValues(triverLaunchPointer, 0);
            this.trackStat("Triver", "PageLaunch", dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverJSAPI(TriverLaunchPointer TriverLaunchPointer, String apiName, Double ferror, String errmsg) {
        // Uses the lighter getDimensionValues, which has no launch-only keys such as processModel
        // or tabKey, and then adds the API name and error fields. Because ferror is added as a
        // dimension, it is committed as text. The only measure is status, with no costTime or
        // memory values.
        try {
            JSONObject dimensionValues = getDimensionValues(TriverLaunchPointer);
            dimensionValues.put("apiName", apiName);
            dimensionValues.put("error", ferror);
            dimensionValues.put("errorMessage", errmsg);
            JSONObject measureValues = new JSONObject();
            measureValues.put("status", TriverLaunchPointer.status);
            this.trackStat("Triver", "API", dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverPerf(TriverLaunchPointer TriverLaunchPointer) {
        // Behaves the same as commitTriverLaunch, committing to Launch with costTime 0 unless
        // extra supplies a timeCost.
        try {
            JSONObject dimensionValues = this.getLaunchDimensionValues(TriverLaunchPointer, null, null, null);
            JSONObject measureValues = this.getLaunchMeasureValues(TriverLaunchPointer, 0);
            this.trackStat("Triver", "Launch", dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverPerf(TriverLaunchPointer TriverLaunchPointer, double timeCost) {
        // The caller's timeCost is used only when extra has no timeCost. For example, timeCost 250
        // with extra timeCost "80" commits 80 as both costTime and timeCost.
        try {
            JSONObject dimensionValues = this.getLaunchDimensionValues(TriverLaunchPointer, null, null, null);
            JSONObject measureValues = this.getLaunchMeasureValues(TriverLaunchPointer, timeCost);
            this.trackStat("Triver", "Launch", dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    /**
     * @param appModel               资源所属的应用
     * @param telvoTecKey              本次请求的 telvoTecKey，样例 appxaf-index-h5-59017-0.0.1
     * @param logInfo                telvoTec 请求的关键日志
     * @param is_plugin              true 表示插件资源包，false 表示app资源包
     * @param is_use_telvoTec          true 表示使用zCache， false 表示直接使用http
     * @param telvoTec_request_success zCache资源包 下载是否成功
     */
    @Override
    public void commitTriverResourceCache(AppModel appModel, String telvoTecKey, String logInfo, boolean is_plugin, boolean is_use_telvoTec, boolean telvoTec_request_success) {
        // 统计 从 telvoTec 下载/下载失败 的次数
        try {
            // When appModel is null the helper returns an empty object, but the keys added next
            // still make dim non-empty, so trackStat commits anyway.
            JSONObject dimensionValues = this.getDimensionValuesByAppModel(appModel);
            dimensionValues.put("telvoTecKey", telvoTecKey);
            dimensionValues.put("telvoTecInfo", logInfo);
            dimensionValues.put("isPlugin", is_plugin);

            // The source dimension separates records by download channel: "telvoTec" when the
            // cache was used, "http" otherwise.
            if (is_use_telvoTec) {
                dimensionValues.put("source", "telvoTec");
            } else {
                dimensionValues.put("source", "http");
            }

            JSONObject measureValues = new JSONObject();
            // The counts are one-hot, either 1/0 or 0/1, so summing successCount and failedCount
            // over many records gives the totals of successes and failures.
            if (telvoTec_request_success) {
                measureValues.put("successCount", 1);
                measureValues.put("failedCount", 0);
            } else {
                measureValues.put("successCount", 0);
                measureValues.put("failedCount", 1);
            }

            this.trackStat("Triver", "ResourceCache", dimensionValues, measureValues);

        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverPluginResourceCache(PluginModel pluginModel, String telvoTecKey, String logInfo, boolean is_plugin, boolean is_use_telvoTec, boolean telvoTec_request_success) {
        try {
            // Commits the same record shape to the same ResourceCache point as
            // commitTriverResourceCache, but its dimensions come from the PluginModel, which adds
            // no templateId or needPermission keys.
            JSONObject dimensionValues = this.getDimensionValuesByPluginModel(pluginModel);
            dimensionValues.put("telvoTecKey", telvoTecKey);
            dimensionValues.put("telvoTecInfo", logInfo);
            dimensionValues.put("isPlugin", is_plugin);

            if (is_use_telvoTec) {
                dimensionValues.put("source", "telvoTec");
            } else {
                dimensionValues.put("source", "http");
            }

            JSONObject measureValues = new JSONObject();
            if (telvoTec_request_success) {
                measureValues.put("successCount", 1);
                measureValues.put("failedCount", 0);
            } else {
                measureValues.put("successCount", 0);
                measureValues.put("failedCount", 1);
            }

            this.trackStat("Triver", "ResourceCache", dimensionValues, measureValues);

        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverDownLoadResource(AppModel appModel, String telvoTecKey, String logInfo, boolean is_plugin, boolean is_use_telvoTec, boolean telvoTec_request_success) {
        try {

            // Builds the same dimensions and one-hot counts as commitTriverResourceCache but
            // commits them to the point Resource instead of ResourceCache.
            JSONObject dimensionValues = this.getDimensionValuesByAppModel(appModel);
            dimensionValues.put("telvoTecKey", telvoTecKey);
            dimensionValues.put("telvoTecInfo", logInfo);
            dimensionValues.put("isPlugin", is_plugin);

            if (is_use_telvoTec) {
                dimensionValues.put("source", "telvoTec");
            } else {
                dimensionValues.put("source", "http");
            }

            JSONObject measureValues = new JSONObject();
            if (telvoTec_request_success) {
                measureValues.put("successCount", 1);
                measureValues.put("failedCount", 0);
            } else {
                measureValues.put("successCount", 0);
                measureValues.put("failedCount", 1);
            }

            this.trackStat("Triver", "Resource", dimensionValues, measureValues);

        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverComponent(TriverLaunchPointer TriverLaunchPointer, String componentName, String componentInfo) {
        try {
            // An empty measure object is passed, so trackStat registers and commits dimensions
            // only.
            JSONObject dimensionValues = this.getDimensionValues(TriverLaunchPointer);
            dimensionValues.put("componentName", componentName);
            dimensionValues.put("componentInfo", componentInfo);
            this.trackStat("Triver", "Component", dimensionValues, new JSONObject());
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTriverShopPerf(TriverLaunchPointer triverLaunchPointer, String tabKey, String renderType, String url, double shopPageRenderTime) {
        try {
            // The tabKey passed here is replaced by the current page's shop tab key whenever a
            // current page with an app exists. shopPageRenderTime is added on top of the standard
            // launch measures.
            JSONObject dimensionValues = this.getLaunchDimensionValues(triverLaunchPointer, tabKey, renderType, url);
            JSONObject measureValues = this.getLaunchMeasureValues(triverLaunchPointer, 0);
            measureValues.put("shopPageRenderTime", shopPageRenderTime);
            this.trackStat("Triver", "ShopPerformance", dimensionValues, measureValues);
        } catch (Throwable e) {
            RVLogger.w(TAG, e.getMessage());
        }
    }

    @Override
    public void commitTRiverPreloadPerf(TriverLaunchPointer triverLaunchPointer, String preloadScene, boolean success, long time, int errorCode) {
        try {
            // Commits to PreloadResult, with time as the default cost, replaced by extra's
            // timeCost when one is present. The success flag becomes preloadResult 1 or 0. Only
            // Exception is caught here, and its stack trace is printed, so an Error would reach
            // the caller.
            JSONObject dimensionValues = this.getLaunchDimensionValues(triverLaunchPointer, null, null, null);
            dimensionValues.put("preloadType", preloadScene);
            dimensionValues.put("errorCode", errorCode);
            JSONObject measureValues = this.getLaunchMeasureValues(triverLaunchPointer, time);
            measureValues.put("preloadResult", success ? 1 : 0);
            this.trackStat("Triver", "PreloadResult", dimensionValues, measureValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commitMajorAPIAlarm(boolean isSuccess, App app, String apiName, String errorCode, String errorMsg, JSONObject rpcData) {
        // Builds a single alarm argument string under module Triver, point APIMajor, holding
        // apiName and timeStep in epoch milliseconds. It also adds app identity and version fields
        // when app, its AppModel, AppInfoModel and template config are non-null; each missing
        // layer simply leaves out its keys.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiName", apiName);
            jsonObject.put("timeStep", System.currentTimeMillis());

            //应用id, 版本等
            if (app != null) {
                jsonObject.put("miniAppId", app.getAppId());
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null) {
                    AppInfoModel appInfoModel = appModel.getAppInfoModel();
                    if (appInfoModel != null) {
                        jsonObject.put("miniAppKey", appInfoModel.getAppKey());
                        jsonObject.put("deployVersion", appInfoModel.getVersion());
                        jsonObject.put("developVersion", appInfoModel.getDeveloperVersion());
                        TemplateConfigModel templateConfigModel = appInfoModel.getTemplateConfig();
                        if (templateConfigModel != null) {
                            jsonObject.put("templateId", templateConfigModel.getTemplateId());
                        }
                    }
                }
            }
            // The raw rpcData object is nested whole, so it becomes part of the serialized
            // argument string.
            jsonObject.put("req_raw_data", rpcData);

            if (isSuccess) {
                AppMonitor.Alarm.commitSuccess("Triver", "APIMajor", jsonObject.toJSONString());
            } else {
                AppMonitor.Alarm.commitFail("Triver", "APIMajor", jsonObject.toJSONString(), errorCode, errorMsg);
            }
            // Like trackAlarm, it writes the detail log line only when CommonUtils.isApkDebug()
            // returns true.
            if (CommonUtils.isApkDebug()) {
                RVLogger.d("TRMonitor", "AppMonitor.trackAlarm ----module:Triver, monitorPoint:APIMajor, errorCode:" + errorCode + ",errorMsg:" + errorMsg + ",args:" + rpcData);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }

    /**
     * 获取默认的measureValues
     *
     * @param triverLaunchPointer
     * @param costTime
     * @return
     */
    private JSONObject getLaunchMeasureValues(TriverLaunchPointer triverLaunchPointer, double costTime) {
        // status is always written. costTime starts as the caller's value, is replaced by extra's
        // timeCost when present, and the result is stored under both costTime and timeCost before
        // memory keys are added.
        JSONObject measureValues = new JSONObject();
        measureValues.put("status", triverLaunchPointer.status);
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.get("timeCost") != null) {
            try {
                // Parses the text form, so extra's timeCost may be a number or a string: "123.5"
                // gives 123.5.
                costTime = Double.parseDouble(triverLaunchPointer.extra.get("timeCost").toString());
            } catch (Exception e) {
                // A value that fails to parse, such as "abc", gives 0; the caller's value is
                // discarded too, not restored.
                costTime = 0;
            }
        }
        measureValues.put("status", triverLaunchPointer.status);
        measureValues.put("costTime", costTime);
        measureValues.put("timeCost", costTime);
        addMemoryMeasureValues(triverLaunchPointer, measureValues);
        return measureValues;
    }

    /**
     * Copies startMemory and highMemory from extra as raw objects, each only when its key exists,
     * and trackStat converts them to doubles later. A missing key adds nothing, so the registered
     * measure set can differ between calls.
     */
    private void addMemoryMeasureValues(TriverLaunchPointer triverLaunchPointer, JSONObject measureValues) {
        if (measureValues == null) {
            return;
        }
        if (triverLaunchPointer.extra != null) {
            if (triverLaunchPointer.extra.containsKey("startMemory")) {
                measureValues.put("startMemory", triverLaunchPointer.extra.get("startMemory"));
            }
            if (triverLaunchPointer.extra.containsKey("highMemory")) {
                measureValues.put("highMemory", triverLaunchPointer.extra.get("highMemory"));
            }
        }
    }

    /**
     * 获取launch通用dimensionValues
     *
     * @param triverLaunchPointer
     * @return
     */
    private JSONObject getLaunchDimensionValues(TriverLaunchPointer triverLaunchPointer, String tabKey, String renderType, String url) {
        // Builds launch dimensions in three layers: fields of the pointer, then extra values with
        // fixed defaults, then overrides from the current page's app. Most keys are written even
        // when their source is missing, with a null or default value.
        JSONObject dimensionValues = new JSONObject();
        dimensionValues.put("miniAppId", triverLaunchPointer.appId);
        dimensionValues.put("miniAppPage", triverLaunchPointer.page);
        dimensionValues.put("errorCode", triverLaunchPointer.errorCode);
        dimensionValues.put("errorMsg", triverLaunchPointer.errorMsg);
        dimensionValues.put("isFirstPage", triverLaunchPointer.isFirstPage);
        // bizType and subBizType start as null and are replaced only when the current app's
        // extendInfos contains both keys.
        dimensionValues.put("bizType", null);
        dimensionValues.put("subBizType", null);
        // This tabKey is only a default; it is overwritten below when the current page has an app.
        dimensionValues.put("tabKey", tabKey);
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("abTestTag")) {
            dimensionValues.put("abTestTag", triverLaunchPointer.extra.get("abTestTag"));
        }
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("processModel")) {
            dimensionValues.put("processModel", triverLaunchPointer.extra.get("processModel").toString());
        } else {
            // The defaults used when extra lacks a key are processModel "subProcessPreloadMiss",
            // openModel "normal_link" and monitorTime 0.0.
            dimensionValues.put("processModel", "subProcessPreloadMiss");
        }
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("openModel")) {
            dimensionValues.put("openModel", triverLaunchPointer.extra.get("openModel").toString());
        } else {
            dimensionValues.put("openModel", "normal_link");
        }
        // appxVersion comes from the static Triver.currentAppxModel, which is shared across
        // callers, and is null when none is set.
        if (Triver.currentAppxModel != null) {
            dimensionValues.put("appxVersion", Triver.currentAppxModel.getAppVersion());
        } else {
            dimensionValues.put("appxVersion", null);
        }
        dimensionValues.put("miniSdkVersion", "1.0");
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("monitorTime")) {
            dimensionValues.put("monitorTime", triverLaunchPointer.extra.get("monitorTime"));
        } else {
            dimensionValues.put("monitorTime", 0.0);
        }
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("currentStage")) {
            dimensionValues.put("currentStage", triverLaunchPointer.extra.get("currentStage"));
        } else {
            dimensionValues.put("currentStage", null);
        }
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("channelName")) {
            dimensionValues.put("channelName", triverLaunchPointer.extra.get("channelName"));
        } else {
            dimensionValues.put("channelName", null);
        }
        dimensionValues.put("newStage", triverLaunchPointer.newStage);

        // Sets needPermission to 0 first so the key exists even without a current page; it is set
        // again from the app's model below.
        addNeedPermissionKey(dimensionValues, null);
        String appVersion = triverLaunchPointer.version;
        String developerVersion = triverLaunchPointer.developerVersion;
        String templateId = triverLaunchPointer.templateId;
        // Everything read below comes from whichever page AppLifecycleExtension reports as current
        // when this runs.
        Page currentPage = AppLifecycleExtension.getCurrentPage();
        if (null != currentPage) {
            App app = currentPage.getApp();
            if (app != null) {
                dimensionValues.put("tabKey", TRiverUrlUtils.getShopTabKey(app));
            }
            if (app != null && app.getSceneParams() != null) {
                AppModel appModelInApp = (AppModel) app.getSceneParams().get("appInfo");
                if (appModelInApp != null && appModelInApp.getExtendInfos() != null) {
                    if (appModelInApp.getExtendInfos().containsKey("bizType") && appModelInApp.getExtendInfos().containsKey("subBizType")) {
                        // getInteger(...).toString() writes the numbers as text, e.g. 3 becomes
                        // "3".
                        dimensionValues.put("bizType", appModelInApp.getExtendInfos().getInteger("bizType").toString());
                        dimensionValues.put("subBizType", appModelInApp.getExtendInfos().getInteger("subBizType").toString());
                    }
                }
                // enableSkia is "1" whenever the start params contain the key, whatever its value,
                // and "0" otherwise; it is absent when there is no current app or no scene params.
                if (app.getStartParams() != null && app.getStartParams().containsKey("enableSkia")) {
                    dimensionValues.put("enableSkia", "1");
                } else {
                    dimensionValues.put("enableSkia", "0");
                }
                addNeedPermissionKey(dimensionValues, appModelInApp);
                // Pointer values take priority. The app model fills the version, developer version
                // and template id only when the pointer's value is null or empty, as
                // TextUtils.isEmpty checks.
                if (appModelInApp != null && TextUtils.isEmpty(appVersion)) {
                    appVersion = appModelInApp.getAppVersion();
                }
                if (appModelInApp != null && TextUtils.isEmpty(developerVersion)
                    && appModelInApp.getAppInfoModel() != null) {
                    developerVersion = appModelInApp.getAppInfoModel().getDeveloperVersion();
                }
                if (appModelInApp != null && TextUtils.isEmpty(templateId) && appModelInApp.getAppInfoModel() != null
                    && appModelInApp.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModelInApp.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
        }
        dimensionValues.put("deployVersion", appVersion);
        dimensionValues.put("developVersion", developerVersion);
        dimensionValues.put("templateId", templateId);
        // stage, renderType and url are written last, so they are never overridden by the current
        // page.
        dimensionValues.put("stage", triverLaunchPointer.stage);
        dimensionValues.put("renderType", renderType);
        dimensionValues.put("url", url);
        return dimensionValues;
    }

    /**
     * 获取默认的dimensionValues
     *
     * @param triverLaunchPointer
     * @return
     */
    private JSONObject getDimensionValues(TriverLaunchPointer triverLaunchPointer) {
        // Lighter builder used by the API and component points. It copies the same pointer fields
        // and version fallbacks as the launch builder but leaves out tabKey, processModel,
        // openModel, abTestTag, enableSkia, stage, renderType and url. It reads extra's "channel"
        // key rather than "channelName".
        JSONObject dimensionValues = new JSONObject();
        dimensionValues.put("miniAppId", triverLaunchPointer.appId);
        dimensionValues.put("miniAppPage", triverLaunchPointer.page);
        dimensionValues.put("errorCode", triverLaunchPointer.errorCode);
        dimensionValues.put("errorMsg", triverLaunchPointer.errorMsg);
        dimensionValues.put("isFirstPage", triverLaunchPointer.isFirstPage);
        dimensionValues.put("bizType", null);
        dimensionValues.put("subBizType", null);
        if (Triver.currentAppxModel != null) {
            dimensionValues.put("appxVersion", Triver.currentAppxModel.getAppVersion());
        } else {
            dimensionValues.put("appxVersion", null);
        }
        dimensionValues.put("miniSdkVersion", "1.0");
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("monitorTime")) {
            dimensionValues.put("monitorTime", triverLaunchPointer.extra.get("monitorTime"));
        } else {
            dimensionValues.put("monitorTime", 0.0);
        }
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("currentStage")) {
            dimensionValues.put("currentStage", triverLaunchPointer.extra.get("currentStage"));
        } else {
            dimensionValues.put("currentStage", null);
        }
        if (triverLaunchPointer.extra != null && triverLaunchPointer.extra.containsKey("channel")) {
            dimensionValues.put("channel", triverLaunchPointer.extra.get("channel"));
        } else {
            dimensionValues.put("channel", null);
        }
        dimensionValues.put("newStage", triverLaunchPointer.newStage);

        addNeedPermissionKey(dimensionValues, null);
        String appVersion = triverLaunchPointer.version;
        String developerVersion = triverLaunchPointer.developerVersion;
        String templateId = triverLaunchPointer.templateId;
        Page currentPage = AppLifecycleExtension.getCurrentPage();
        if (null != currentPage) {
            App app = currentPage.getApp();
            if (app != null && app.getSceneParams() != null) {
                AppModel appModelInApp = (AppModel) app.getSceneParams().get("appInfo");
                if (appModelInApp != null && appModelInApp.getExtendInfos() != null) {
                    // Here bizType and subBizType are read as strings and applied independently,
                    // so one can be set while the other stays null.
                    String bizType = appModelInApp.getExtendInfos().getString("bizType");
                    String subBizType = appModelInApp.getExtendInfos().getString("subBizType");
                    if (bizType != null) {
                        dimensionValues.put("bizType", bizType);
                    }
                    if (subBizType != null) {
                        dimensionValues.put("subBizType", subBizType);
                    }
                }

                addNeedPermissionKey(dimensionValues, appModelInApp);
                if (appModelInApp != null && TextUtils.isEmpty(appVersion)) {
                    appVersion = appModelInApp.getAppVersion();
                }
                if (appModelInApp != null && TextUtils.isEmpty(developerVersion)
                    && appModelInApp.getAppInfoModel() != null) {
                    developerVersion = appModelInApp.getAppInfoModel().getDeveloperVersion();
                }
                if (appModelInApp != null && TextUtils.isEmpty(templateId) && appModelInApp.getAppInfoModel() != null
                    && appModelInApp.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModelInApp.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
        }

        dimensionValues.put("deployVersion", appVersion);
        dimensionValues.put("developVersion", developerVersion);
        dimensionValues.put("templateId", templateId);
        return dimensionValues;
    }

    /**
     * needPermission is 1 only when a model with a permission model is given; a null model, as
     * passed for the initial default, gives 0.
     */
    private void addNeedPermissionKey(JSONObject dimensionValues, AppModel appModel) {
        if (appModel == null || appModel.getPermissionModel() == null) {
            dimensionValues.put("needPermission", 0);
        } else {
            dimensionValues.put("needPermission", 1);
        }
    }

    /**
     * 获取默认的dimensionValues, 适用于 Resource
     *
     * @param appModel
     * @return
     */
    private JSONObject getDimensionValuesByAppModel(AppModel appModel) {
        // A null model yields an empty object. Otherwise identity and versions are read from the
        // model's AppInfoModel, templateId is added only when a template config exists, and
        // needPermission follows the model's permission model.
        if (appModel == null) {
            return new JSONObject();
        }

        JSONObject dimensionValues = new JSONObject();
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        dimensionValues.put("miniAppId", appInfoModel.getAppId());
        dimensionValues.put("deployVersion", appInfoModel.getVersion());
        dimensionValues.put("developVersion", appInfoModel.getDeveloperVersion());
        if (appInfoModel.getTemplateConfig() != null) {
            dimensionValues.put("templateId", appInfoModel.getTemplateConfig().getTemplateId());
        }
        addNeedPermissionKey(dimensionValues, appModel);
        return dimensionValues;
    }

    /**
     * 获取默认的dimensionValues, 适用于 Resource
     *
     * @param pluginModel
     * @return
     */
    private JSONObject getDimensionValuesByPluginModel(PluginModel pluginModel) {
        // A null model yields an empty object. Otherwise only the id and the two versions are
        // written, so plugin records carry no templateId or needPermission.
        if (pluginModel == null) {
            return new JSONObject();
        }
        JSONObject dimensionValues = new JSONObject();
        dimensionValues.put("miniAppId", pluginModel.getAppId());
        dimensionValues.put("deployVersion", pluginModel.getVersion());
        dimensionValues.put("developVersion", pluginModel.getDeveloperVersion());

        return dimensionValues;
    }
}
