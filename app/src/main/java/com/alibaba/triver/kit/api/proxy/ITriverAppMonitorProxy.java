/*
 * Declares the proxy through which JS API calls, launch, page, performance, resource cache,
 * download, preload, component and alarm data are reported. Many of its methods take a
 * TriverLaunchPointer as the carrier of launch data, while the others take an app or plugin model,
 * an App, or plain ids with JSON parameters.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

/**
 * Triver应用监控代理
 */
public interface ITriverAppMonitorProxy extends Proxiable {
    /**
     * 调用API进行应用监控
     * @param pointer
     * @param access
     * @param elapsedTime
     * @param errorCode
     */
    public void commitTriverJSAPI(TriverLaunchPointer pointer, String access, Double elapsedTime, String errorCode);


    /**
     * 提交stat数据
     * @param pointID
     * @param pointer
     */
    public void trackStat(String pointID, TriverLaunchPointer pointer);

    /**
     * 提交stat数据
     * @param pointID
     * @param applicationID
     * @param params
     * @param exParams
     */
    public void trackStat(String pointID, String applicationID, JSONObject params, JSONObject exParams);

    /**
     * 进行计数埋点
     * @param pointID
     * @param applicationID
     * @param addValue
     * @param param
     */
    public void trackCounter(String pointID, String applicationID, int addValue, String param);
    /**
     * 进行alarm告警
     * @param trackerStat
     * @param pointID
     * @param errorCode
     * @param errorMessage
     * @param applicationID
     * @param param
     */
    public void trackAlarm(boolean trackerStat, String pointID, String errorCode, String errorMessage, String applicationID, String param);

    void commitTriverLaunch(TriverLaunchPointer pointer);

    void commitTriverPageLaunch(TriverLaunchPointer pointer);

    /**
     * One of two commitTriverPerf overloads: this one takes only the pointer, and the other also
     * takes a totalTime.
     */
    void commitTriverPerf(TriverLaunchPointer pointer);
    /**
     * The app and plugin variants take the same error fields and outcome flags; only the model
     * type differs.
     */
    void commitTriverResourceCache(AppModel appModel, String errorCode, String errorMessage, boolean success, boolean usedTelvoTec, boolean isDegrade);
    void commitTriverPluginResourceCache(PluginModel pluginModel, String errorCode, String errorMessage, boolean success, boolean usedTelvoTec, boolean isDegrade);
    void commitTriverPerf(TriverLaunchPointer pointer, double totalTime);
    void commitTriverShopPerf(TriverLaunchPointer pointer, String elementName, String shopName, String shopImage, double finishTime);
    /**
     * Same parameter shape as commitTriverResourceCache, here reporting a resource download
     * result.
     */
    void commitTriverDownLoadResource(AppModel appModel, String errorCode, String errorMessage, boolean success, boolean usedTelvoTec, boolean isDegrade);

    /**
     * Like trackAlarm, but ties the alarm to an App and takes its extra data as a JSONObject.
     */
    void commitMajorAPIAlarm(boolean trackerStat, App app, String pointID, String errorCode, String errorMessage, JSONObject param);

    /**
     * Reports a preload outcome: whether a page was opened, passed as a string, the success flag,
     * the time between preload and page open, and an int result code.
     */
    void commitTRiverPreloadPerf(TriverLaunchPointer startMonitorInstance, String isOpenPage, boolean preloadSuccess, long betweenPreloadAndOpenPage, int resultCode);

    void commitTriverComponent(TriverLaunchPointer startMonitorInstance, String cdp, String ttid);

}
