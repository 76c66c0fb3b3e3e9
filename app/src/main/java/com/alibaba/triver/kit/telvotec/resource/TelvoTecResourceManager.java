/*
 * Implements the resource-manager contract by first trying packs resolved through IZCacheProxy and
 * otherwise delegating to the RVResourceManager given to setRVResourceManager. Each entry point
 * parses the app's pack data with ResUtils, takes one pack name and asks TelvoTecUtils for its
 * unpacked directory. Most misses call useBasicAlways, which can store a flag in the model's
 * extend infos. Once stored, the flag sends later downloadApp, installApp and getInstallPath calls
 * straight to the wrapped manager and makes isAvailable defer to it. isAvailable also commits a
 * resource-cache monitor record, at most once per model.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

/**
 * Serves mini app packages from telvoTec and falls back to the wrapped RVResourceManager whenever
 * the pack data is empty, the path lookup fails or the app is flagged to use the basic manager.
 */
public class TelvoTecResourceManager implements RVResourceExtManager {
    private static final String TAG = "TelvoTecResourceManager";

    /**
     * Fallback manager, which stays null until setRVResourceManager runs. While it is null,
     * download and install fallbacks are skipped and getInstallPath returns an empty string.
     */
    private RVResourceManager rvResourceManager;

    /**
     * Extend-info key recording that the resource-cache monitor record was already committed for
     * this model.
     */
    private final static String TAKE_PAK_ALREADY = "takePkgAlready";
    /**
     * Extend-info key written by useBasicAlways and read by isUseBasicAlways.
     */
    private final static String USE_BASIC_ALWAYS = "useBasicAlways";

    static {
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        String packName;
        boolean result;
        // Maps each pack name to its pack JSON. Only the first key the map yields is used, so with
        // several packs the HashMap order decides which one.
        HashMap<String, JSONObject> map = ResUtils.parsePackData(appModel);
        // With no pack data, the model is flagged and false is returned without asking the wrapped
        // manager. The monitor record gets an empty pack name and result false.
        if (map.size() == 0) {
            try {
                useBasicAlways(appModel);
                commitResourceCacheMonitor(appModel, "", null, false, false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            result = false;
            RVLogger.e(TAG, appModel.getAppId() + " isAvailable limbo");
        } else {
            packName = map.keySet().iterator().next();
            String filePath = TelvoTecUtils.getTelvotecFilePath(appModel.getAppId(), packName,  map.get(packName).toString());

            // Once useBasicAlways has flagged the app, a cached telvoTec path is ignored and the
            // basic manager decides.
            if (!TextUtils.isEmpty(filePath) && !isUseBasicAlways(appModel)) {
                try {
                    // needHttpList true, together with the pack's JSON as the config list, marks a
                    // telvoTec hit in the monitor record.
                    commitResourceCacheMonitor(appModel, packName, map , true, true);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                result = true;
                RVLogger.d(TAG, appModel.getAppId() + " isAvailable use telvoTec");
            } else {
                // This branch does not flag the model, so a later call can still try telvoTec for
                // the same pack.
                result = this.rvResourceManager.isAvailable(appModel);
                try {
                    commitResourceCacheMonitor(appModel, "", null , false, result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                RVLogger.d(TAG, appModel.getAppId() + " isAvailable use basic sadly. " + result);
            }
        }
        return result;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Always reports not downloaded, so the framework calls downloadApp, which is where the
        // telvoTec update happens.
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isUpdate, @Nullable PackageDownloadCallback applyUpdateCallback) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download",
                "Start telvoTec download app");
        RemoteLogUtils.remoteEventLog("Triver/TelvoTecResourceManager", null, "Download", appModel.getAppId(),
                appModel.getAppInfoModel().getPackageUrl(), null);
        RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_APP", "telvoTec", "Package", appModel.getAppId(), null, null);
        // Success needs a non-null bundle whose error has errCode 0. A null bundle, a missing
        // error or a non-zero code each flag the model and hand the same three arguments to the
        // wrapped manager.
        HashMap<String, JSONObject> map = ResUtils.parsePackData(appModel);
        if (map.size() != 0 && !isUseBasicAlways(appModel)) {
            String packName = map.keySet().iterator().next();
            // Blocks this thread until the update reports back or the wait inside updatePackRemote
            // runs out.
            Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packName, map.get(packName).toJSONString(), 6);
            if (bundle == null) {
                useBasicAlways(appModel);
                TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use telvoTec with bundle null 降级http下载", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " downloadApp use basic sadly.");
                if (this.rvResourceManager != null) {
                    this.rvResourceManager.downloadApp(appModel, isUpdate, applyUpdateCallback);
                }
            } else if (applyUpdateCallback != null) {
                com.taobao.zcachecorewrapper.model.Error error = (com.taobao.zcachecorewrapper.model.Error) bundle.get("error");
                // error is null when the bundle has no such entry, for example when the wait in
                // updatePackRemote ended before the update finished.
                if (error == null) {
                    useBasicAlways(appModel);
                    TriverResourceMonitor.resourceHitRate(appModel, false, true, "ERROR_IS_NULL");
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use telvoTec with err null降级http下载", "Package", appModel.getAppId(), null, null);
                    RVLogger.e(TAG, appModel.getAppId() + "downloadApp use basic sadly packName: " + packName + ", errCode: -1 , errMsg: error instance is null ");
                    if (this.rvResourceManager != null) {
                        this.rvResourceManager.downloadApp(appModel, isUpdate, applyUpdateCallback);
                    }
                } else if (error.errCode != 0) {
                    useBasicAlways(appModel);
                    // 降级重试
                    TriverResourceMonitor.resourceHitRate(appModel, false, true, "" + error.errCode);
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use telvoTec with errCode:" + error.errCode + " errMsg:" + error.errMsg + "降级http下载", "Package", appModel.getAppId(), null, null);
                    RVLogger.e(TAG, appModel.getAppId() + "downloadApp use basic sadly. packName: " + packName + ", errCode: " + error.errCode + ", errMsg: " + error.errMsg);
                    if (this.rvResourceManager != null) {
                        this.rvResourceManager.downloadApp(appModel, isUpdate, applyUpdateCallback);
                    }
                } else {
                    // The callback receives the pack name, not a path. installApp and
                    // getInstallPath resolve the directory later through TelvoTecUtils.
                    TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use telvoTec", "Package", appModel.getAppId(), null, null);
                    RVLogger.d(TAG, appModel.getAppId() + " downloadApp use telvotec succ.");
                    applyUpdateCallback.onFinish(packName);
                }
            }
        } else {
            // Reached when the pack data is empty or the model is already flagged. Either way the
            // wrapped manager does the download.
            useBasicAlways(appModel);
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use telvoTec with packageData null 降级http下载", "Package", appModel.getAppId(), null, null);
            RVLogger.e(TAG, appModel.getAppId() + " downloadApp limbo");
            if (this.rvResourceManager != null) {
                this.rvResourceManager.downloadApp(appModel, isUpdate, applyUpdateCallback);
            }
        }
        // The end log is sent after whichever branch ran, once the update or fallback call has
        // returned.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download",
                "End telvotec download app");
        RemoteLogUtils.remoteEventLog("Triver/TelvoTecResourceManager", null,
                "EndDownload", appModel.getAppId(),
                appModel.getAppInfoModel().getPackageUrl(), null);

    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {

    }

    @Override
    public void deleteInstallStatus(String appId) {

    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback installAppCallback) {
        HashMap<String, JSONObject> map = ResUtils.parsePackData(appModel);
        if (map.size() != 0 && !isUseBasicAlways(appModel)) {
            String packName = map.keySet().iterator().next();
            // Same lookup as in isAvailable. A non-empty path means the pack is already unpacked,
            // so no install step runs here.
            String filePath = TelvoTecUtils.getTelvotecFilePath(appModel.getAppId(), packName, map.get(packName).toString());

            if (!TextUtils.isEmpty(filePath)) {
                RVLogger.d(TAG, appModel.getAppId() + " installApp use telvotec succ.");
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use telvoTec", "Package", appModel.getAppId(), null, null);
                // installAppCallback is @Nullable, so it is only invoked when present.
                if (installAppCallback != null) {
                    installAppCallback.onResult(true, filePath);
                }
            } else {
                // The pack directory could not be found, so the model is flagged and later lookups
                // skip telvoTec.
                useBasicAlways(appModel);
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use telvoTec", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
                if (this.rvResourceManager != null) {
                    this.rvResourceManager.installApp(appModel, installAppCallback);
                }
            }
        } else {
            useBasicAlways(appModel);
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use telvoTec", "Package", appModel.getAppId(), null, null);
            RVLogger.e(TAG, appModel.getAppId() + " installApp limbo");
            if (this.rvResourceManager != null) {
                this.rvResourceManager.installApp(appModel, installAppCallback);
            }
        }
    }

    @Override
    public @Nullable String getInstalledAppVersion(String appId) {
        // Always null. Version queries are neither answered here nor forwarded to the wrapped
        // manager.
        return null;
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        String result;
        HashMap<String, JSONObject> map = ResUtils.parsePackData(appModel);
        // Returns the telvoTec directory when one is found. Otherwise the model is flagged, but
        // only if a wrapped manager exists, and that manager's path is returned.
        if (map.size() != 0 && !isUseBasicAlways(appModel)) {
            String packName = map.keySet().iterator().next();
            result = TelvoTecUtils.getTelvotecFilePath(appModel.getAppId(), packName, map.get(packName).toString());

            if (!TextUtils.isEmpty(result)) {
                RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use telvotec. res = " + result);
                return result;
            }
        }
        RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use basic sadly.");
        if (this.rvResourceManager != null) {
            useBasicAlways(appModel);
            result = this.rvResourceManager.getInstallPath(appModel);
        } else {
            // Without a wrapped manager the result is an empty string, not null, and the model is
            // left unflagged.
            result = "";
        }
        return result;
    }

    @Override
    public void setRVResourceManager(RVResourceManager rvResourceManager) {
        this.rvResourceManager = rvResourceManager;
    }

    /**
     * Commits at most one record per app model, and only in the main process. TAKE_PAK_ALREADY is
     * set before the commit, so a commit that throws is not tried again for that model.
     */
    private void commitResourceCacheMonitor(AppModel appModel, String packName, HashMap<String, JSONObject> map , boolean needHttpList , boolean result ) {
        try {
            if (!Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            if (appModel == null) {
                return;
            }
            if (appModel.getExtendInfos() == null) {
                // Creates extend infos on demand so the flag below has somewhere to live. This
                // changes the caller's model.
                appModel.setExtendInfos(new JSONObject());
            }
            if (appModel.getExtendInfos().containsKey(TAKE_PAK_ALREADY) && appModel.getExtendInfos().getBoolean(TAKE_PAK_ALREADY)) {
                return;
            }

            // For example, packName "p" with a map entry for "p" sends that entry's JSON text. An
            // empty packName, a null map or a missing entry sends "".
            String httpConfigList = !TextUtils.isEmpty(packName) && map != null && map.get(packName) != null ? map.get(packName).toString() : "";
            appModel.getExtendInfos().put(TAKE_PAK_ALREADY, true);
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverResourceCache(appModel, packName, httpConfigList, false, needHttpList, result);
        } catch (Throwable t) {
            RVLogger.e(TAG, t.getMessage());
        }
    }

    private boolean isUseBasicAlways(AppModel appModel) {
        boolean result = false;
        // Returns false whenever enableUseBasicAlways is off, even if an earlier call stored the
        // flag. Switching it off therefore lets flagged models use telvoTec again.
        if (!TROrangeController.enableUseBasicAlways() || appModel == null) {
            return result;
        }
        // Even this read gives a model without extend infos a new empty object.
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        if (appModel.getExtendInfos().containsKey(USE_BASIC_ALWAYS) && appModel.getExtendInfos().getBoolean(USE_BASIC_ALWAYS)) {
            result = true;
        }
        return result;
    }

    /**
     * Makes later calls for this app model skip telvoTec. Nothing here clears the flag, so it lasts
     * as long as the model's extend infos do.
     */
    private void useBasicAlways(AppModel appModel) {
        // With the switch off, nothing is stored, so turning it on later does not take account of
        // earlier misses.
        if (!TROrangeController.enableUseBasicAlways() || appModel == null) {
            return;
        }
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        appModel.getExtendInfos().put(USE_BASIC_ALWAYS, true);
    }
}
