/*
 * Before an app loads, makes sure the global package pool holds a TriverAppxResourcePackage for
 * the fixed appx id "66666692", then publishes that package's AppModel to Triver.currentAppxModel.
 * A package is created and added when none of that type is pooled. It is also replaced when its
 * AppModel version differs from the one RVAppInfoManager reports. onInitialized and onFinalized do
 * nothing.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.wireless.belrevia.Dog;

public class AppxLoadExtension implements AppLoadInterceptorPoint {

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public void intercept(String appId, Bundle startParams, Bundle options, AppLoadResult appLoadResult) {

        // Looks up the pooled appx package; a missing entry and an entry of another type both lead
        // to creating a new package.
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (!(resourcePackage instanceof TriverAppxResourcePackage)) {
            //make sure only one package
            resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
            GlobalPackagePool.getInstance().add(resourcePackage);
        }
        else { // 与最新的AppModel版本不一致时，替换GlobalPackagePool中的Appx
            // The latest model comes from the app-info manager; a null result leaves the pooled
            // package as it is.
            AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("66666692"));
            if (appModel != null) {
                AppModel tempAppModel = ((TriverAppxResourcePackage) resourcePackage).getAppModel();
                // Replacement needs both models to be non-null. For example, pooled version "1.0"
                // against reported "1.1" adds a new package, while two null versions count as
                // equal under TextUtils.equals and keep the old one.
                if (tempAppModel != null && 
                        !TextUtils.equals(tempAppModel.getAppVersion(), appModel.getAppVersion())) {
                    resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
                    GlobalPackagePool.getInstance().add(resourcePackage);
                }
            }
        }

        // Any exception from getAppModel is logged, and Triver.currentAppxModel then keeps its
        // previous value; a null model also leaves it unchanged.
        try {
            AppModel appModel = ((TriverAppxResourcePackage) resourcePackage).getAppModel();
            if (appModel != null) {
                Triver.currentAppxModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());
            }
        } catch (Exception e) {
            RVLogger.e("AppxLoadExtension", "getAppxVersion error", e);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
