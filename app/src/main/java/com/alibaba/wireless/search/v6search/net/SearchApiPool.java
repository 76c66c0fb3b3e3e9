/*
 * Fetches a cached getOffers response for a key and parses it into an OffersResponse, removing the
 * entry on the way so the same cached bytes are never served twice.
 */
package com.alibaba.wireless.search.v6search.net;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.search.request.search.OffersResponse;
import com.alibaba.wireless.search.v6search.cache.SearchApiCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchApiPool {
    public static final String SEARCH_API_GETOFFERS = "mtop.1688.offerService.getOffers";

    static {
        ReportUtil.addClassCallTime(1533382092);
    }

    /**
     * The cache key is apiName and key joined directly, for example
     * "mtop.1688.offerService.getOffers" + key, and the method returns null on a miss.
     */
    public static OffersResponse requestOffersByCache(String apiName, String key) {
        Log.d("v6_search", "SearchApiPool requestOffers net start");
        OffersResponse response = null;
        // 缓存只使用一次，读取后即移除
        byte[] getOffersCache = SearchApiCache.getInstance().getCache(apiName + key);
        // An empty byte array counts as a miss, so it is neither removed nor parsed.
        boolean hasCache =  getOffersCache != null && getOffersCache.length > 0;
        if (hasCache) {
            // Removal happens before parsing, so the entry is gone even if parsing throws.
            SearchApiCache.getInstance().removeCache(apiName + key);
            response = (OffersResponse) ResponseDataParserSupport.instance().syncPaser(getOffersCache, OffersResponse.class);
        }
        return response;
    }
}
