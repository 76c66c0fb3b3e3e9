/*
 * Sends each app-package operation (availability, download, install, install path and delete) to
 * one of two RVResourceManager instances. The choice uses one test: ResUtils finds pack data for
 * the app and TelvoTec is open for its app id. setProxy replaces the TelvoTec-side manager with an
 * RVResourceExtManager and gives it basicProxy as its inner manager. Install also answers from
 * files under ResUtils directories, and delete removes plugin directories itself.
 * deleteInstallStatus, getInstalledAppVersion and isDownloaded do no work and return fixed values.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.app.Application;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.util.List;

/**
 * Chooses per app between proxy and basicProxy. proxy is used only when the app has pack data and
 * TelvoTec is open for its app key. Both start as BasicResourceManager, so before setProxy both
 * routes behave the same.
 */
public class TriverResourceManager implements RVResourceManager {

    private static final String TAG = "AriverInt:TriverResourceManager";
    
    /**
     * Used by the non-TelvoTec route. It is never replaced after construction and is the same
     * instance handed to the ext manager in setProxy.
     */
    private RVResourceManager basicProxy;

    /**
     * Starts as its own BasicResourceManager and is replaced only by setProxy.
     */
    private RVResourceManager proxy;

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
    }

    public TriverResourceManager() {
        proxy = new BasicResourceManager();
        basicProxy = new BasicResourceManager();
    }

    /**
     * Stores the new manager first, then gives it basicProxy, so the ext manager's inner manager
     * is the same instance the basic route uses.
     */
    public void setProxy(RVResourceExtManager proxy) {
        RVLogger.d(TAG, "setProxy is called");
        this.proxy = proxy;
        proxy.setRVResourceManager(basicProxy);
    }
    
    /**
     * Does nothing, so no install status is cleared here.
     */
    @Override
    public void deleteInstallStatus(String appId) {
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // Returns null for a null model or one that its route reports as unavailable. isAvailable
        // runs the routing test, and it is evaluated again below to pick the manager.
        if (appModel != null && isAvailable(appModel)) {
            if (ResUtils.parsePackData(appModel).size() != 0 && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
                return proxy.getInstallPath(appModel);
            } else {
                String res = basicProxy.getInstallPath(appModel);
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + res);
                return res;
            }
        } else {
            return null;
        }
    }
    
    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        // Always null, whatever the app id.
        return null;
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null) {
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
            return false;
        }
        // Example: an app with pack entries and TelvoTec open goes to proxy. The same app with
        // TelvoTec closed, or with no pack entries, goes to basicProxy.
        if (ResUtils.parsePackData(appModel).size() != 0 && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            boolean ret = proxy.isAvailable(appModel);
            if (ret) {
                // The cache event is logged only when the answer is true, on either route.
                RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in telvoTec  "+ret, "Package", appModel.getAppId(), null, null);
            }
            return ret;

        } else {
            boolean ret = basicProxy.isAvailable(appModel);
            if (ret) {
                RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in http cache  "+ret, "Package", appModel.getAppId(), null, null);
            }
            RVLogger.d(RVLogger.makeLogTag("TriverRes"),  appModel.getAppId() + " isAvailable use basic " + ret);
            return ret;
        }
    }

    @Override
    public void downloadApp(AppModel appModel, boolean forceDownload, @Nullable PackageDownloadCallback packageDownloadCallback) {
        // A null model or missing app info fails with an empty id, code 0 and an empty message, if
        // a callback was given.
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (packageDownloadCallback != null) {
                packageDownloadCallback.onFailed("", 0, "");
            }
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
            return;
        }

        if (ResUtils.parsePackData(appModel).size() != 0 && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            proxy.downloadApp(appModel, forceDownload, packageDownloadCallback);
        } else {
            RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
            basicProxy.downloadApp(appModel, forceDownload, packageDownloadCallback);
        }
    }
    
    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback packageInstallCallback) {
        // The same guard as downloadApp, reported as onResult(false, "").
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (packageInstallCallback != null) {
                packageInstallCallback.onResult(false, "");
            }
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
            return;
        }
        // Logged for every valid app, before the route is chosen.
        RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(), null, null);
        if (ResUtils.parsePackData(appModel).size() != 0 && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            proxy.installApp(appModel, packageInstallCallback);
        } else{
            // On the basic route an already available app is not reinstalled. The callback gets
            // the absolute path of the file under ResUtils.getDir, named from the package URL.
            // With no callback it simply returns. Only unavailable apps reach
            // basicProxy.installApp.
            if (isAvailable(appModel)) {
                if (packageInstallCallback != null) {
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(), null, null);
                    Application context =  RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    packageInstallCallback.onResult(true, new File(ResUtils.getDir(context), ResUtils.packageUrl2FileName(appModel.getAppInfoModel().getPackageUrl())).getAbsolutePath());
                }
                return;
            }
            RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
            basicProxy.installApp(appModel, packageInstallCallback);
        }
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if (appModel == null) {
            return;
        }
        // The package is removed by the manager chosen with the same routing test as download and
        // install. Plugin directories below are removed for every app, whichever route it used.
        if (ResUtils.parsePackData(appModel).size() != 0 && RVProxy.get(IZCacheProxy.class).isTelvoTecOpenByAppKey(appModel.getAppId())) {
            proxy.deleteDownloadPackage(appModel);
        } else {
            basicProxy.deleteDownloadPackage(appModel);
        }
        Application context =  RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
            List<PluginModel> pluginModels = appModel.getAppInfoModel().getPlugins();
            for (int i = 0; i < pluginModels.size(); i++) {
                // Each plugin's directory is named by the plugin's app id under
                // ResUtils.getPluginDir, and it is deleted whichever route the app used.
                FileUtils.delete(new File(ResUtils.getPluginDir(context), pluginModels.get(i).getAppId()));
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "deleteDownloadPackage plugin :" + pluginModels.get(i).getAppId());
            }
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Always false, so this manager never reports a download as done.
        return false;
    }

}
