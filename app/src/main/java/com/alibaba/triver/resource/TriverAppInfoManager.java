/*
 * Resolves app metadata for a query; getAppInfoModel simply unwraps what getAppModel finds. One
 * fixed app id is read from a bundled JSON asset named after it. Any other id is looked up in
 * AppInfoCenter for the ONLINE or TRIAL scene, and a hit has its info model passed through
 * CommonUtils.changeAppInfoVHost. Update times and URL-to-app-id mapping are not tracked: they
 * return 0 and null.
 */
package com.alibaba.triver.resource;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

public class TriverAppInfoManager
        implements RVAppInfoManager {

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public void refreshUpdateTime(String appId, long lastUpdateTime) {

    }

    @Override
    public AppInfoModel getAppInfoModel(@NonNull AppInfoQuery query) {
        // A missing model gives null; otherwise the info model held inside the app model is
        // returned.
        AppModel appModel = getAppModel(query);
        if (appModel != null) {
            return appModel.getAppInfoModel();
        }
        return null;
    }

    @Override
    public AppModel getAppModel(@NonNull AppInfoQuery query) {
        // This one id skips scene, cache and AppInfoCenter entirely: for id X the asset
        // "X.appinfo.json" is parsed into an AppModel, and a missing asset yields null.
        if ("68687029".equals(query.getAppId())) {
            Resources resources = RVProxy.get(RVEnvironmentService.class).getResources(null);
            String assetInfo = IOUtils.readAsset(resources, query.getAppId() + ".appinfo.json");
            if (assetInfo != null) {
                return JSONUtils.parseObject(assetInfo.getBytes(), AppModel.class);
            }
            return null;
        }
        AppInfoScene scene;
        if (query.getScene() != null) {
            scene = query.getScene();
        }
        else {
            // A query without a scene is looked up as ONLINE.
            scene = AppInfoScene.ONLINE;
        }
        AppModel appModel = null;
        try {
            if (query.isDisableCache()) {
                //需要禁用缓存，直接返回null
                return null;
            }
            // Scenes other than ONLINE and TRIAL are never looked up, so they leave appModel null.
            if (scene == AppInfoScene.ONLINE || scene == AppInfoScene.TRIAL) {
                appModel = AppInfoCenter.getAppInfo(scene.name(), query.getAppId(), query.getVersion());
                if (appModel != null) {
                    CommonUtils.changeAppInfoVHost(appModel.getAppInfoModel());
                }
            }
        } catch (Exception e) {
            // Any lookup failure is logged and returned as null, the same result as a miss.
            RVLogger.e("Triver:AppInfoCenter", "getAppModel error", e);
            return null;
        }
        return appModel;
    }

    @Override
    public long getLastUpdateTime(String appId) {
        return 0;
    }

    @Nullable
    @Override
    public String findUrlMappedAppId(String processedUrl) {
        return null;
    }

}
