/*
 * Routes mini-app package operations to one of two resource managers. One is a replaceable proxy,
 * which setProxy swaps for an extension manager; the other is a fixed basic manager. isAvailable,
 * downloadApp, installApp, deleteDownloadPackage and getInstallPath each pick the proxy when
 * ResUtils.parsePackData returns a non-empty result for the app model, and the basic manager
 * otherwise. A model is therefore served by the same manager across these calls as long as its
 * pack data does not change. Null models are rejected up front, and installApp can report success
 * itself without delegating.
 */
package com.alibaba.wireless.container.miniapp.proxy.resource;

import android.app.Application;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;

public class TriverResourceManager implements RVResourceManager{

    private final static String TAG = "AriverInt:TriverResourceManager";

    /**
     * Starts as a basic manager of its own, so the pack-data branch works even if setProxy is
     * never called.
     */
    private RVResourceManager proxy = new BasicResourceManager();

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }

    /**
     * The extension manager is handed basicProxy, the same instance this class uses for models
     * without pack data; basicProxy is already set here because field initializers run during
     * construction, before any method call.
     */
    public void setProxy(RVResourceExtManager proxy) {
        RVLogger.d(TAG, "setProxy is called");
        this.proxy = proxy;
        proxy.setRVResourceManager(basicProxy);
    }

    private RVResourceManager basicProxy = new BasicResourceManager();

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null) {
            return false;
        } else if (ResUtils.parsePackData(appModel).size() != 0) {
            return proxy.isAvailable(appModel);
        } else {
            return basicProxy.isAvailable(appModel);
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return false;
    }

    @Override
    public void downloadApp(final AppModel appModel, boolean silence,
                            @Nullable PackageDownloadCallback callback) {
        // A missing model or app info fails the callback with empty strings and a zero, and
        // neither manager is asked to download.
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (callback != null) {
                callback.onFailed("", 0, "");
            }
            return;
        }
        if (ResUtils.parsePackData(appModel).size() != 0) {
            proxy.downloadApp(appModel, silence, callback);
        } else {
            basicProxy.downloadApp(appModel, silence, callback);
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (callback != null) {
                callback.onResult(false, "");
            }
            return;
        }
        if (ResUtils.parsePackData(appModel).size() != 0) {
            proxy.installApp(appModel, callback);
        } else {
            // Without pack data, an app the basic manager already reports as available is not
            // reinstalled. The callback gets success and the path of ResUtils.getDir(context)
            // joined with the app id; for example, app id 1001 gives that directory plus /1001.
            // With a null callback this branch does nothing.
            if (isAvailable(appModel)) {
                if (callback != null) {
                    Application context =
                            RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    String appSourcePath = new File(ResUtils.getDir(context),
                            appModel.getAppId()).getAbsolutePath();
                    callback.onResult(true, appSourcePath);
                }
            } else {
                basicProxy.installApp(appModel, callback);
            }
        }
    }

    @Override
    public void deleteInstallStatus(String appId) {
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        return null;
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if (appModel == null) {
            return;
        }
        // 与下载、安装相同，按分包数据选择删除的管理器
        if (ResUtils.parsePackData(appModel).size() != 0) {
            proxy.deleteDownloadPackage(appModel);
        } else {
            basicProxy.deleteDownloadPackage(appModel);
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // isAvailable already applies the same pack-data routing, so an unavailable app returns
        // null before either manager is asked for a path.
        if (appModel == null || !isAvailable(appModel)) {
            return null;
        }
        if (ResUtils.parsePackData(appModel).size() != 0) {
            return proxy.getInstallPath(appModel);
        } else {
            return basicProxy.getInstallPath(appModel);
        }
    }

}
