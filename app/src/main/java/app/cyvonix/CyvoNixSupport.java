/*
 * Makes etag-based cache decisions for network requests through the AliCyvoNix hooks, backed by a
 * deletable cache that is fetched on first use. Every method first asks InstrumentAPI whether the
 * static surgeon flag supports its key string. If it does, the call and its arguments go to
 * surgeon$dispatch and the local body is skipped. Locally, wrapAliEtagRequest puts the stored
 * entry on the request as its etag. The isNeedReadCache variants use that etag, the response code
 * and the request flags to decide whether cached data applies, and isNeedWriteCache looks for an
 * etag header. Both getCache methods and the three-argument putCache return null or false locally.
 */
package app.cyvonix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.AliCyvoNix;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.List;
import java.util.Map;

import service.ServiceLocator;

import logging.GlobalFlags;
import logging.AppLog;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
public final class CyvoNixSupport implements AliCyvoNix {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared instance that getInstance returns when key 1 is not dispatched.
     */
    public static final CyvoNixSupport INSTANCE = new CyvoNixSupport();
    /**
     * Filled on first use by getDeletableCache; while it is still null, each call asks the service
     * locator again.
     */
    public DeletableCache deletableCache = null;

    public static CyvoNixSupport getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return INSTANCE;
        }
        return (CyvoNixSupport) iSurgeon.surgeon$dispatch("1", new Object[0]);
    }
    
    public Object getRawCache(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            try {
                // Any exception from looking up or reading the cache is printed and turned into
                // null, so callers see a miss.
                return getDeletableCache().getCache(key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return iSurgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
    }
    
    public DeletableCache getDeletableCache() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            DeletableCache current = this.deletableCache;
            if (current != null) {
                return current;
            }
            this.deletableCache = ServiceLocator.get(CacheService.class).getDeletableCache();
            return this.deletableCache;
        }
        return (DeletableCache) iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }
    
    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public boolean isNeedReadCache(NetRequest requestDo, String storeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            // True only for a request that carries an etag and has the use-cache-before-request
            // flag set; a null request gives false.
            return requestDo != null && requestDo.getAliEtag() != null && requestDo.isUseCacheBeforeNetRequest();
        } else {
            return (boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this, requestDo, storeKey});
        }
    }

    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public boolean isNeedReadCache(MtopResponse mtopResponse, String storeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            Object raw = getRawCache(storeKey);
            // A 304 answer counts as a hit only when an entry is stored under storeKey, so a 304
            // with nothing stored returns false.
            if (raw != null && mtopResponse.getResponseCode() == 304) {
                if (GlobalFlags.isDebuggable()) {
                    AppLog.logDebug("AliCyvoNixSupport", "hit cache access network 304, apiName=" + mtopResponse.getApi() + ";apiVersion=" + mtopResponse.getV());
                }
                return true;
            } else if (mtopResponse.getResponseCode() == 304 && GlobalFlags.isDebuggable()) {
                AppLog.warnText("AliCyvoNixSupport", "首页白屏miss cache access network 304, apiName=" + mtopResponse.getApi() + ";apiVersion=" + mtopResponse.getV());
                return false;
            } else {
                return false;
            }
        } else {
            return (boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this, mtopResponse, storeKey});
        }
    }
    
    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public boolean isNeedReadCache(NetRequest requestDo, MtopResponse mtopResponse, String storeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            // This decision uses the etag already held by the request instead of a new cache
            // lookup.
            Object cache = requestDo.getAliEtag();
            if (cache != null && mtopResponse.getResponseCode() == 304) {
                if (GlobalFlags.isDebuggable()) {
                    AppLog.logDebug("AliCyvoNixSupport", "hit cache access network 304, apiName=" + mtopResponse.getApi() + ";apiVersion=" + mtopResponse.getV());
                }
                return true;
            } else if (cache != null && requestDo.isUseCacheAfterNetRequestFail() && !mtopResponse.isApiSuccess()) {
                if (GlobalFlags.isDebuggable()) {
                    AppLog.logDebug("AliCyvoNixSupport", "hit cache access network fail, apiName=" + mtopResponse.getApi() + ";apiVersion=" + mtopResponse.getV());
                }
                return true;
            } else if (mtopResponse.getResponseCode() == 304 && GlobalFlags.isDebuggable()) {
                AppLog.warnText("AliCyvoNixSupport", "首页白屏miss cache access network 304, apiName=" + mtopResponse.getApi() + ";apiVersion=" + mtopResponse.getV());
                return false;
            } else {
                return false;
            }
        } else {
            return (boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this, requestDo, mtopResponse, storeKey});
        }
    }
    
    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public boolean isNeedWriteCache(Map<String, List<String>> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            boolean z = false;
            // A null header map never asks for a write; otherwise only whether an mtop-ali-etag
            // header is present matters, not its value.
            if (map == null) {
                return false;
            }
            String header = HeaderHandlerUtil.getSingleHeaderFieldByKey(map, "mtop-ali-etag");
            if (header != null) {
                z = true;
            }
            if (z && GlobalFlags.isDebuggable()) {
                AppLog.logDebug("AliCyvoNixSupport", "update cache access network 200");
            }
            return z;
        }
        return (boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this, map});
    }
    
    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public NetResult getCache(String storeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            // Without dispatch, no cached result is produced.
            return null;
        }
        return (NetResult) iSurgeon.surgeon$dispatch("9", new Object[]{this, storeKey});
    }
    
    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public NetResult getCache(NetRequest requestDo, String storeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            return null;
        }
        return (NetResult) iSurgeon.surgeon$dispatch("10", new Object[]{this, requestDo, storeKey});
    }
    
    @Override
    public boolean putCache(String storeKey, NetResult netResult, MtopResponse mtopResponse) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            // Without dispatch, nothing is stored and false is returned.
            return false;
        }
        return (boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this, storeKey, netResult, mtopResponse});
    }

    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public boolean putCache(String storeKey, NetRequest requestDo, NetResult netResult, MtopResponse mtopResponse) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            // After the store attempt, the request's etag and wrapped flag are reset whatever the
            // result.
            boolean result = putCache(storeKey, netResult, mtopResponse);
            requestDo.setAliEtag(null);
            requestDo.setWrapAliEtag(false);
            return result;
        }
        return (boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this, storeKey, requestDo, netResult, mtopResponse});
    }
    
    @Override // com.alibaba.wireless.net.support.AliCyvoNix
    public void wrapAliEtagRequest(NetRequest requestDo, String storeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            // Only requests whose inner request object is an AliEtagRequest get the stored entry
            // as etag; any other request has its etag cleared.
            if (requestDo.getRequestDO() instanceof AliEtagRequest) {
                Object cache = getRawCache(storeKey);
                if (cache != null) {
                    requestDo.setAliEtag(cache);
                }
            } else {
                requestDo.setAliEtag(null);
            }
            // The request is marked wrapped in both cases, even when no stored entry was found.
            requestDo.setWrapAliEtag(true);
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, requestDo, storeKey});
    }
}
