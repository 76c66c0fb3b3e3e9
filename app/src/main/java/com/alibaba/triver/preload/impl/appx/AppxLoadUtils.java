/*
 * Static helpers that load a fixed appx app id into the global package pool and read it back from
 * memory. loadAppx2Global checks a preload switch, asks RVAppInfoManager for the app model of that
 * id at any version, and then makes sure the global pool holds a TriverAppxResourcePackage under
 * that id. The two getters only read the pool and never create anything. They return null until
 * some earlier call has added a matching package.
 */
package com.alibaba.triver.preload.impl.appx;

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
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

public class AppxLoadUtils {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
    /**
     * Returns null when appx preload is switched off, when no RVAppInfoManager proxy exists, when
     * no app model is known, or when any exception is thrown (it is logged). Otherwise it returns
     * the pooled package, which may be a freshly created one.
     */
    public static TriverAppxResourcePackage loadAppx2Global(){
        try {
            if (CommonUtils.closeAppxPreload()){
                return null;
            }
            RVAppInfoManager appMgr = RVProxy.get(RVAppInfoManager.class);
            if (appMgr == null) {
                return null;
            }

            // The version "*" asks for the model at any version rather than a pinned one.
            AppInfoQuery query = AppInfoQuery.make("66666692").version("*");
            AppModel appModel = appMgr.getAppModel(query);
            if (appModel == null) {
                return null;
            }

            ResourcePackage appxPackage = GlobalPackagePool.getInstance().getPackage("66666692");

            // A missing entry, or an entry of another package type under the same id, is replaced
            // by a new TriverAppxResourcePackage built on an empty ResourceContext and added to
            // the pool.
            if (appxPackage == null || !(appxPackage instanceof TriverAppxResourcePackage)) {
                appxPackage = new TriverAppxResourcePackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(appxPackage);
            }
            // Triver.currentAppxModel is only updated when the pooled package already reports its
            // own app model. A package created a moment ago by the branch above may not, so it can
            // be returned without this global being set.
            if (appModel!=null && ((TriverAppxResourcePackage) appxPackage).getAppModel()!=null) {
                Triver.currentAppxModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());
            }
            return (TriverAppxResourcePackage) appxPackage;
        }catch (Exception e){
            RVLogger.e("AppxLoadUtils","loadAppx2Global error",e);
        }

        return null;
    }


    /**
     * Read-only lookup: yields the pooled package only when it has the expected type, and
     * otherwise null. It never triggers a load.
     */
    public static TriverAppxResourcePackage getAppxPackageFromRAM() {
        ResourcePackage appxPackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (appxPackage != null && appxPackage instanceof TriverAppxResourcePackage) {
            return (TriverAppxResourcePackage)appxPackage;
        }
        return null;
    }

    /**
     * Same lookup as getAppxPackageFromRAM, but it returns the package's own app model. That model
     * can be null even when the package is present.
     */
    public static AppModel getAppxModelFromRAM() {
        ResourcePackage appxPackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (appxPackage != null && appxPackage instanceof TriverAppxResourcePackage) {
            TriverAppxResourcePackage resourcePackage = (TriverAppxResourcePackage)appxPackage;
            if (resourcePackage != null) {
                return resourcePackage.getAppModel();
            }
        }
        return null;
    }
}
