package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.mtop.extension.MtopExtensionPoint;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.prefetch.mtop.MtopRequestCache;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

/**
 * Supplies cached MTOP responses from the prefetch cache and reports each lookup to the network
 * logging point as a hit or a miss. The remaining extension hooks return null or do nothing.
 */
public class MtopExtensionImpl implements MtopExtensionPoint {
    static {
        Dog.watch(5, "com.alibaba.ariver:ariver-jsapi-mtop");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    @Override
    public String getRequestCache(String api, String version, Map<String, String> stringMap) {
        // A null result means there is no cached entry. The hit flag sent below is true only for a
        // non-null result.
        String _cache = MtopRequestCache.getRequestCache(api, version, stringMap);
        if (_cache != null) {
            // Logging is skipped when no ILogNetworkPoint is registered with RVProxy. The current
            // app is passed along with the API name.
            if (RVProxy.get(ILogNetworkPoint.class) != null) {
                RVProxy.get(ILogNetworkPoint.class).onMtopCacheHit(api, AppLifecycleExtension.getCurrentApp(), true);
            }
        } else {
            if (RVProxy.get(ILogNetworkPoint.class) != null) {
                RVProxy.get(ILogNetworkPoint.class).onMtopCacheHit(api, AppLifecycleExtension.getCurrentApp(), false);
            }
        }
        return _cache;
    }

    @Override
    public MtopBusiness getCustomMtopBusiness(SendMtopParams sendMtopParams) {
        // Null from this hook and from getCustomUA means no custom MtopBusiness or user agent is
        // supplied.
        return null;
    }

    @Override
    public String getCustomUA() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
