/*
 * Bridges mini-app monitoring calls to two back ends. Performance stages, data and events go to
 * the kernel's RVPerformanceTracker, filed under the app's most recent page URL. Errors are packed
 * into an ErrReportBean and handed to IPerformanceAndErrorTracker. Page lifecycle, control and
 * custom hits go to the UT analytics default tracker. The class keeps no instance state and
 * resolves each collaborator through RVProxy on every call. The performance methods rethrow
 * failures in debug builds and only log them otherwise, while the page and hit methods return true
 * whenever their tracker call returns without throwing.
 */
package com.alibaba.triver.inside.impl;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.monitor.ErrReportBean;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of ITriverMonitorProxy.
 *
 */
public class TriverMonitorProxyImpl implements ITriverMonitorProxy {

    private static final String TAG = "TriverMonitorProxyImpl";

    static {
        // Runs once when the class is loaded, before any instance is created.
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Hands the performance tracker a list of three stage names as its reentrant whitelist each
     * time a proxy is built.
     */
    public TriverMonitorProxyImpl() {
        try {
            List<String> list = new ArrayList();
            list.add("firstScreenPaint");
            list.add("screenPaint_");
            list.add("uc_t2_time");
            RVProxy.get(RVPerformanceTracker.class).setPerformanceStageReentrantWhiteList(list);
        } catch (Exception e) {
            // Debug builds rethrow so a broken tracker setup surfaces at once, while release
            // builds only log and the proxy is still constructed.
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                RVLogger.e(TAG, e);
            }
        }
    }

    @Override
    public void addData2Performance(App app, String key, String value) {
        try {
            // PageUtils.getRecentUrl(app) supplies the page URL the tracker files the entry under,
            // so callers pass only the app.
            RVProxy.get(RVPerformanceTracker.class).addData2Performance(app, PageUtils.getRecentUrl(app), key, value);
        } catch (Exception e) {
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                RVLogger.e(TAG, "addData2Performance with name=" + key + " data=" + value, e);
            }
        }
    }

    @Override
    public void addDatas2Performance(App app, String key, Map<String, String> value) {
        try {
            RVProxy.get(RVPerformanceTracker.class).addDatas2Performance(app, PageUtils.getRecentUrl(app), key, value);
        } catch (Exception e) {
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                // The log text says addData2Performance here and in the other catch blocks too, so
                // search logs by that text plus the key.
                RVLogger.e(TAG, "addData2Performance with name=" + key + " datas=" + value, e);
            }
        }
    }

    @Override
    public void addStagePerformance(App app, String key) {
        // 埋点记录性能详情
        try {
            // The logged timestamp is read here for the log line only and is not passed to the
            // tracker.
            RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "stagePerformance name:" + key + ", timestamp:" + SystemClock.elapsedRealtime());
            RVProxy.get(RVPerformanceTracker.class).track(app, PageUtils.getRecentUrl(app), key);
        } catch (Exception e) {
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                RVLogger.e(TAG, "addData2Performance with name=" + key, e);
            }
        }
    }

    @Override
    public void addStagePerformance(App app, String key, long time) {
        try {
            RVLogger.e(RVLogger.makeLogTag("TRMonitor"), "stagePerformance name:" + key + ", timestamp:" + time);
            // The caller's time is forwarded unchanged, unlike the two-argument overload, which
            // lets the tracker call carry no explicit time.
            RVProxy.get(RVPerformanceTracker.class).track(app, PageUtils.getRecentUrl(app), key, time);
        } catch (Exception e) {
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                RVLogger.e(TAG, "addData2Performance with name=" + key, e);
            }
        }
    }

    /**
     * 事件打点
     *
     * @param app
     * @param key    事件key
     * @param values 事件值
     */
    @Override
    public void addEvent2Performance(App app, String key, Map<String, String> values) {
        try {
            RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "eventPerformance name:" + key + ", timestamp:" + SystemClock.elapsedRealtime());
            // The values map is forwarded as the event's properties without being copied or
            // checked here.
            RVProxy.get(RVPerformanceTracker.class).addEvent2Performance(app, PageUtils.getRecentUrl(app), key, values);
        } catch (Exception e) {
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                RVLogger.e(TAG, "addData2Performance with name=" + key, e);
            }
        }
    }

    /**
     * Builds one content-aggregated error report and sends it with the application context; there
     * is no try block, so failures from either tracker lookup or send reach the caller.
     */
    @Override
    public void error(String errType, String errCode, String errMsg, Map<String, Object> commonParam,
                      Map<String, Object> extraParam) {
        ErrReportBean reportBean = new ErrReportBean();
        reportBean.errorType = errType;
        reportBean.aggregationType = "CONTENT";
        // A JSAPI result error without a code is aggregated by the JSAPI's name from extraParam's
        // jsapiName entry; string concatenation turns a missing map or key into the text "null".
        if (TextUtils.isEmpty(errCode) && "RV_JSAPI_RESULT_ERROR".equals(errType)) {
            reportBean.errorAggregationCode = "" + (extraParam != null ? extraParam.get("jsapiName") : null);
            // For example, errType RV_JSAPI_RESULT_ERROR with an empty errCode and jsapiName
            // tinyDebugConsole returns here and sends no report.
            if ("tinyDebugConsole".equals(reportBean.errorAggregationCode)) {
                return;
            }
        } else {
            reportBean.errorAggregationCode = errCode;
        }
        // Without a message, the detail is both maps as JSON joined by an underscore, for example
        // {"a":1}_{"b":2}.
        if (!TextUtils.isEmpty(errMsg)) {
            reportBean.errorDetail = errMsg;
        } else {
            reportBean.errorDetail = JSONObject.toJSONString(commonParam) + "_" + JSONObject.toJSONString(extraParam);
        }
        // Every report carries this fixed version string.
        reportBean.version = "0.0.1";
        HashMap<String, String> args = new HashMap<>();
        // A missing commonParam only logs and leaves out the commonDatas key; extDatas is likewise
        // set only when extraParam is present.
        if (commonParam != null) {
            args.put("commonDatas", JSONObject.toJSONString(commonParam));
        } else {
            RVLogger.e("TRMonitor", "error report but without common datas");
        }
        if (extraParam != null) {
            args.put("extDatas", JSONObject.toJSONString(extraParam));
        }
        reportBean.args = args;
        IPerformanceAndErrorTracker errorTracker = RVProxy.get(IPerformanceAndErrorTracker.class);
        errorTracker.sendErr(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), reportBean);
    }

    /**
     * UT is told about the appearance first, whatever the key type; only kernel Page keys then get
     * the extra utparam-cnt property.
     */
    @Override
    public boolean pageAppear(Object pageKey) {
        RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "pageAppear");
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageKey);

        if (pageKey instanceof Page) {
            // Wrapping the kernel page and its app gives access to the kit API's isHomePage,
            // getAppId and getTemplateId.
            final com.alibaba.triver.kit.api.Page page =
                    new TriverPageWrapper((Page) pageKey, new TriverAppWrapper(((Page) pageKey).getApp()));
            Map<String, String> properties = new HashMap<String, String>();
            JSONObject utParam = new JSONObject();
            // For example, the home page of app 123 with no template yields utparam-cnt
            // {"miniapp_object_type":"index","miniapp_id":"123"}.
            utParam.put("miniapp_object_type", page.isHomePage() ? "index" : "subpage");
            utParam.put("miniapp_id", page.getApp().getAppId());
            // The template id is added only when present, so the JSON has no null entry.
            if (page.getApp().getTemplateId() != null) {
                utParam.put("miniapp_template_id", page.getApp().getTemplateId());
            }
            properties.put("utparam-cnt", utParam.toJSONString());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageKey, properties);
        }
        return true;
    }

    @Override
    public boolean pageDisappear(Object pageKey) {
        RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "pageDisappear");
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageKey);
        return true;
    }

    @Override
    public boolean skipPage(Object pageKey) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(pageKey);
        return true;
    }

    @Override
    public boolean updatePageName(Object pageKey, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageKey, pageName);
        return true;
    }

    @Override
    public boolean updatePageUrl(Object pageKey, String url) {
        // The string is parsed with Uri.parse before UT sees it.
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(pageKey, Uri.parse(url));
        return true;
    }

    @Override
    public boolean updatePageProperties(Object pageKey, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageKey, properties);
        return true;
    }

    @Override
    public boolean updateNextPageProperties(Object pageKey, Map<String, String> properties) {
        // UT's call here takes only the properties; pageKey is not passed on.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        return true;
    }

    @Override
    public boolean updatePageUtparam(Object pageKey, String utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(pageKey, utParam);
        return true;
    }

    @Override
    public boolean updateNextPageUtparam(Object pageKey, String utParam) {
        // As with updateNextPageProperties, only the utparam string is passed to UT.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
        return true;
    }

    @Override
    public boolean controlHit(String controlName, Map<String, String> properties) {
        // Every control hit is reported under the fixed page name Page_MiniApp.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_MiniApp", controlName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        return true;
    }

    @Override
    public boolean customAdvance(String eventId, String pageName, String arg1, String arg2, String arg3,
                                 Map<String, String> properties) {
        // Delegates with null as originalTrackProperties.
        return customAdvance(eventId, pageName, arg1, arg2, arg3, properties, null);
    }

    @Override
    public boolean customAdvance(String eventId, String pageName, String arg1, String arg2, String arg3,
                                 Map<String, String> properties, Map<String, Object> originalTrackProperties) {
        int intEventId;
        try {
            // The event id must parse as an int: "2101" is sent as 2101, while "abc" logs the
            // stack trace and returns false without sending anything.
            intEventId = Integer.parseInt(eventId);
        } catch (NumberFormatException nfe) {
            RVLogger.w(Log.getStackTraceString(nfe));
            return false;
        }

        UTOriginalCustomHitBuilder builder =
                new UTOriginalCustomHitBuilder(pageName, intEventId, arg1, arg2, arg3, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        return true;
    }
}
