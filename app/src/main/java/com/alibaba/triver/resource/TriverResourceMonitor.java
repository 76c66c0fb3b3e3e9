/*
 * Builds and sends "Resource" statistics records that report whether a mini-app or plugin package
 * was obtained, and from which source. Each overload fills a monitorPoint object with identifying
 * dimensions (app id, package url, telvoTec key and info, plugin flag, source, error) and a
 * monitorArgument object with complementary success and failure counts. It then passes both
 * objects to trackStat on the ITriverAppMonitorProxy that RVProxy returns. Neither method reads
 * the constants declared here.
 */
package com.alibaba.triver.resource;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class TriverResourceMonitor {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static final String RESOURCE_ERROR_HTTP_FAILED = "HTTP_FAILED";
    public static final String RESOURCE_ERROR_RETURN_NULL = "UPDATE_PACK_RETURN_NULL";
    public static final String RESOURCE_ERROR_ERROR_NULL = "ERROR_IS_NULL";

    /**
     * Numeric failure kinds with distinct values 1 to 3; nothing in this class maps them to the
     * error strings above.
     */
    public static final int DOWNLOAD_FAILED = 1;
    public static final int INNER_EXCEPTION_FAILED = 2;
    public static final int NULL_FAILED = 3;


    /**
     * Plugin variant. pluginModel must be non-null. The telvoTec key and info are supplied by the
     * caller rather than parsed from the model.
     */
    public static void resourceHitRate(final PluginModel pluginModel, final boolean hit, final boolean isFromTelvoTec,
                                       final String telvotecKey, final String telvotecInfo, final String telvotecError) {

        JSONObject monitorPoint = new JSONObject();
        monitorPoint.put("miniAppId", pluginModel.getAppId());
        monitorPoint.put("url", pluginModel.getPackageUrl());
        monitorPoint.put("telvoTecKey", telvotecKey);
        monitorPoint.put("telvoTecInfo", telvotecInfo);
        monitorPoint.put("isPlugin", "true");
        // telvotecError is recorded in both branches, so the field is present whichever source is
        // reported.
        if (isFromTelvoTec) {
            monitorPoint.put("source", "telvoTec");
            monitorPoint.put("telvoTecError", telvotecError);
        } else {
            monitorPoint.put("source", "http");
            monitorPoint.put("telvoTecError", telvotecError);
        }

        JSONObject monitorArgument = new JSONObject();
        // Each call sets one count to 1 and the other to 0, so summing records gives hits and
        // misses; for example one hit and two misses total successCount 1 and failedCount 2.
        if (hit) {
            monitorArgument.put("successCount", 1f);
            monitorArgument.put("failedCount", 0f);
        } else {
            monitorArgument.put("successCount", 0f);
            monitorArgument.put("failedCount", 1f);
        }

        ITriverAppMonitorProxy appMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        // Both overloads report under the same group "Triver" and name "Resource", so plugin and
        // app records feed one statistic and are told apart by isPlugin.
        appMonitorProxy.trackStat("Triver", "Resource", monitorPoint, monitorArgument);
    }

    /**
     * App variant: appModel and its app info model must be non-null, since both are dereferenced
     * before any guard. The template id is added only when a template config exists.
     */
    public static void resourceHitRate(final AppModel appModel, final boolean hit, final boolean isFromTelvoTec,
                                       final String telvotecError) {

        JSONObject monitorPoint = new JSONObject();
        monitorPoint.put("miniAppId", appModel.getAppId());
        monitorPoint.put("url", appModel.getAppInfoModel().getPackageUrl());
        if (appModel.getAppInfoModel().getTemplateConfig() != null) {
            monitorPoint.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
        }

        // These fields are wrapped so that a failure, for example absent extend infos, is only
        // logged as a warning and the rest of the record is still built. Fields put before the
        // failing one stay in the record.
        try {
            monitorPoint.put("deployVersion", appModel.getAppVersion());
            monitorPoint.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
            monitorPoint.put("bizType", appModel.getExtendInfos().getString("bizType"));
            monitorPoint.put("subBizType", appModel.getExtendInfos().getString("subBizType"));
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        //添加zcach信息
        HashMap<String, JSONObject> telvotecKeyMap = ResUtils.parsePackData(appModel);
        if (telvotecKeyMap.size() != 0) {
            String telvotecKey = telvotecKeyMap.keySet().iterator().next();
            monitorPoint.put("telvoTecKey", telvotecKey);
            monitorPoint.put("telvoTecInfo", telvotecKeyMap.get(telvotecKey).toString());
        }

        // isPlugin is the string "false", not a boolean, matching the plugin overload's "true".
        monitorPoint.put("isPlugin", "false");
        if (isFromTelvoTec) {
            monitorPoint.put("source", "telvoTec");
            monitorPoint.put("telvoTecError", telvotecError);
        } else {
            monitorPoint.put("source", "http");
            monitorPoint.put("telvoTecError", telvotecError);
        }


        JSONObject monitorArgument = new JSONObject();
        if (hit) {
            monitorArgument.put("successCount", 1f);
            monitorArgument.put("failedCount", 0f);
        } else {
            monitorArgument.put("successCount", 0f);
            monitorArgument.put("failedCount", 1f);
        }

        ITriverAppMonitorProxy appMonitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        appMonitorProxy.trackStat("Triver", "Resource", monitorPoint, monitorArgument);
    }
}
