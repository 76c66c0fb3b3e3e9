/*
 * Fetches the page layout protocol cache-first, keyed by scene name. submitRequest reads a cached
 * JSON layout for the request's scene and, if it parses, hands it straight to the listener and
 * starts a background refresh. Otherwise it falls back to the inherited network fetch.
 * updateCyberLayoutCache only writes the cache and does not notify the listener, so a newer layout
 * is seen on a later request.
 */
package com.alibaba.wireless.privatedomain.preview.frame;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.cache.cybert.CyberCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreViewCyberRepertory extends LayoutProtocolRepertory {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        this.listener = listener;
        IMTOPDataObject requestData = getMtopRequestData();
        final NetRequest request = new NetRequest(requestData, LayoutProtocolResponse.class);
        // Assumes the request data is a LayoutProtocolMtopRequest; its scene name is the cache key
        // for both the read and the refresh.
        String sceneName = ((LayoutProtocolMtopRequest) requestData).getSceneName();
        String layoutResult = CyberCache.getInstance().getCyberLayout(sceneName);
        // An empty cache entry, a parse that yields null, or a null listener each fall through to
        // the network fetch.
        if (!TextUtils.isEmpty(layoutResult)) {
            LayoutProtocolDO layoutProtocolDO = JSON.parseObject(layoutResult, LayoutProtocolDO.class);
            if (listener != null && layoutProtocolDO != null) {
                listener.onRequestSuccess(layoutProtocolDO);
                // The listener has already received the cached layout; the refresh started here
                // affects only later requests.
                updateCyberLayoutCache(sceneName, request);
                // The cache-hit toast appears only in debug builds.
                if (Global.isDebug()) {
                    ToastUtil.showToast("cyber layout hit cache!");
                }
                return;
            }
        }
        getDataFromNet(request);
    }

    private void updateCyberLayoutCache(final String sceneName, NetRequest request) {
        NetService net = (NetService) ServiceManager.get(NetService.class);
        net.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Failed calls, unsuccessful API results and empty payloads are ignored, which
                // leaves the old cache entry in place.
                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
                    if (response.getData() != null) {
                        // Stored re-serialized as JSON, the same form that submitRequest parses
                        // back into a LayoutProtocolDO.
                        String result = JSON.toJSONString(response.getData());
                        CyberCache.getInstance().updateCyberLayout(sceneName, result);
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }
}
