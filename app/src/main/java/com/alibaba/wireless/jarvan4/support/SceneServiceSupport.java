/*
 * Backs the cache service with working calls: setCache hands scene params to the native
 * prefetcher, getCache looks up an entry by key, and batchPreloadImage forwards offer params to
 * the offer image cache. Each method can instead be taken over by the $surgeonFlag dispatch, which
 * then returns early.
 */
package com.alibaba.wireless.jarvan4.support;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.NullBrateFenService;

import java.util.Map;

import app.bratefen.NativeInitializer;

import imagecache.OfferImageCache;

public class SceneServiceSupport extends NullBrateFenService {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void setCache(String scene, Map<String, Object> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, scene, params});
            return;
        }
        // Nothing is stored here; scene and params go straight to prefetch, the same entry point
        // the web bridge uses with searchOD.
        NativeInitializer.getInstance().prefetch(scene, params);
    }

    @Override
    public void getCache(String scene, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, scene, key});
            return;
        }
        // The entry found by findValidEntry is not handed back, because getCache is void.
        NativeInitializer.getInstance().getCache(scene).findValidEntry(key);
    }

    @Override
    public void batchPreloadImage(Map<String, JSONObject> offerParamsMap, String source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, offerParamsMap, source});
            return;
        }
        OfferImageCache.getInstance().batchPreloadImage(offerParamsMap, source);
    }
}
