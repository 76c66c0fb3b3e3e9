/*
 * Preload job that fetches the shared appx resource package from the global pool, creating and
 * registering one if absent, then blocks until it is parsed and returns it for the scheduler to
 * cache.
 */
package com.alibaba.triver.preload;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

import java.util.Map;

public class AppxPreloadJob extends AbsPreloadJob<TriverAppxResourcePackage> {

    @Override
    public TriverAppxResourcePackage preLoad(Map<String, Object> extInfo, PreloadScheduler.PointType type) {
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        // Anything under this key that is not a TriverAppxResourcePackage, null included, is
        // replaced by a fresh one, so the cast below holds.
        if (!(resourcePackage instanceof TriverAppxResourcePackage)) {
            resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
            GlobalPackagePool.getInstance().add(resourcePackage);
        }
        resourcePackage.waitForParse();
        return (TriverAppxResourcePackage)resourcePackage;
    }

    @Override
    Class<TriverAppxResourcePackage> getResultClazz() {
        return TriverAppxResourcePackage.class;
    }

    @Override
    String getJobName() {
        return "appx-preload";
    }
}
