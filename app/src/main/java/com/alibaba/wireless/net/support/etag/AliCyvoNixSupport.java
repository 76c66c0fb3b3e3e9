/*
 * Keeps ETag values for MTOP calls in a deletable cache and uses them to decide when a caller
 * should serve its cached result instead of new response data. The cache is fetched once from the
 * ServiceManager and shared by a single static instance. wrapAliEtagRequest runs first: it looks
 * up the stored ETag by cache key and attaches it to the request. The isNeedReadCache overloads
 * then compare that ETag, or the stored one, with the response code or a failed call.
 * isNeedWriteCache checks the response headers, and the four-argument putCache resets the
 * request's ETag state at the end.
 */
package com.alibaba.wireless.net.support.etag;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.AliCyvoNix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
public class AliCyvoNixSupport implements AliCyvoNix {
    private static final String TAG = "AliCyvoNixSupport";
    /**
     * Null until the first getCache call, which fills it and reuses it afterwards.
     */
    private DeletableCache cache = null;

    private static AliCyvoNixSupport instance = new AliCyvoNixSupport();

    public static AliCyvoNixSupport instance() {
        return instance;
    }

    public DeletableCache getCache() {
        if (null != this.cache) {
            return cache;
        }

        // Assigns and returns in one expression, so later calls take the early return above.
        return this.cache = ((CacheService) ServiceManager.get(CacheService.class)).getDeletableCache();
    }

    /**
     * Response header name whose presence makes isNeedWriteCache return true.
     */
    private final static String ALI_ETAG_RESPONSE = "mtop-ali-etag";

    private Object getAliEtag(String cacheKey) {
        // Any exception from the cache lookup is printed and turned into null, so callers treat a
        // cache failure the same as a miss.
        try {
            return getCache().getCache(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void wrapAliEtagRequest(NetRequest netRequest, String cacheKey) {
        // Only requests whose request object is an AliEtagRequest can carry an ETag. Other
        // requests have any earlier ETag cleared. On a cache miss for an AliEtagRequest, the
        // request's existing ETag is left unchanged.
        if (netRequest.getRequestDO() instanceof AliEtagRequest) {
            Object aliEtag = getAliEtag(cacheKey);
            if (aliEtag != null) {
                netRequest.setAliEtag(aliEtag);
            }
        } else {
            netRequest.setAliEtag(null);
        }
        // Set in both branches, so every request passed through here is marked as wrapped.
        netRequest.setWrapAliEtag(true);
    }

    @Override
    public boolean isNeedReadCache(NetRequest netRequest, String cacheKey) {
        // A null request never reads the cache.
        if (netRequest == null) {
            return false;
        }

        Object aliEtag = netRequest.getAliEtag();
        // Needs both an attached ETag and the request's opt-in flag for reading the cache before
        // the network call.
        return aliEtag != null && netRequest.isUseCacheBeforeNetRequest();
    }

    @Override
    public boolean isNeedReadCache(MtopResponse mtopResponse, String cacheKey) {
        // Unlike the other overloads, this one checks the cache store itself rather than the ETag
        // attached to a request.
        Object cache = getAliEtag(cacheKey);
        // For example, response code 304 with a stored entry gives true. A 304 with no entry logs
        // a warning and gives false. A 200 response gives false whether or not an entry exists.
        if (cache != null && mtopResponse.getResponseCode() == 304) {
            if (Global.isDebug()) {
                Log.d(TAG,
                        "hit cache access network 304, apiName="
                                + mtopResponse.getApi() + ";apiVersion="
                                + mtopResponse.getV());
            }
            return true;
        } else {
            if (mtopResponse.getResponseCode() == 304) {
                if (Global.isDebug()) {
                    Log.w(TAG,
                            "首页白屏miss cache access network 304, apiName="
                                    + mtopResponse.getApi() + ";apiVersion="
                                    + mtopResponse.getV());
                }
            }
        }
        return false;
    }

    @Override
    public boolean isNeedReadCache(NetRequest netRequest,
                                   MtopResponse mtopResponse, String cacheKey) {
        // Reads the ETag that wrapAliEtagRequest attached, not the cache store.
        Object cache = netRequest.getAliEtag();
        if (cache != null && mtopResponse.getResponseCode() == 304) {
            if (Global.isDebug()) {
                Log.d(TAG,
                        "hit cache access network 304, apiName="
                                + mtopResponse.getApi() + ";apiVersion="
                                + mtopResponse.getV());
            }
            return true;
        } else {
            // A second path to the cache: the call failed at the API level, the request has an
            // ETag, and it opted into using the cache after a failed request. The response code
            // does not matter here.
            if (cache != null && netRequest.isUseCacheAfterNetRequestFail()
                    && !mtopResponse.isApiSuccess()) {
                if (Global.isDebug()) {
                    Log.d(TAG,
                            "hit cache access network fail, apiName="
                                    + mtopResponse.getApi() + ";apiVersion="
                                    + mtopResponse.getV());
                }
                return true;
            } else {
                if (mtopResponse.getResponseCode() == 304) {
                    if (Global.isDebug()) {
                        Log.w(TAG,
                                "首页白屏miss cache access network 304, apiName="
                                        + mtopResponse.getApi() + ";apiVersion="
                                        + mtopResponse.getV());
                    }
                }
            }

        }
        return false;
    }

    @Override
    public boolean isNeedWriteCache(Map<String, List<String>> headers) {
        if (headers == null) {
            return false;
        }
        // True when HeaderHandlerUtil finds a non-null single value for the ETag header. A
        // response without that header returns false.
        boolean isNeedWriteCache = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, ALI_ETAG_RESPONSE) != null;
        if (isNeedWriteCache) {
            if (Global.isDebug()) {
                Log.d(TAG, "update cache access network 200");
            }
        }
        return isNeedWriteCache;
    }

    @Override
    public NetResult getCache(String cacheKey) {
        return null;
    }

    @Override
    public NetResult getCache(NetRequest netRequest, String cacheKey) {
        return null;
    }

    @Override
    public boolean putCache(String cacheKey, NetResult netResult,
                            MtopResponse mtopResponse) {
        return false;
    }

    @Override
    public boolean putCache(String cacheKey, NetRequest netRequest, NetResult netResult, MtopResponse mtopResponse) {
        // Delegates to the three-argument overload and keeps its result.
        boolean b = putCache(cacheKey, netResult, mtopResponse);
        // Clears the ETag and the wrap flag set by wrapAliEtagRequest, whatever the store
        // returned.
        netRequest.setAliEtag(null);
        netRequest.setWrapAliEtag(false);
        return b;
    }

    private Map<String, List<String>> createNewMapAndList(
            Map<String, List<String>> headers) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        for (String key : headers.keySet()) {

            List<String> list = headers.get(key);
            List<String> list2 = new ArrayList<String>(list);
            map.put(key, list2);
        }

        return map;
    }

}
