/*
 * Classifies resource ids, loads app models and packages from assets, and makes sure an app
 * package is installed. prepare looks up the app model locally; when none is found it asks a
 * forced synchronous updater for app info and picks the matching model from the reply. Either way
 * downloadAndInstall reports success at once if the resource manager already has the package, or
 * else starts a download that carries the caller's PackageInstallCallback.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ResourceUtils {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * How a resource id should be loaded, as decided by getResourceType.
     */
    public enum ResourceType {
        ONLINE,
        BASE64,
        INTERNAL,
    }

    public static ResourceType getResourceType(@NonNull String resId, String filePackage) {
        if (resId.startsWith(filePackage)) {
            return ResourceType.INTERNAL;
        } else if (resId.startsWith("https:") || resId.startsWith("http:")) {
            return ResourceType.ONLINE;
        } else if (ImageUtil.isBase64Url(resId)) {
            return ResourceType.BASE64;
        }
        return ResourceType.INTERNAL;
    }

    /**
     * 从assets下加载转换appModel
     */
    public static AppModel getAppModelFromAssets(Context context, String appModelFileName) {
        // Reads the whole asset as text and lets fastjson map it onto AppModel fields.
        String configJson = IOUtils.readAsset(context.getResources(), appModelFileName);
        return JSONObject.parseObject(configJson, AppModel.class);
    }

    /**
     * The caller owns the returned stream and must close it; a missing asset throws IOException.
     */
    public static InputStream getAppPackageFromAssets(Context context, String appPackageFileName) throws IOException {
        return context.getAssets().open(appPackageFileName);
    }

    public static void prepare(String appId, String version, boolean useCache, Bundle extras, final PackageInstallCallback callback) {
        RVAppInfoManager rvAppInfoManager = RVProxy.get(RVAppInfoManager.class);
        // Without useCache the query is built with disableCache, so cached records are bypassed.
        AppInfoQuery query = useCache ?
                AppInfoQuery.make(appId).version(version) : AppInfoQuery.make(appId).version(version).disableCache();
        final AppModel appModel = rvAppInfoManager.getAppModel(query);
        if (appModel == null) { //兜底逻辑
            // No local model matched, so the update asks for version "*" rather than the requested
            // version, with force set and SYNC_FORCE mode.
            UpdateAppParam param = new UpdateAppParam(appId, "*");
            param.setForce(true);
            param.setExtras(extras);
            param.setUpdateMode(UpdateMode.SYNC_FORCE);
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(appId, (Bundle) null);
            if (appUpdater == null) { //理论上不会出现
                RVLogger.e("AriverRes:ResourceUtils", "cannot find app updater for " + appId + "!!!");
                // The callback gets false with a null message, and prepare ends without attempting
                // an update.
                if (callback !=null) {
                    callback.onResult(false, null);
                }
                return;
            }
            appUpdater.updateApp(param, new UpdateAppCallback() {
                @Override
                public void onSuccess(List<AppModel> list) {
                    // This local shadows the outer appModel; only the first list entry whose id
                    // equals appId is used, and models for other apps in the reply are ignored.
                    AppModel appModel = null;
                    if (list != null) {
                        for (AppModel item: list) {
                            if (TextUtils.equals(appId, item.getAppId())) {
                                appModel = item;
                                break;
                            }
                        }
                    }
                    if (appModel == null) {
                        // A null list, or one without this app, is reported as a failure with a
                        // message rather than through onError.
                        callback.onResult(false, "update no appInfo!");
                    } else {
                        downloadAndInstall(callback, appModel);
                    }
                }

                @Override
                public void onError(UpdateAppException e) {
                    callback.onResult(false, e.getMessage());
                }
            });
        } else {
            downloadAndInstall(callback, appModel);
        }
    }

    /**
     * Both branches of prepare end here, so a locally found model and a freshly fetched one
     * install the same way.
     */
    private static void downloadAndInstall(final PackageInstallCallback callback, AppModel appModel) {
        RVResourceManager rvResourceManager = RVProxy.get(RVResourceManager.class);
        //可能是已经下载过了
        if (rvResourceManager.isAvailable(appModel)) {
            // An available package needs no download; success is reported with no message.
            if (callback != null) {
                callback.onResult(true, null);
            }
            return;
        }
        // The caller's callback is wrapped in a DownloadInstallCallback for this model and passed
        // to downloadApp.
        DownloadInstallCallback downloadCallback = new DownloadInstallCallback(appModel, true, true, callback);
        rvResourceManager.downloadApp(appModel, true, downloadCallback);
    }

}
