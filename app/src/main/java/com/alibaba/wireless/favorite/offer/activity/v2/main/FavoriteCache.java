/*
 * Process-wide static map from string keys to JSONObject results, with static get and put and two
 * methods that empty it.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class FavoriteCache {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared by all callers through the static field; clearCache and resetCache empty it while
     * holding its monitor, while get and put take no lock.
     */
    public static final HashMap cache = new HashMap();

    public static void clearCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
        } else {
            synchronized (cache) {
                cache.clear();
            }
        }
    }

    /**
     * Same effect as clearCache: the whole map is emptied.
     */
    public static void resetCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
        } else {
            synchronized (cache) {
                cache.clear();
            }
        }
    }
    public static JSONObject get(String key) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{key});
        }else {

            // A key with no entry gives null.
            return (JSONObject) cache.get(key);
        }

    }

    public static void put(String key, JSONObject result) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{key, result});
        }else {

            cache.put(key, result);
        }
    }
}
