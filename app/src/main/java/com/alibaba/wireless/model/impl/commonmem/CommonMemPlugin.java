/*
 * Marks a fixed set of network requests so they fall back on cached data when the network call
 * fails, and backs this plugin's file cache with an in-memory store. interceptMtop inspects the
 * first request argument, flags matching requests with setUseCacheAfterNetRequestFail and returns
 * NAME; for anything else it returns null. intercept never handles an action.
 */
package com.alibaba.wireless.model.impl.commonmem;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mx.cache.MemCacheImpl;
import com.alibaba.wireless.mx.cache.SafeCache;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;

public class CommonMemPlugin extends DefPlugin {
    /**
     * Name that interceptMtop returns when this plugin takes a request.
     */
    public static final String NAME = "common_mem";

    public CommonMemPlugin(PluginContext context) {
        super(context);
    }

    @Override
    protected void setupFileCache() {
        // Replaces the file cache with a MemCacheImpl wrapped in SafeCache, built from the
        // context's fileCacheName, fileCacheSize and fileCacheTime.
        mFileCache = new SafeCache(new MemCacheImpl(getContext().context, getContext().fileCacheName, getContext().fileCacheSize, getContext().fileCacheTime));
    }

    @Override
    public String interceptMtop(Object ... objects) {
        // Only the first argument is examined and extra arguments are ignored; null or empty input
        // yields null.
        if(objects != null && objects.length > 0){
            Object object = objects[0];
            if(object instanceof NetRequest){
                NetRequest request = (NetRequest)object;
                if(request.getRequestDO() != null && request.getRequestDO() instanceof MtopApi){
                    MtopApi mtop = (MtopApi) request.getRequestDO();
                    // Each of the four API names gets the same treatment: cache fallback after a
                    // failed request, then the request is claimed. Other MtopApi names fall
                    // through to null.
                    if ("mtop.1688.buyertoos.favorite.offerlist".equals(mtop.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    }
                     else if ("mtop.1688.buyertoos.forward.offerlist".equals(mtop.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    }
                    else if ("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail".equals(mtop.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    }
                    else if ("mtop.1688.wosc.queryWirelessOfferDetail".equals(mtop.API_NAME)) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return NAME;
                    }
                }
                else if(request.getRequestDO() != null && "com.alibaba.wireless.footprint.mtop.FootprintRequest".equals(request.getRequestDO().getClass().getName())){
                    request.setUseCacheAfterNetRequestFail(true);
                    return NAME;
                }
            }
        }
        return null;
    }

    @Override
    public boolean intercept(String action, Object ... objects) {
        return false;
    }
}
