/*
 * Preload job that fetches template snapshot data for the launch URL through ITSRProxy and wraps
 * it in a TSRResource, which the scheduler caches under TSRResource.class.
 */
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.Map;

public class TSRPreloadJob implements IPreloadJob<TSRResource>, Serializable {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
    private static final String ORI_URL_KEY = "ori_url";

    @Override
    public final TSRResource preLoad(Map<String, Object> bundle, PreloadScheduler.PointType type) {
        ITSRProxy itsrProxy = RVProxy.get(ITSRProxy.class);
        // The URL is read only when a proxy is registered. Without one the data is an empty
        // string, and a resource is returned either way.
        String tsrData = itsrProxy != null ? itsrProxy.getTemplateSnapshotData(bundle, getLaunchUrl(bundle)) : "";
        return new TSRResource(tsrData);
    }

    private String getLaunchUrl(Map<String, Object> bundle) {
        // Expects a StartClientBundle under startParamsBundle; if it is absent the call throws,
        // and doPreload logs the error.
        StartClientBundle clientBundle = (StartClientBundle) bundle.get("startParamsBundle");
        return clientBundle.startParams.getString(ORI_URL_KEY);
    }

    @Override
    public Class<TSRResource> getResultClazz() {
        return TSRResource.class;
    }

    @Override
    public String getJobName() {
        return "TSRPreloadJob";
    }
}
