/*
 * Hooks into each step of an app's launch preparation to time it, report launch stages and choose
 * how app info is fetched. init builds the entry info and a launch monitor record from the start
 * parameters. before and after then act by step type: SETUP starts the app-info timer and picks
 * the update mode from the app-info strategy, UPDATE and OFFLINE report their start and finish
 * stages, and START records readiness and schedules background refreshes. onError reports a failed
 * stage for UPDATE and OFFLINE steps. Timings and strategy names collect in one AppPerformance
 * object, which is placed in the scene params, and each boolean hook returns false.
 */
package com.alibaba.triver.resource;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppInfoStrategy;
import com.alibaba.triver.error.TriverErrors;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.request.footprint.AddFootprintClient;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.ResourceUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state for one preparation run. init sets the context and creates the performance record,
 * and before uses that record without a null check, so init must run before any other hook.
 */
public class AppPrepareChecker implements StepInterceptor {

    private PrepareContext mPrepareContext;
    /**
     * Timing and strategy record shared by before, after and asyncUpdateAppx; after stores it in
     * the scene params under appInfoPerformance when the UPDATE step ends.
     */
    private AppPerformance mAppPerformance;
    /**
     * Launch milestone list, published under appMainMonitorData in init; each hook appends a point
     * named after the stage it reaches.
     */
    private LaunchMonitorData mMonitorData;
    /**
     * Strategy chosen by AppInfoCenter during SETUP. It stays null when the brand-zone channel or
     * an existing SYNC_FORCE mode skipped the check. START reads it to decide whether to refresh
     * app info in the background.
     */
    private AppInfoStrategy mMainRequestStrategy;


    /**
     * Creates the per-run performance and monitor objects, adds the appStart point, publishes the
     * monitor data in the scene params, and builds the entry info from the start params.
     */
    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
        this.mPrepareContext = prepareContext;
        this.mAppPerformance = new AppPerformance();

        mMonitorData = new LaunchMonitorData();
        mMonitorData.addPoint("appStart");
        if (mPrepareContext != null) {
            mPrepareContext.getSceneParams().putParcelable("appMainMonitorData", mMonitorData);
        }
        // 从startParams中获取app的初始化信息，并写入EntryInfo
        Bundle startParams = mPrepareContext.getStartParams();
        // chInfo and isShop are put into extraInfo unconditionally, even when null, while
        // _frame_type is added only when present.
        String chInfo = startParams.getString("chInfo");
        String isShop = startParams.getString("isShop");
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.title = startParams.getString("_name");
        entryInfo.iconUrl = startParams.getString("_logo");
        String frameType = startParams.getString("_frame_type");
        String appLoadingConfig = startParams.getString("loadingParams");
        entryInfo.extraInfo = new JSONObject();
        entryInfo.extraInfo.put("chInfo", chInfo);
        if (frameType != null) {
            entryInfo.extraInfo.put("_frame_type", frameType);
        }
        entryInfo.extraInfo.put("isShop", isShop);
        // loadingParams arrives as a JSON string and is stored parsed; an empty or missing value
        // adds nothing, and a malformed string makes parseObject throw out of init.
        if (!TextUtils.isEmpty(appLoadingConfig)) {
            entryInfo.extraInfo.put("appLoadingConfig", JSON.parseObject(appLoadingConfig));
        }
        mPrepareContext.setEntryInfo(entryInfo);
    }

    /**
     * No action when app info arrives; the other hooks read the app model from the context when
     * they need it.
     */
    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    /**
     * Reports a failed launch stage only when the controller is a LaunchPrepareController with a
     * current step. The status is 0.0, where the success reports in before and after use 1.0.
     * UPDATE failures go out under stage appInfoFinish and OFFLINE failures under
     * packageRequestFinish; other step types report nothing. Returns false in every case.
     */
    @Override
    public boolean onError(PrepareException e, PrepareController pc) {
        if (pc instanceof LaunchPrepareController) {
            PrepareStep currentStep = ((LaunchPrepareController)pc).getCurrentPrepareStep();
            if (currentStep != null) {
                Bundle startParams = null;
                String appId = null;
                String version = null;
                String developerVersion = null;
                String templateId = null;
                // Each value is read behind a null check, so a missing context, app model, info
                // model or template config leaves the matching value null instead of throwing. The
                // same gathering is repeated in before and after.
                if (mPrepareContext != null) {
                    startParams = mPrepareContext.getStartParams();
                    appId = mPrepareContext.getAppId();
                    if (mPrepareContext.getAppModel() != null) {
                        version = mPrepareContext.getAppModel().getAppVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                            developerVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                            if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                                templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                            }
                        }
                    }
                }
                // The raw code and message, both null when e is null, go through
                // TriverErrors.mapError together with the step name, and its output replaces them
                // in the report.
                if (currentStep.getType() == StepType.UPDATE) {
                    String code = null;
                    String message = null;
                    if (e != null) {
                        code = e.getCode();
                        message = e.getMessage();
                    }
                    TriverErrors.ErrorWrapper errorWrapper = TriverErrors.mapError(StepType.UPDATE.name(), code, message);
                    code = errorWrapper.errorCode;
                    message = errorWrapper.errorMsg;
                    TriverLaunchPointer launchPointer =
                            TriverLaunchPointer.build().setAppId(appId).setVersion(version)
                                    .setDeveloperVersion(developerVersion).setTemplateId(templateId).setStage("appInfoFinish").setStatus(0.0)
                                    .setStartParams(startParams).setErrorCode(code).setErrorMsg(message).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
                } else if (currentStep.getType() == StepType.OFFLINE) {
                    String code = null;
                    String message = null;
                    if (e != null) {
                        code = e.getCode();
                        message = e.getMessage();
                    }
                    TriverErrors.ErrorWrapper errorWrapper = TriverErrors.mapError(StepType.OFFLINE.name(), code, message);
                    code = errorWrapper.errorCode;
                    message = errorWrapper.errorMsg;
                    TriverLaunchPointer launchPointer =
                            TriverLaunchPointer.build().setAppId(appId).setVersion(version)
                                    .setDeveloperVersion(developerVersion).setTemplateId(templateId).setStage("packageRequestFinish").setStatus(0.0)
                                    .setStartParams(startParams).setErrorCode(code).setErrorMsg(message).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
                }
            }
        }
        return false;
    }

    /**
     * Runs ahead of a step. SETUP starts the app-info timer and reports appInfoStart with only the
     * app id and start params. OFFLINE adds the packageRequestStart point and reports that stage
     * with version details. Other step types do nothing here.
     */
    @Override
    public boolean before(PrepareStep prepareStep, PrepareController pc) {
        if (prepareStep.getType() == StepType.SETUP) {
            // elapsedRealtime is monotonic, so the cost computed from this value in after is not
            // affected by wall-clock changes.
            mAppPerformance.mainInfoStartTime = SystemClock.elapsedRealtime();
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("AppPrepare", "Start prepare");
            if (mMonitorData != null) {
                mMonitorData.addPoint("appInfoStart");
            }
            // appId starts as an empty string here but as null in the other report builders, so a
            // missing context reports differently at this stage.
            String appId = "";
            if (mPrepareContext != null) {
                appId = mPrepareContext.getAppId();
            }
            Bundle startParams = null;
            if (mPrepareContext != null) {
                startParams = mPrepareContext.getStartParams();
            }
            TriverLaunchPointer launchPointer =
                    TriverLaunchPointer.build().setAppId(appId).setStage("appInfoStart").setStartParams(startParams).setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        } else if (prepareStep.getType() == StepType.OFFLINE) {
            Bundle startParams = null;
            String appId = null;
            String version = null;
            String developerVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                startParams = mPrepareContext.getStartParams();
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    version = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        developerVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }
            if (mMonitorData != null) {
                mMonitorData.addPoint("packageRequestStart");
            }
            TriverLaunchPointer launchPointer =
                    TriverLaunchPointer.build().setAppId(appId).setVersion(version)
                            .setDeveloperVersion(developerVersion).setStartParams(startParams).setTemplateId(templateId)
                            .setStage("packageRequestStart").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        }
        return false;
    }

    /**
     * Runs once a step completes and acts by step type: SETUP chooses the update mode and exit
     * flags, UPDATE closes the app-info phase, OFFLINE closes the package request, and START
     * schedules background refreshes. Returns false on every path.
     */
    @Override
    public boolean after(PrepareStep prepareStep, PrepareController pc) {
        // This fixed app id skips every post-step action, including the strategy choice, stage
        // reports, client message and background refreshes.
        if ("68687029".equals(mPrepareContext.getAppId())) {
            return false;
        }
        if (prepareStep.getType() == StepType.SETUP) {
            Bundle startParams = mPrepareContext.getStartParams();
            // A brandzone_public channel forces a synchronous update and records SYNC_LOAD without
            // consulting AppInfoCenter. mMainRequestStrategy therefore stays null, and START
            // schedules no app-info refresh.
            boolean isBrandZone = startParams != null && "brandzone_public".equals(startParams.getString("chInfo"));
            if (isBrandZone) {
                mPrepareContext.updateMode = UpdateMode.SYNC_FORCE;
                RVProxy.get(RVMonitor.class)
                       .flowLog("APP_INFO_SUCCESS", "chInfo is brandzone_public. SYNC_FORCE!", "AppInfo", mPrepareContext.getAppId(), null, null);
                mAppPerformance.mainInfoStrategy = AppInfoStrategy.SYNC_LOAD.getName();
            } else {
                // Otherwise AppInfoCenter decides from the app id and requested version, unless
                // the mode is already SYNC_FORCE, in which case SYNC_LOAD is only recorded. For
                // example, a SYNC_LOAD result switches the mode to SYNC_FORCE. Any other result,
                // including null, keeps the mode and logs a cache read, and ASYNC_LOAD later
                // triggers asyncUpdateAppInfo at START.
                if (mPrepareContext.updateMode != UpdateMode.SYNC_FORCE) {
                    mMainRequestStrategy = AppInfoCenter.checkAppInfo(mPrepareContext.getAppId(), mPrepareContext.getAppInfoQuery().getVersion());
                    if (mMainRequestStrategy != null) {
                        mAppPerformance.mainInfoStrategy = mMainRequestStrategy.getName();
                        RVLogger.d("AriverTriver:appInfoCenter", "appInfoStrategy:" + mMainRequestStrategy.getName());
                    }
                    if (mMainRequestStrategy == AppInfoStrategy.SYNC_LOAD) {
                        mPrepareContext.updateMode = UpdateMode.SYNC_FORCE;
                    } else {
                        String msg = "get appInfo from cache. request appId:" + mPrepareContext.getAppId() + " version:" + mPrepareContext.getAppInfoQuery().getVersion();
                        RVProxy.get(RVMonitor.class)
                               .flowLog("APP_INFO_SUCCESS", msg, "AppInfo", mPrepareContext.getAppId(), null, null);
                    }
                } else {
                    mAppPerformance.mainInfoStrategy = AppInfoStrategy.SYNC_LOAD.getName();
                }
            }

            // Any scene other than ONLINE sets deleteFileWhenExit, and scenes other than ONLINE
            // and TRIAL also set forceCloseKeepAliveWhenExit. For example, TRIAL sets only the
            // first flag, ONLINE sets neither, and a null query sets neither.
            AppInfoQuery appInfoQuery = mPrepareContext.getAppInfoQuery();
            if (appInfoQuery != null) {
                if (appInfoQuery.getScene() != AppInfoScene.ONLINE) {
                    mPrepareContext.getSceneParams().putBoolean("deleteFileWhenExit", true);
                    if (appInfoQuery.getScene() != AppInfoScene.TRIAL) {
                        mPrepareContext.getSceneParams().putBoolean("forceCloseKeepAliveWhenExit", true);
                    }
                }
            }
        } else if (prepareStep.getType() == StepType.UPDATE) {
            // Ends the app-info timer. The logged cost is this value minus the start taken in
            // before at SETUP; for example, 1500 and 1820 give 320 ms. If before never saw SETUP,
            // the start stays 0 and the cost equals the whole uptime.
            mAppPerformance.mainInfoEndTime = SystemClock.elapsedRealtime();
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("AppPrepare", "End appInfo");
            // At this point packageReadyTime and appxStrategy are still unset, because they are
            // filled only at START.
            mPrepareContext.getSceneParams().putParcelable("appInfoPerformance", mAppPerformance);
            RVLogger.d("AriverTriver:appInfoCenter", "appInfoCost:" + (mAppPerformance.mainInfoEndTime - mAppPerformance.mainInfoStartTime));

            // notify the client process
            String url = mPrepareContext.getStartParams() != null ? mPrepareContext.getStartParams().getString("ori_url") : null;
            // startToken reads as 0 when the scene params lack it. It is passed with the app id to
            // sendMsgToClient and repeated inside the bundle, which also carries the app model,
            // the original URL and the start params.
            long startToken = mPrepareContext.getSceneParams().getLong("startToken");
            Bundle data = new Bundle();
            data.putParcelable("appInfo", mPrepareContext.getAppModel());
            data.putString("url", url);
            data.putLong("startToken", startToken);
            data.putBundle("startParams", mPrepareContext.getStartParams());
            IpcServerUtils.sendMsgToClient(mPrepareContext.getAppId(), startToken, 204, "triver_process", data);
            Bundle startParams = null;
            String appId = null;
            String version = null;
            String developerVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                startParams = mPrepareContext.getStartParams();
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    version = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        developerVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }
            if (mMonitorData != null) {
                mMonitorData.addPoint("appInfoFinish");
            }
            // Reports appInfoFinish with status 1.0 only after the client message has been sent.
            TriverLaunchPointer launchPointer =
                    TriverLaunchPointer.build().setAppId(appId).setVersion(version)
                            .setDeveloperVersion(developerVersion).setTemplateId(templateId).setStage("appInfoFinish")
                            .setStartParams(startParams).setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);

            // Footprint recording needs two switches: footPrintEnable in the app's extend infos,
            // and footprint_enable equal to "true" in the group_windmill_common config. A missing
            // or empty config group returns false at once; nothing else in this branch follows
            // anyway.
            AppModel appModel = mPrepareContext.getAppModel();
            if (appModel != null && appModel.getExtendInfos() != null && appModel.getExtendInfos().getBooleanValue("footPrintEnable")) {
                Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
                if (configs == null || configs.isEmpty()) {
                    return false;
                }
                // TextUtils.equals accepts a missing key, which compares unequal to "true" and so
                // counts as disabled.
                boolean isEnable = TextUtils.equals(configs.get("footprint_enable"), "true");
                if (isEnable) {
                    // 用户访问足迹
                    AddFootprintClient.addFootPrint(mPrepareContext.getAppId(), mPrepareContext.getStartParams());
                }

            }
        } else if (prepareStep.getType() == StepType.OFFLINE) {
            // Matches the OFFLINE branch of before, closing the package request with the
            // packageRequestFinish point and a status of 1.0.
            Bundle startParams = null;
            String appId = null;
            String version = null;
            String developerVersion = null;
            String templateId = null;
            if (mPrepareContext != null) {
                startParams = mPrepareContext.getStartParams();
                appId = mPrepareContext.getAppId();
                if (mPrepareContext.getAppModel() != null) {
                    version = mPrepareContext.getAppModel().getAppVersion();
                    if (mPrepareContext.getAppModel().getAppInfoModel() != null) {
                        developerVersion = mPrepareContext.getAppModel().getAppInfoModel().getDeveloperVersion();
                        if (mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig() != null) {
                            templateId = mPrepareContext.getAppModel().getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }
            if (mMonitorData != null) {
                mMonitorData.addPoint("packageRequestFinish");
            }
            TriverLaunchPointer launchPointer =
                    TriverLaunchPointer.build().setAppId(appId).setVersion(version)
                            .setDeveloperVersion(developerVersion).setTemplateId(templateId)
                            .setStartParams(startParams).setStage("packageRequestFinish").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);
        } else if (prepareStep.getType() == StepType.START) {
            // Marks package readiness, then schedules background work: an app-info refresh only
            // when SETUP chose ASYNC_LOAD, and an appx check on every START.
            mAppPerformance.packageReadyTime = SystemClock.elapsedRealtime();
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("AppPrepare", "End prepare");
            RemoteLogUtils.remoteEventLog("Triver/AppPrepare", null, "EndPrepare", mPrepareContext != null ? mPrepareContext.getAppId() : null);
            if (mMainRequestStrategy == AppInfoStrategy.ASYNC_LOAD) {
                String msg = "Async update appId:" + mPrepareContext.getAppId() + " version:" + mPrepareContext.getAppInfoQuery().getVersion();
                RVProxy.get(RVMonitor.class)
                       .flowLog("APP_INFO_SUCCESS", msg, "AppInfo", mPrepareContext.getAppId(), null, null);
                asyncUpdateAppInfo();
            }
            asyncUpdateAppx();
        }
        return false;
    }

    /**
     * Queues a forced update of the current app on the IDLE executor, so launch does not wait for
     * it. The request carries the context's update mode, query scene and start params, and the
     * outcome is only logged.
     */
    private void asyncUpdateAppInfo() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateAppParam appUpdateParam = new UpdateAppParam(mPrepareContext.getAppId(), null);
                    appUpdateParam.setForce(true);
                    appUpdateParam.setUpdateMode(mPrepareContext.updateMode);
                    appUpdateParam.setQueryScene(mPrepareContext.getAppInfoQuery().getScene());
                    appUpdateParam.setExtras(mPrepareContext.getStartParams());
                    Map<String, String> requestApps = new HashMap<String, String>();
                    // Outside the online scene the exact requested version is asked for; in the
                    // online scene "*" is requested instead.
                    if (!mPrepareContext.getAppInfoQuery().isOnlineScene()) {
                        requestApps.put(mPrepareContext.getAppId(), mPrepareContext.getAppInfoQuery().getVersion());
                    } else {
                        requestApps.put(mPrepareContext.getAppId(), "*");
                    }
                    appUpdateParam.setRequestApps(requestApps);
                    IAppUpdater updater = AppUpdaterFactory.createUpdater(mPrepareContext.getAppId(), mPrepareContext.getStartParams());
                    // A null updater means no request is sent and nothing is logged. Exceptions
                    // thrown while building or sending the request are caught below and logged
                    // with the app id.
                    if (updater != null) {
                        updater.updateApp(appUpdateParam, new UpdateAppCallback() {
                            @Override
                            public void onSuccess(List<AppModel> appModels) {
                                RVLogger.d("AriverTriver:AppInfoCenter", mPrepareContext.getAppId() + " async update success!");
                            }

                            @Override
                            public void onError(UpdateAppException e) {
                                RVLogger.e("AriverTriver:AppInfoCenter", mPrepareContext.getAppId() + " async update error!");
                            }
                        });
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:AppInfoCenter", mPrepareContext.getAppId() + " async update error!", e);
                }
            }
        });
    }

    /**
     * Checks a fixed app id at any version ("*") through AppInfoCenter on the calling thread and
     * records the strategy name. Unless the strategy is NONE, a null result included, the package
     * is prepared on the IDLE executor, and the outcome is only logged.
     */
    private void asyncUpdateAppx() {
        String tinyAppId = "66666692";
        AppInfoStrategy appxStrategy = AppInfoCenter.checkAppInfo(tinyAppId, "*");
        if (appxStrategy != null) {
            mAppPerformance.appxStrategy = appxStrategy.getName();
            RVLogger.d("AriverTriver:appInfoCenter", "appxInfoStrategy:" + appxStrategy.getName());
        }
        if (appxStrategy != AppInfoStrategy.NONE) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResourceUtils.prepare(tinyAppId, "*", false, mPrepareContext.getStartParams(),
                                new PackageInstallCallback() {
                                    @Override
                                    public void onResult(boolean success, String errorMsg) {
                                        if (success) {
                                            RVLogger.d("AriverTriver:appInfoCenter", "appx async update success!");
                                        } else {
                                            RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!", e);
                    }
                }
            });
        }
    }

    /**
     * Parcelable record of prepare timings in elapsedRealtime milliseconds plus the strategy
     * names. Each field stays 0 or null until the hook that fills it runs.
     */
    public static class AppPerformance implements Parcelable {
        public long mainInfoStartTime;
        public long mainInfoEndTime;
        public long packageReadyTime;
        public String mainInfoStrategy;
        public String appxStrategy;

        public AppPerformance() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them, three longs and then two
         * strings. Changing one side without the other misreads every later field.
         */
        protected AppPerformance(Parcel in) {
            mainInfoStartTime = in.readLong();
            mainInfoEndTime = in.readLong();
            packageReadyTime = in.readLong();
            mainInfoStrategy = in.readString();
            appxStrategy = in.readString();
        }

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        /**
         * Rebuilds instances through the Parcel constructor, as Parcelable requires for any type
         * put into a Bundle.
         */
        public static final Creator<AppPerformance> CREATOR = new Creator<AppPerformance>() {
            @Override
            public AppPerformance createFromParcel(Parcel in) {
                return new AppPerformance(in);
            }

            @Override
            public AppPerformance[] newArray(int size) {
                return new AppPerformance[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mainInfoStartTime);
            dest.writeLong(mainInfoEndTime);
            dest.writeLong(packageReadyTime);
            dest.writeString(mainInfoStrategy);
            dest.writeString(appxStrategy);
        }
    }

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(4, "com.taobao.android:triver");
    }
}
