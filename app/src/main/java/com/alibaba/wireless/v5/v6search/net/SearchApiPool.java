/*
 * Fetches search offers through mtop and keeps each successful raw response in SearchApiCache,
 * keyed by API name plus request text. A cached entry is single-use because reading it removes it.
 * A response fetched ahead by requestOffersByNet can therefore be picked up once by
 * requestOffersByCache with the same query, after which the next lookup goes to the network.
 * Successful responses are parsed into OffersResponse and their data is handed to a
 * SearchNetCallback; failures call onFailed with no detail.
 */
package com.alibaba.wireless.v5.v6search.net;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.v5.request.search.OffersResponse;
import com.alibaba.wireless.v5.v6search.cache.SearchApiCache;
import com.alibaba.wireless.v5.v6search.monitor.SearchAppMonitor;

import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 分发网络请求
 *
 */
public class SearchApiPool {

    public static final String SEARCH_API_GETOFFERS = "mtop.1688.offerService.getOffers";

    /**
     * Returns null when nothing is cached under apiName + txt, and never falls back to the
     * network.
     */
    public static OffersResponse requestOffersByCache(String apiName, String txt){
        Log.d("v6_search", "SearchApiPool requestOffers net start");

        OffersResponse offersResponse = null;
        String cacheKey = apiName + txt;
        byte[] response = SearchApiCache.getInstance().getCache(cacheKey);
        if (response != null && response.length > 0) {
            // The entry is removed on read, so a second call with the same key returns null.
            SearchApiCache.getInstance().removeCache(cacheKey);
            offersResponse = (OffersResponse) ResponseDataParserSupport.instance().syncPaser(response, OffersResponse.class);
        }
        return offersResponse;
    }

    public static void requestOffersByNet(final String apiName, String q, String pageId,final String tags, String verticalProductFlag, final SearchNetCallback callback) {
        // Fails fast on an empty API name when a callback exists to report it.
        if ((TextUtils.isEmpty(apiName)) && (callback != null)) {
            callback.onFailed();
            return;
        }

        Map param = SearchNetUtil.getRequestParam(q, pageId, tags, verticalProductFlag);

        Log.d("v6_search", "SearchApiPool requestOffers net start");
        // Uses the raw query as the key, so requestOffersByCache(apiName, q) finds this response.
        final String key = apiName + q;
        // Starts the first-request timer kept by SearchAppMonitor.
        SearchAppMonitor.instance().onFirstNetBegin();
            SearchNetUtil.request(apiName, param, new MtopCallback.MtopFinishListener() {

                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object arg1) {
                    Log.d("v6_search", "SearchApiPool requestOffers net end");
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    if (response.isApiSuccess()) {

                        // The raw bytes are cached before parsing so that a later cache read can
                        // parse them again.
                        SearchApiCache.getInstance().setCache(key, response.getBytedata());
                        OffersResponse offersResponse = (OffersResponse) ResponseDataParserSupport.instance().syncPaser(response.getBytedata(), OffersResponse.class);
                        if (callback != null) {
                            callback.onSuccess(offersResponse.getData());
                        }
                    } else if (callback != null) {
                        callback.onFailed();
                    }
                }
            });
    }

    public static void requestOffers(final String apiName, Map param, final SearchNetCallback callback) {
        if ((TextUtils.isEmpty(apiName)) && (callback != null)) {
            callback.onFailed();
            return;
        }

        // Builds the cache key by joining key=value pairs with no separator, in map iteration
        // order; for example, {q=shoe} under apiName X gives Xq=shoe.
        String dataParamStr = "";
        if (param != null) {
            Set<String> keySet = param.keySet();
            for (String key: keySet) {
                dataParamStr += key + "=" + param.get(key);
            }
        }
        Log.d("v6_search", "SearchApiPool requestOffers net start");
        final String key = apiName + dataParamStr;
        byte[] response = SearchApiCache.getInstance().getCache(key);
        // A hit is answered synchronously on the calling thread with no network call. The entry is
        // removed only when a callback is present.
        if (response != null && response.length > 0) {
            if (callback != null) {
                SearchApiCache.getInstance().removeCache(key);
                OffersResponse offersResponse = (OffersResponse) ResponseDataParserSupport.instance().syncPaser(response, OffersResponse.class);
                callback.onSuccess(offersResponse.getData());
                Log.d("v6_search", "SearchApiPool requestOffers cache");
            }
        } else {
            // On a miss the response is fetched, cached under the same key and delivered the same
            // way as in requestOffersByNet.
            SearchNetUtil.request(apiName, param, new MtopCallback.MtopFinishListener() {

                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object arg1) {
                    Log.d("v6_search", "SearchApiPool requestOffers net end");
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    if (response.isApiSuccess()) {

                        SearchApiCache.getInstance().setCache(key, response.getBytedata());
                        OffersResponse offersResponse = (OffersResponse) ResponseDataParserSupport.instance().syncPaser(response.getBytedata(), OffersResponse.class);
                        if (callback != null) {
                            callback.onSuccess(offersResponse.getData());
                        }
                    } else if (callback != null) {
                        callback.onFailed();
                    }
                }
            });
        }
    }
}
