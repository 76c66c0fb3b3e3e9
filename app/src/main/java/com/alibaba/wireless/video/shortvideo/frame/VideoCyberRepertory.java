/*
 * Loads the page layout cache-first. If a layout is cached for the request's scene name, it goes
 * to the listener right away, and the same request is sent in the background only to refresh the
 * cache. Otherwise the inherited network path fetches it. A refreshed layout therefore takes
 * effect on a later request, not the current one.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.cache.cybert.CyberCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoCyberRepertory extends LayoutProtocolRepertory {

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        this.listener = listener;
        IMTOPDataObject mtopObject = getMtopRequestData();
        NetRequest request = new NetRequest(mtopObject, LayoutProtocolResponse.class);

        // The request object must be a LayoutProtocolMtopRequest for this cast, and its scene name
        // is the cache key.
        String layoutCacheKey = ((LayoutProtocolMtopRequest) mtopObject).getSceneName();
        String cache = CyberCache.getInstance().getCyberLayout(layoutCacheKey);
        boolean hasCache = false;
        LayoutProtocolDO layout = null;

        if (!TextUtils.isEmpty(cache)) {
            layout = JSON.parseObject(cache, LayoutProtocolDO.class);
            // A cache entry that parses to null, or a null listener, leaves hasCache false, so the
            // network fetch runs instead.
            if (layout != null && listener != null) {
                listener.onRequestSuccess(layout);
                hasCache = true;
                // The refresh reuses the request built above and is started only after the cached
                // layout has been delivered.
                updateCyberLayoutCache(layoutCacheKey, request);
            }
        }

        if (hasCache) {
            Log.d("ShortVideoPerf", "submitRequest: hit cache!");
            if (Global.isDebug()) {
                ToastUtil.showToast("cyber layout hit cache!");
            }
        } else {
            getDataFromNet(request);
        }
    }

    /**
     * Only rewrites the cache and never calls the listener. A failed call, an unsuccessful API
     * result or empty data leaves the old cache entry in place.
     */
    private void updateCyberLayoutCache(final String sceneName, final NetRequest request) {
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null) {
                    if (netResult.isApiSuccess() && netResult.getData() != null) {
                        LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
                        if (response.getData() != null) {
                            // The data is stored as JSON text, which submitRequest parses back
                            // into a LayoutProtocolDO on a later call.
                            CyberCache.getInstance().updateCyberLayout(sceneName, JSON.toJSONString(response.getData()));
                        }
                    }
                }

            }
        });
    }


}
