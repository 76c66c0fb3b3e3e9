/*
 * Preload job that makes sure mini-app packages named by a list of URLs are present locally. It
 * runs only for the PRELOAD_RESOURCE point and reads a JSON array of URLs from the "urls" param.
 * For each app id it reuses the cached app info while that info is fresh, and otherwise collects
 * the id into one batched AppInfoCenter request. Every app model, cached or freshly fetched, goes
 * through checkPackage. That method installs or downloads the app package and its plugins when
 * they are not available. The job always returns null, and any Throwable is only logged as a
 * warning.
 */
package com.alibaba.triver.preload.impl.render;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.utils.MonitorUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据URL预加载mini包
 */
public class AppResourcePreloadJob implements IPreloadJob<Object> {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public Object preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {

        try {
            // Other point types, and a null map, are ignored without error.
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(pointType) && map != null) {
                String urlsJson = (String) map.get("urls");
                if (!TextUtils.isEmpty(urlsJson)) {
                    // The "urls" value must be a String holding a JSON array. Any other type fails
                    // the cast and is caught by the outer Throwable handler.
                    JSONArray urls = JSONArray.parseArray(urlsJson);
                    final AppRequestParams params = new AppRequestParams();
                    params.extRequest = new HashMap<>();
                    int size = urls.size();
                    for (int i = 0; i < size; i++) {
                        // Entries whose URL yields no app id are skipped entirely.
                        String appId = TRiverUtils.getAppId(Uri.parse(urls.getString(i)));
                        if (!TextUtils.isEmpty(appId)) {
                            // Looks up the locally stored info for this id at any version. A null
                            // result means the id has never been stored and is treated as stale.
                            AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
                            long maxSecond = -1;
                            // The freshness window is read again for each URL. A missing, empty or
                            // unparseable "maxSyncSeconds" leaves maxSecond at -1; a parse error
                            // is also logged.
                            Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                            if (commonConfig != null && !commonConfig.isEmpty()) {
                                try {
                                    String maxSyncSeconds = commonConfig.get("maxSyncSeconds");
                                    if (!TextUtils.isEmpty(maxSyncSeconds)) {
                                        maxSecond = Long.parseLong(maxSyncSeconds);
                                    }
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
                                }
                            }
                            long currentTime = System.currentTimeMillis();
                            // Zero or negative values fall back to 86400 seconds, which is one
                            // day.
                            if (maxSecond <= 0L) {
                                //默认一天有效
                                maxSecond = 24 * 3600L;
                            }
                            // Fresh means the last request is newer than now minus the window. For
                            // example, with maxSyncSeconds "3600" the window is 3,600,000 ms, so a
                            // record requested 30 minutes ago is fresh and is checked from cache,
                            // while one requested 2 hours ago is queued for refresh.
                            if (appInfoDao != null && appInfoDao.lastRequestTimeStamp > currentTime - maxSecond * 1000) {
                                checkPackage(appInfoDao.appInfo);
                            } else {
                                // The first stale id becomes the main request and later ones go
                                // into extRequest, all at version "*". Repeated later ids collapse
                                // into one map key.
                                if (params.mainRequest == null) {
                                    params.mainRequest = new Pair<>(appId, "*");
                                } else {
                                    params.extRequest.put(appId, "*");
                                }
                            }
                        }
                    }
                    // The network call is made only when at least one id was stale. When every URL
                    // was fresh, only the cached checks above run.
                    if (params.mainRequest != null) {
                        final long startTime = System.currentTimeMillis();
                        // The update is asynchronous. Packages for refreshed apps are checked in
                        // the callback, after preLoad has already returned null.
                        AppInfoCenter.updateAppInfo(params, new AppInfoCallBack() {
                            @Override
                            public void onSuccess(String appId, List<AppModel> updateApps) {
                                if (updateApps != null) {
                                    for (AppModel appModel : updateApps) {
                                        checkPackage(appModel);
                                    }
                                }
                                // Both outcomes are reported to monitoring with the main request's
                                // id and version, the callback's appId and the start time.
                                if (params.mainRequest != null) {
                                    MonitorUtils.commitAppInfoSuccess(params.mainRequest.first, params.mainRequest.second, appId, startTime, null);
                                }
                            }

                            @Override
                            public void onError(String appId, String errorCode, String errMsg, JSONObject jsonObject) {
                                if (params.mainRequest != null) {
                                    MonitorUtils.commitAppInfoError(params.mainRequest.first, params.mainRequest.second, appId, startTime,
                                            errorCode, errMsg, null);
                                }
                            }
                        });
                    }

                }
            }
        } catch (Throwable th) {
            RVLogger.w(th.getLocalizedMessage());
        }
        return null;
    }


    /**
     * Install callbacks are empty, so failures here go unreported. An app that is not available is
     * installed directly when it is already downloaded, and is downloaded with automatic install
     * when it is not.
     */
    private void checkPackage(AppModel appModel) {
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        if (!resourceManager.isAvailable(appModel)) {
            PackageInstallCallback installCallback = new PackageInstallCallback() {
                @Override
                public void onResult(boolean fromRequest, String errMsg) {
                }
            };

            if (resourceManager.isDownloaded(appModel)) {
                resourceManager.installApp(appModel, installCallback);
            } else {
                resourceManager.downloadApp(appModel, true,
                        new DownloadInstallCallback(appModel, true, true, installCallback));
            }
        }
        RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        // Plugins are checked even when the app package was already available. A null plugin list
        // skips the plugin step.
        List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
        if (plugins != null) {
            // Downloads the whole plugin list when any of it is unavailable. All three callbacks
            // ignore their results.
            if (!pluginResourceManager.isAvailable(plugins)) {
                //检查依赖插件可用性
                pluginResourceManager.downloadPlugins(plugins, new PluginDownloadCallback() {
                    @Override
                    public void onSingleFailed(PluginModel pluginModel, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }

    /**
     * Returns null as the result class, matching the job's null return.
     */
    @Override
    public Class<Object> getResultClazz() {
        return null;
    }
}
