/*
 * Enriches an app's launch once its load result arrives: onLoadResult copies host, version and
 * custom launch values into the app's start params, records identity and template data for crash
 * info and a flow log, and passes stage timings and version strings to the monitor proxy through
 * the private add* helpers. The shared state is the logdata map: onLoadResult fills it,
 * addAppInfoPerfToLaunchModel adds the two strategy values, and saveInfoForTools reads it later on
 * an IO thread. Reading Manifest.xml is handed to IO executor tasks, so packageDeveloperVersion
 * and packageVersion are recorded after onLoadResult returns. The flow log is written last, after
 * the preload point creates the app context.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.point.CrashInfoPoint;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.resource.AppPrepareChecker;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Extension point implementation whose work all happens in onLoadResult; onInitialized and
 * onFinalized are empty.
 */
public class TriverOnLoadResultExtension implements AppOnLoadResultPoint {

    private static final String TAG = "TriverOnLoadResultExten";

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public void onInitialized() {

    }

    /**
     * The result argument is never read; everything comes from app, its AppModel and the
     * environment. Start params are changed in place, so a later put replaces an earlier key of
     * the same name. For example, a customLaunchParams entry named hostAppName overrides the host
     * value set just before it.
     */
    @Override
    public void onLoadResult(final App app, AppLoadResult result) {
        Map<String, Object> logdata = new HashMap<>();

        // appModel may be null; each use in this method is guarded, while the helpers receive it
        // as it is.
        final AppModel appModel = app.getData(AppModel.class);

        String appName = RVProxy.get(IEnvProxy.class).getEnvValue("appName");
        app.getStartParams().putString("hostAppName", appName);
        if (appModel != null) {
            if (appModel.getAppInfoModel() != null) {
                app.getStartParams().putString("developerVersion", appModel.getAppInfoModel().getDeveloperVersion());
            }
            // Merge custom launch params from the extend infos into the start params
            if (appModel.getExtendInfos() != null) {
                JSONObject launchParams = appModel.getExtendInfos().getJSONObject("customLaunchParams");
                if (launchParams != null) {
                    Bundle bundle = JSONUtils.toBundle(launchParams);
                    if (bundle != null) {
                        app.getStartParams().putAll(bundle);
                    }
                }
            }
        }

        if (appModel != null) {
            // A new CrashInfoPoint is created on each load. Only the mini version and, when a
            // template config exists, the template id are set on it.
            CrashInfoPoint crashInfoPoint = ExtensionPoint.as(CrashInfoPoint.class).create();
            crashInfoPoint.setMiniVersion(appModel.getAppVersion());

            logdata.put("appId", appModel.getAppId());
            logdata.put("appVersion", appModel.getAppVersion());
            if (appModel.getAppInfoModel() != null) {
                logdata.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
                logdata.put("appKey", appModel.getAppInfoModel().getAppKey());
            }
            if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                crashInfoPoint.setTemplateId(appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                logdata.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
            }
        }

        // The order matters for logdata: addAppInfoPerfToLaunchModel adds appInfoStrategy and
        // appxStrategy here, before saveInfoForTools and the flow log read them.
        addAppInfoPerfToLaunchModel(app, logdata);
        addAppVersionToLaunchModel(app, appModel);
        addAppxVersionToLaunchModel(app);
        addSourceToLaunchModel(app);

        // templateId is only in logdata when a template config existed. The null check covers a
        // config whose id is null, because HashMap accepts null values.
        if (logdata.containsKey("templateId")) {
            String templateId = (String) logdata.get("templateId");
            if (templateId != null) {
                RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "templateId", templateId);
            }
        }

        // When GPU acceleration is on for these params, the native canvas flags are set as
        // strings. nativeCanvasUseCommandBuffer is "true" or "false" depending on batch mode, and
        // it stays unset when acceleration is off.
        if (app != null && TROrangeController.hasGpuAccelerate(app.getStartParams())) {
            RVLogger.d(TAG, "has native");
            app.getStartParams().putString("hasNativeCanvas", "hasNative");
            app.getStartParams().putString("nativeCanvasCompactProtocol", "true");
            if (TROrangeController.isUseBatchMode(app)) {
                app.getStartParams().putString("nativeCanvasUseCommandBuffer", "true");
            } else {
                app.getStartParams().putString("nativeCanvasUseCommandBuffer", "false");
            }
        }

        // isSnapshotEnabled is written in both branches, so readers always see an explicit value;
        // isAutoSnapshot is set to false in every case.
        if (RVSnapshotUtils.isSnapshotEnabled(app)) {
            app.getStartParams().putBoolean("isSnapshotEnabled", true);
        } else {
            app.getStartParams().putBoolean("isSnapshotEnabled", false);
        }
        app.getStartParams().putBoolean("isAutoSnapshot", false);

        // If getting the device id throws, the stack trace is printed and appxUtdid is left unset;
        // the rest of the launch setup continues.
        try {
            app.getStartParams().putString("appxUtdid", UTDevice.getUtdid(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        }catch (Throwable t){
            t.printStackTrace();
        }
        if (TROrangeController.useNativeInput(app)) {
            app.getStartParams().putString("enableNativeInput", "YES");
        }

        // Every app gets this same fixed render type list.
        app.getStartParams().putString("inPageRenderType", "map|video|canvas|ALL");

        // Tool info is gathered only when the tools proxy reports open and a model exists. allInfo
        // goes into logdata first, so the flow log also carries the model's string form.
        if(RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && appModel != null){
            logdata.put("allInfo", appModel.toString());
            saveInfoForTools(app, logdata, appModel);
        }

        // The flow log receives the whole logdata map as its payload, including any strategy
        // values added by the helpers.
        ExtensionPoint.as(OnPreloadPoint.class).create().createAppContext(app);
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_DESC", null, "AppInfo", app.getAppId(), null, logdata);
    }

    /**
     * Copies two optional launch values into performance data; spm_ori is stored under the name
     * spmUri. Keys that are missing are skipped, and any exception is only logged.
     */
    private void addSourceToLaunchModel(App app) {
        try {
            Bundle launchParams = app.getStartParams();

            if (launchParams != null) {
                String prePageName = launchParams.getString("prePageName");
                if (prePageName != null) {
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "prePageName", prePageName);
                }
                String uri = launchParams.getString("spm_ori");
                if (uri != null) {
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "spmUri", uri);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addAppInfoPerfToLaunchModel: ", e);
        }
    }

    /**
     * Turns the AppPerformance parcel that the scene params carry under appInfoPerformance into
     * stage timings and strategy data. appInfoStartStub is stamped with the current time at this
     * call, not with a time from the parcel. A parcel of another type throws ClassCastException,
     * which the catch logs, so nothing after the cast is recorded.
     */
    private void addAppInfoPerfToLaunchModel(App app, Map<String, Object> logdata) {
        try {
            Bundle sceneParams = app.getSceneParams();

            if (sceneParams != null) {
                Parcelable perfParcel = sceneParams.getParcelable("appInfoPerformance");
                if (perfParcel != null) {
                    AppPrepareChecker.AppPerformance appPerformance = (AppPrepareChecker.AppPerformance) perfParcel;
                    // The strategies go into logdata as raw values and into performance data as
                    // strings produced by String.valueOf.
                    logdata.put("appInfoStrategy", appPerformance.mainInfoStrategy);
                    logdata.put("appxStrategy", appPerformance.appxStrategy);
                    RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "appInfoStart", appPerformance.mainInfoStartTime);
                    RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "appInfoStartStub", System.currentTimeMillis());
                    RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "appInfoEnd", appPerformance.mainInfoEndTime);
                    RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "resourceReady", appPerformance.packageReadyTime);
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appInfoStrategy", String.valueOf(appPerformance.mainInfoStrategy));
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appxStrategy", String.valueOf(appPerformance.appxStrategy));
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addAppInfoPerfToLaunchModel: ", e);
        }
    }

    /**
     * Reads the static Triver.currentAppxModel, not this app's model, so the values describe
     * whichever appx model is current when this runs. Nothing is recorded when it is null, and
     * exceptions are logged.
     */
    private void addAppxVersionToLaunchModel(App app) {
        try {
            AppModel appModel = Triver.currentAppxModel;
            if (appModel != null) {
                RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appxDeveloperVersion",
                    String.valueOf(appModel.getAppInfoModel().getDeveloperVersion()));
                RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appxVersion",
                    String.valueOf(appModel.getAppInfoModel().getVersion()));
                // The grey entry is recorded only when the key exists. If its value is null,
                // String.valueOf turns it into the text "null".
                if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("grey")) {
                    RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appxGreyPackage",
                        String.valueOf(appModel.getExtendInfos().getString("grey")));
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addAppxVersionToLaunchModel", e);
        }
    }

    /**
     * Records this app's versions at once, then reads the installed package's Manifest.xml on an
     * IO thread to add packageDeveloperVersion.
     */
    private void addAppVersionToLaunchModel(final App app,
                                                   final AppModel appModel){
        if (appModel != null) {
            // Like onLoadResult, this method checks getAppInfoModel() for null; it has no try
            // block. A model without app info skips the version fields here.
            if (appModel.getAppInfoModel() != null) {
                RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appVersion", String.valueOf(appModel.getAppInfoModel().getVersion()));
                RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appDeveloperVersion", String.valueOf(appModel.getAppInfoModel().getDeveloperVersion()));
            }
            if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("grey")) {
                RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "appGreyPackage", String.valueOf(appModel.getExtendInfos().getString("grey")));
            }
        }

        // The task runs after this method returns; it uses the captured final app and appModel.
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    String indexPath = FileUtils.combinePath(RVProxy.get(RVResourceManager.class).getInstallPath(appModel), "Manifest.xml");
                    String content = FileUtils.read(indexPath);
                    if (content != null && content.contains("<appVersion>")) {
                        String tag = "<appVersion>";
                        // Takes the text between the first opening tag and the first closing tag.
                        // For "<appVersion>1.2.3</appVersion>", the start is indexOf plus 12 and
                        // the result is "1.2.3". If the closing tag is missing, indexOf returns -1
                        // and substring throws; the catch logs it.
                        String packageDeveloperVersion = content.substring(content.indexOf(tag) + tag.length(), content.indexOf("</appVersion>"));
                        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "packageDeveloperVersion", packageDeveloperVersion);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "addAppVersionToLaunchModel: ", e);
                }
            }
        });
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Builds a string map describing the app, its plugins, its pack and its package version, and
     * hands it to the tools proxy from an IO thread. Both the scheduling and the task body are
     * wrapped, so a failure only produces a warning log.
     */
    private void saveInfoForTools(final App app, final Map<String, Object> logdata, final AppModel appModel) {
        try{
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try{
                        HashMap<String, String> appInfo = new HashMap<>();
                        appInfo.put("appId", appModel.getAppId());
                        appInfo.put("appName", appModel.getAppInfoModel().getName());
                        appInfo.put("appDesc", appModel.getAppInfoModel().getDesc());
                        appInfo.put("appVersion", appModel.getAppInfoModel().getVersion());
                        appInfo.put("appDeveloperVersion", appModel.getAppInfoModel().getDeveloperVersion());
                        // These read the values that addAppInfoPerfToLaunchModel put into logdata.
                        // A key that was never set gives a null entry.
                        appInfo.put("appInfoStrategy", (String) logdata.get("appInfoStrategy"));
                        appInfo.put("appxStrategy", (String) logdata.get("appxStrategy"));

                        if (appModel.getAppInfoModel() != null &&
                                appModel.getAppInfoModel().getTemplateConfig() != null) {
                            appInfo.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                        }

                        if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("bizType")) {
                            // bizType and subBizType are read as integers and stored in their
                            // decimal string form.
                            appInfo.put("bizType", appModel.getExtendInfos().getInteger("bizType").toString());
                        }

                        if (appModel.getExtendInfos() != null && appModel.getExtendInfos().containsKey("subBizType")) {
                            appInfo.put("subBizType", appModel.getExtendInfos().getInteger("subBizType").toString());
                        }

                        if (appModel.getAppInfoModel() != null &&
                                appModel.getAppInfoModel().getPlugins() != null) {
                            // Each plugin adds two lines, for example "pluginId = X\npluginVersion
                            // = Y\n", in the order of the plugin list.
                            java.lang.StringBuilder pluginInfo = new java.lang.StringBuilder();
                            for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                                pluginInfo.append("pluginId = ").append(pluginModel.getAppId()).append("\n");
                                pluginInfo.append("pluginVersion = ").append(pluginModel.getDeveloperVersion()).append("\n");
                            }
                            appInfo.put("pluginInfo", pluginInfo.toString());
                        }

                        // Only the first key from the map's iterator is kept. HashMap order is
                        // unspecified, so when there are several packs, which name is kept is not
                        // fixed.
                        HashMap<String, JSONObject> map = ResUtils.parsePackData(appModel);
                        if (map.size() != 0) {
                            String telvoTecPackageName = map.keySet().iterator().next();
                            appInfo.put("telvoTecPackageName", telvoTecPackageName);
                        }

                        String indexPath = FileUtils.combinePath(RVProxy.get(RVResourceManager.class).getInstallPath(appModel), "Manifest.xml");
                        String content = FileUtils.read(indexPath);
                        // Uses the same first-tag parsing as addAppVersionToLaunchModel, but
                        // stores the result as packageVersion for the tools map.
                        if (content!= null && content.contains("<appVersion>")) {
                            String tag = "<appVersion>";
                            String packageVersion = content.substring(content.indexOf(tag) + tag.length(), content.indexOf("</appVersion>"));
                            appInfo.put("packageVersion", packageVersion);
                        }

                        // The map is saved with the Android Context taken from the app's context,
                        // which onLoadResult creates before it writes the flow log.
                        RVProxy.get(ITriverToolsProxy.class).saveAnalyzerToolsAppInfo(app.getAppContext().getContext(), appInfo);
                    }catch (Throwable t){
                        RVLogger.w(TAG, t.getMessage());
                    }
                }
            });
        }catch (Exception e){
            RVLogger.w(TAG, e.getMessage());
        }

    }
}
