/*
 * Fetches price type data for the search result page through the widget component mtop API and
 * delivers it as a JSONObject to a listener supplied by the caller. getPriceTypeDetail builds a
 * POST request carrying the component id, the method name, the user id and, when both coordinates
 * are known, the last location, then sends it asynchronously. On a usable response the data is
 * cached as a JSON string under a derived key and handed on. Otherwise a JSON file bundled in the
 * assets is parsed and handed on instead.
 */
package com.alibaba.wireless.search.aksearch.resultpage.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.search.util.DataUtil;
import com.alibaba.wireless.user.LoginStorage;

import java.util.HashMap;

public class RequestCenter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared across calls; successful responses are stored here as JSON strings under keys from
     * DataUtil.getCacheKey.
     */
    private static final ContainerCache CACHE = new ContainerCache("KEY_SEARCH_RESULT");
    private static final String URL = "mtop.taobao.widgetService.getJsonComponent";

    public interface RequestListener<T> {
        void onDataArrive(T t);
    }

    public static void getPriceTypeDetail(final RequestListener<JSONObject> listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{listener});
            return;
        }
        // The key is computed before the asynchronous call and captured as final, so the callback
        // stores the result under this same key.
        final String cacheKey = DataUtil.getCacheKey("alibaba-search-price-type");
        MtopApi mtopRequest = MtopApiManager.instance().getMtopRequest(URL);
        mtopRequest.put("cid", "searchReceiveAddressTab:searchReceiveAddressTab");
        mtopRequest.put("methodName", "execute");
        HashMap hashMap = new HashMap();
        hashMap.put("userId", LoginStorage.getInstance().getUserId());
        // Both coordinates must be non-empty; if either is empty, neither is sent, so the server
        // never receives half a location.
        String lon = LocateManager.getLastLocation().getLongtitude();
        String lat = LocateManager.getLastLocation().getLatitude();
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            hashMap.put("longitude", lon);
            hashMap.put("latitude", lat);
        }
        mtopRequest.put("params", hashMap);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        // The response is parsed into POJOResponse, and the callback reads the JSONObject from its
        // getData.
        NetRequest request = new NetRequest(mtopRequest, POJOResponse.class);
        request.setMethodPost(true);
        service.asynConnect(request, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult result) {
                JSONObject json;
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }
                // The data is accepted only when the transport succeeded, the API succeeded and
                // the body is non-null; any other case falls through to the bundled file.
                if (result != null && result.isSuccess() && result.isApiSuccess()) {
                    POJOResponse response = (POJOResponse) result.getData();
                    if (response != null && response.getData() != null) {
                        json = response.getData();
                        // The data is cached before the listener is called, so the cache is
                        // written even if the listener throws.
                        RequestCenter.CACHE.put(cacheKey, JSON.toJSONString(json));
                        listener.onDataArrive(json);
                        return;
                    }
                }
                // Fall back to the bundled price type data
                json = JSON.parseObject(DataUtil.readFromAssets("result/search_price_type.json"));
                // The fallback data is not cached, so the cache holds only server data.
                listener.onDataArrive(json);
            }

            // Progress is ignored; only the dispatch hook runs here.
            @Override
            public void onProgress(String mtopApi, int progress, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, mtopApi, Integer.valueOf(progress), Integer.valueOf(total)});
                }
            }
        });
    }
}
