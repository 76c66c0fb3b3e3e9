/*
 * Reports mini-app and page launch timelines once per launch. App-level data can sit in two
 * places: a parcelled record under KEY_APP_MAIN_MONITOR_DATA in the scene params and a record
 * attached to the App. getMergedMonitorData folds the App record into the main one. commitMonitor
 * adds derived points, serialises the record, then sends it as a launch pointer, a perf-v2 payload
 * and an alarm. Every commit entry point checks the KEY_APP_MONITOR_DATA_REPORT_FINISH flag in the
 * scene params and sets it after reporting, which keeps a bundle from being reported twice. The
 * canReport helpers decide whether a pause is late enough to report.
 */
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class LaunchMonitorUtils {
    private static final String TAG = "LaunchMonitor";

    /**
     * Scene-params key holding the parcelled record from the main process, which
     * commitMonitorInMain and getMergedMonitorData read.
     */
    public static final String KEY_APP_MAIN_MONITOR_DATA = "appMainMonitorData";
    /**
     * Scene-params flag that commitMonitorInSub, commitMonitorInMain and commitPageMonitor test
     * before reporting and set afterwards.
     */
    public static final String KEY_APP_MONITOR_DATA_REPORT_FINISH = "monitorDataReportFinish";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Reports using the merged record. It returns quietly when the app, its scene params or the
     * merged data is missing, or when the bundle was already reported.
     */
    public static void commitMonitorInSub(App app) {
        if (app == null) {
            return;
        }
        Bundle sceneParams = app.getSceneParams();
        if (sceneParams == null) {
            return;
        }
        if (sceneParams.getBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, false)) {
            return;
        }
        String appId = app.getAppId();
        AppModel appModel = app.getData(AppModel.class);
        String templateId = null;
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }

        LaunchMonitorData launchMonitorData = getMergedMonitorData(app);
        if (launchMonitorData == null) {
            return;
        }
        try {
            commitMonitor(appId, templateId, launchMonitorData, app.getStartParams(), sceneParams);
        } catch (Exception e) {
            RVLogger.e(TAG, "commitMonitor error", e);
        }

        // The flag is set after the try/catch, so a commit that throws is still marked done and is
        // not retried.
        sceneParams.putBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, true);
    }

    /**
     * Uses only the parcelled main record, with no template id. An exception from commitMonitor
     * propagates here and skips setting the flag.
     */
    public static void commitMonitorInMain(String appId, Bundle sceneParams, Bundle startParams) {
        if (sceneParams == null) {
            return;
        }
        if (sceneParams.getBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, false)) {
            return;
        }
        LaunchMonitorData launchMonitorData = sceneParams.getParcelable(KEY_APP_MAIN_MONITOR_DATA);
        if (launchMonitorData == null) {
            return;
        }
        commitMonitor(appId, null, launchMonitorData, startParams, sceneParams);

        sceneParams.putBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, true);
    }

    /**
     * This adds solneTec_2 and userCancel2 points to the data before it is serialised, so they
     * appear in every report below.
     */
    private static void commitMonitor(String appId, String templateId, LaunchMonitorData launchMonitorData, Bundle startParams, Bundle sceneParams) {
        //判断worker是否还有长时间白屏
        if (launchMonitorData.containsKey("workerAppxLoaded")) {
            // -1 stays when appStart is missing or unparsable, because Long.parseLong throws and
            // is caught, so no white-screen point is added.
            long appStartTime = -1;
            try {
                String appStartStr = launchMonitorData.get("appStart");
                appStartTime = Long.parseLong(appStartStr);
            } catch (Exception e) {
                Log.e(TAG, "commitMonitorInSub error", e);
            }
            if (appStartTime > 0) {
                // For example, appStart 1000 and now 9000 give a duration of 8000. If solneTecTime
                // returned 5000 and pageLoaded was absent, solneTec_2 would be recorded.
                long duration = System.currentTimeMillis() - appStartTime;
                if (!launchMonitorData.containsKey("pageLoaded") && duration > TROrangeController.solneTecTime()) {
                    launchMonitorData.addPoint("solneTec_2");
                }
            }
        }

        //补充用户取消小程序启动的监控点:页面还没渲染显示，且没有任何错误时，用户取消启动算一种错误类型
        if (!(launchMonitorData.containsKey("workerAppxLoaded") && launchMonitorData.containsKey("pageLoaded"))
                && TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage())
                && !launchMonitorData.containsKey("userCancel2") && !launchMonitorData.containsKey("snapshotHit")
                && !launchMonitorData.containsKey("templateSnapshotRender")) {
            // Added when the worker and the page have not both loaded, no error is set, and no
            // snapshot point or earlier userCancel2 exists. These are launches that ended without
            // showing anything and without failing.
            launchMonitorData.addPoint("userCancel2");
        }

        // Serialised only after the derived points are added, and this one string feeds the
        // pointer, sendPerfV2 and every alarm below.
        String lastProgress = launchMonitorData.toString();
        Map<String, String> memInfo = launchMonitorData.getMemDetail();
        RVLogger.d(TAG, "commoitLaunchMonitor:" + appId + "  " + lastProgress);

        // Defaults used when the start or scene params lack these keys.
        String openModel = "normal_link";
        if (startParams != null && startParams.containsKey("openModel")) {
            openModel = startParams.getString("openModel");
        }
        String processMode = "subProcessPreloadMiss";
        if (sceneParams != null && sceneParams.containsKey("processModel")) {
            processMode = sceneParams.getString("processModel");
        }

        TriverLaunchPointer pointer;
        // The branch keys on "userCancel", which monitorUserCancel sets, not on the userCancel2
        // added above. A launch with only userCancel2 therefore takes the else branch and counts
        // as successful when no error is set.
        if (launchMonitorData.getData().containsKey("userCancel")) {
            pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setTemplateId(templateId).setErrorCode("userCancel")
                    .setStage("newStage").setErrorMsg("userCancel").setNewStage(lastProgress)
                    .setStartParams(startParams).setStatus(0).putExtra("openModel", openModel)
                    .putExtra("processModel", processMode).setMemInfo(memInfo).create();
        } else {
            // Success means both the error code and the error message are empty.
            boolean success = TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage());
            pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setTemplateId(templateId).setStage("newStage").setErrorCode(
                            launchMonitorData.getErrorCode()).setErrorMsg(launchMonitorData.getErrorMessage()).setNewStage(lastProgress)
                    .setStartParams(startParams).setStatus(success ? 1 : 0).putExtra("openModel", openModel)
                    .putExtra("processModel", processMode).setMemInfo(memInfo).create();
        }

        if (RVProxy.get(ITriverAppMonitorProxy.class) != null) {
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        }

        //使用合并后的监控数据上报 2.0 规范
        try {
            // Any Throwable is caught here so that the alarm step below still runs.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfV2(lastProgress);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        //用于分析小程序的关键错误
        if (launchMonitorData.containsKey("workerAppxLoaded") || launchMonitorData.containsKey("templateSnapshotRender") || launchMonitorData.containsKey("snapshotHit")) {
            // A worker load or either snapshot point counts as a successful launch for the alarm,
            // whatever the error fields hold.
            if (RVProxy.get(ITriverAppMonitorProxy.class) != null) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "LauncherNew", null, null, lastProgress);
            }
        } else if (launchMonitorData.containsKey("userCancel")) {
            // userCancel is excluded because it is usually the newest point. For example,
            // {appStart:100, containerFinish:400, userCancel:900} gives
            // "lastStage_containerFinish".
            String errorStage = "lastStage_" + launchMonitorData.findLastStage("userCancel");
            if (RVProxy.get(ITriverAppMonitorProxy.class) != null) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "LauncherNew", "ERROR_USER_CANCEL", errorStage, lastProgress);
            }
        } else {
            // For example, a last stage of pageStart with error code E1 gives
            // "lastStage_pageStart_E1". The error message goes in the following argument.
            String errorStage = "lastStage_" + launchMonitorData.findLastStage(null) + "_" + launchMonitorData.getErrorCode();
            String errorCode = launchMonitorData.getErrorMessage();
            if (RVProxy.get(ITriverAppMonitorProxy.class) != null) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "LauncherNew", errorStage, errorCode, lastProgress);
            }
        }

    }

    /**
     * Returns the main parcelled record after merging the App record into it, so App entries win
     * on shared keys. Without a main record it returns the App record, which may be null. Any
     * exception yields null.
     */
    public static LaunchMonitorData getMergedMonitorData(App app) {
        if (app == null) {
            return null;
        }
        Bundle sceneParams = app.getSceneParams();
        if (sceneParams == null) {
            return null;
        }
        try {
            LaunchMonitorData monitor = app.getData(LaunchMonitorData.class);
            LaunchMonitorData main = sceneParams.getParcelable(KEY_APP_MAIN_MONITOR_DATA);
            if (main != null) {
                // merge ignores null, so missing App data leaves the main record as it was.
                main.merge(monitor);
                return main;
            } else {
                return monitor;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getMergedMonitorData error", e);
            return null;
        }
    }

    /**
     * True once pageLoaded exists. Otherwise it is true only when appStart, or failing that
     * containerFinish, is at least solneTecTime plus 2000 ms old. For example, with 5000, appStart
     * 1000 and now 8000, 7000 >= 7000 gives true. A parse error gives false.
     */
    public static boolean canReportOnPause(App app) {
        LaunchMonitorData launchMonitorData = getMergedMonitorData(app);
        if (launchMonitorData == null) {
            return false;
        }
        try {
            if (launchMonitorData.containsKey("pageLoaded")) {
                return true;
            }
            String appStartString = launchMonitorData.get("appStart");
            if (!TextUtils.isEmpty(appStartString)) {
                long appStart = Long.parseLong(appStartString);
                long now = System.currentTimeMillis();
                if (now - appStart >= TROrangeController.solneTecTime() + 2000) {
                    return true;
                }
                return false;
            }

            // Consulted only when appStart is empty, because a present appStart already returned
            // above.
            String containerFinish = launchMonitorData.get("containerFinish");
            if (!TextUtils.isEmpty(containerFinish)) {
                long containerFinishTime = Long.parseLong(containerFinish);
                long now = System.currentTimeMillis();
                if (now - containerFinishTime >= TROrangeController.solneTecTime() + 2000) {
                    return true;
                }
                return false;
            }

            return false;
        } catch (Exception e) {
            RVLogger.e(TAG, "canReportOnPause error", e);
            return false;
        }
    }

    public static LaunchMonitorData getSubMonitorData(App app) {
        if (app != null) {
            return app.getData(LaunchMonitorData.class);
        }
        return null;
    }

    public static LaunchMonitorData getMainMonitorData(Bundle sceneParams) {
        if (sceneParams != null) {
            return sceneParams.getParcelable(KEY_APP_MAIN_MONITOR_DATA);
        }
        return null;
    }

    /**
     * Reads the record attached to the page's owning App, not to the page itself.
     */
    public static LaunchMonitorData getSubMonitorData(Page page) {
        if (page != null && page.getApp() != null) {
            return page.getApp().getData(LaunchMonitorData.class);
        }
        return null;
    }

    /**
     * Marks the launch as cancelled by the user only if no worker or snapshot point, no earlier
     * userCancel and no error is present. The app must be non-null.
     */
    public static void monitorUserCancel(App app) {
        LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
        if (launchMonitorData != null) {
            if (!launchMonitorData.containsKey("workerAppxLoaded") && !launchMonitorData.containsKey("templateSnapshotRender") && !launchMonitorData.containsKey("snapshotHit")
                    && !launchMonitorData.containsKey("userCancel")) {
                if (TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage())) {
                    launchMonitorData.addPoint("userCancel");
                }
            }
        }
    }

    /**
     * Same rule as the App overload, applied to the kit's TinyApp.
     */
    public static void monitorUserCancel(TinyApp app) {
        LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
        if (launchMonitorData != null) {
            if (!launchMonitorData.containsKey("workerAppxLoaded") && !launchMonitorData.containsKey("templateSnapshotRender") && !launchMonitorData.containsKey("snapshotHit")
                    && !launchMonitorData.containsKey("userCancel")) {
                if (TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage())) {
                    launchMonitorData.addPoint("userCancel");
                }
            }
        }
    }

    /**
     * Sends one canvas usage stat built from the app info. contextType falls back to "canvas2d"
     * when empty, and nothing is sent for a null model.
     */
    public static void commitApmCanvas(String canvasType, String contextType, AppInfoModel appInfoModel) {
        if (appInfoModel != null) {
            JSONObject metricsJson = new JSONObject();
            metricsJson.put("miniAppKey", appInfoModel.getAppKey());
            metricsJson.put("deployVersion", appInfoModel.getVersion());
            metricsJson.put("developVersion", appInfoModel.getDeveloperVersion());
            metricsJson.put("miniappName", appInfoModel.getName());
            metricsJson.put("componentName", "canvas");
            metricsJson.put("appId", appInfoModel.getAppId());
            metricsJson.put("canvasType", canvasType);
            metricsJson.put("contextType", TextUtils.isEmpty(contextType) ? "canvas2d" : contextType);
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "Canvas", metricsJson, new JSONObject());
        }
    }

    /**
     * Page-level record, separate from the app records that getSubMonitorData returns.
     */
    public static LaunchMonitorData getPageMonitorData(Page page) {
        if (page != null) {
            return page.getData(LaunchMonitorData.class);
        }
        return null;
    }

    /**
     * Same rule as canReportOnPause but timed from pageStart alone. For example, pageStart 1000,
     * now 6000 and a threshold of 5000 + 2000 give false.
     */
    public static boolean canReportPageOnPause(Page page) {
        LaunchMonitorData launchMonitorData = getPageMonitorData(page);
        if (launchMonitorData == null) {
            return false;
        }
        try {
            if (launchMonitorData.containsKey("pageLoaded")) {
                return true;
            }
            String pageStartString = launchMonitorData.get("pageStart");
            if (!TextUtils.isEmpty(pageStartString)) {
                long pageStart = Long.parseLong(pageStartString);
                long now = System.currentTimeMillis();
                if (now - pageStart >= TROrangeController.solneTecTime() + 2000) {
                    return true;
                }
                return false;
            }

            return false;
        } catch (Exception e) {
            RVLogger.e(TAG, "canReportPageOnPause error", e);
            return false;
        }
    }

    /**
     * Reports one page's record, and only when the page and its app exist. A page without scene
     * params is still reported but cannot be marked done.
     */
    public static void commitPageMonitor(Page page) {
        if (page == null) {
            return;
        }
        try {
            Bundle sceneParams = page.getSceneParams();
            //上报只进行一次
            if (sceneParams != null && sceneParams.getBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, false)) {
                return;
            }
            App app = page.getApp();
            if (app == null) {
                return;
            }
            String appId = app.getAppId();
            AppModel appModel = app.getData(AppModel.class);
            String templateId = null;
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
            }

            LaunchMonitorData launchMonitorData = page.getData(LaunchMonitorData.class);
            if (launchMonitorData == null) {
                return;
            }
            // The page's original URI becomes the pageName extra.
            commitPageMonitor(appId, page.getOriginalURI(), templateId, launchMonitorData);

            if (sceneParams != null) {
                sceneParams.putBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, true);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "commitPageMonitor error", e);
        }
    }

    /**
     * Unlike the app path, userCancel is added before the white-screen check. Any page without
     * pageLoaded and without an error is therefore reported as a cancel with status 0.
     */
    private static void commitPageMonitor(String appId, String url, String templateId, LaunchMonitorData launchMonitorData) {
        if (launchMonitorData == null) {
            return;
        }

        //补充用户取消小程序启动的监控点:页面还没渲染显示，且没有任何错误时，用户取消启动算一种错误类型
        if (!launchMonitorData.containsKey("pageLoaded") && !launchMonitorData.containsKey("userCancel")
                && TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage())) {
            launchMonitorData.addPoint("userCancel");
        }

        //判断是否白屏
        if (launchMonitorData.containsKey("renderFrameworkFinish")) {
            // The white-screen check runs only after renderFrameworkFinish and is timed from
            // pageStart, using the same solneTecTime threshold as the app path.
            long pageStartTime = -1;
            try {
                String pageStartStr = launchMonitorData.get("pageStart");
                pageStartTime = Long.parseLong(pageStartStr);
            } catch (Exception e) {
                Log.e(TAG, "commitMonitorInSub error", e);
            }
            if (pageStartTime > 0) {
                long duration = System.currentTimeMillis() - pageStartTime;
                if (!launchMonitorData.containsKey("pageLoaded") && duration > TROrangeController.solneTecTime()) {
                    launchMonitorData.addPoint("solneTec_2");
                }
            }
        }

        String lastProgress = launchMonitorData.toString();
        RVLogger.d(TAG, "commoitPageMonitor:" + url + "  " + lastProgress);

        TriverLaunchPointer pointer;
        // Because of the step above, this branch covers every unloaded page that has no error.
        if (launchMonitorData.getData().containsKey("userCancel")) {
            pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setTemplateId(templateId).setErrorCode("userCancel")
                    .setStage("pageStage").setErrorMsg("userCancel").setNewStage(lastProgress)
                    .setStatus(0).putExtra("pageName", url).create();
        } else {
            boolean success = TextUtils.isEmpty(launchMonitorData.getErrorCode()) && TextUtils.isEmpty(launchMonitorData.getErrorMessage());
            pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setTemplateId(templateId).setStage("pageStage").setErrorCode(
                            launchMonitorData.getErrorCode()).setErrorMsg(launchMonitorData.getErrorMessage()).setNewStage(lastProgress)
                    .setStatus(success ? 1 : 0).putExtra("pageName", url).create();
        }
        // Page reports go only to commitTriverPageLaunch, with no perf-v2 payload or alarm.
        if (RVProxy.get(ITriverAppMonitorProxy.class) != null) {
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverPageLaunch(pointer);
        }
    }
}
