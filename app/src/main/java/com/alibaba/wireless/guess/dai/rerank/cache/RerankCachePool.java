/*
 * Holds a process-wide list of recommended offer JSON objects for reranking, newest first and
 * capped at 200 entries. update prepends a batch and updateAll replaces the whole list; both trim
 * from the tail under a lock on the class object. Readers get a fresh list of reduced offer
 * records, a comma-joined string of offerIds, or a single entry by index.
 */
package com.alibaba.wireless.guess.dai.rerank.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RerankCachePool {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built pool to other
     * threads.
     */
    private static volatile RerankCachePool instance;
    private List<JSONObject> cacheList = new ArrayList<>();
    private static final int MAX_COUNT = 200;

    public static RerankCachePool getInstance() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (RerankCachePool) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (RerankCachePool.class) {
                if (instance == null) {
                    instance = new RerankCachePool();
                }
            }
        }

        return instance;
    }

    public void update(List<JSONObject> orderList) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, orderList});
            return;
        }
        if (orderList != null) {
            synchronized (RerankCachePool.class) {
                // The new batch goes to the front, so the oldest items sit at the end and are the
                // ones dropped.
                cacheList.addAll(0, orderList);
                int size = cacheList.size();
                // Example: 150 cached plus 80 new gives 230, so the loop removes the last 30,
                // leaving the 80 new items and the first 120 old ones.
                if (size > MAX_COUNT) {
                    for (int i = 0; i < size - MAX_COUNT; i++) {
                        cacheList.remove(cacheList.size() - 1);
                    }
                }
            }
        }
    }

    public void updateAll(List<JSONObject> allOrderList) {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, allOrderList});
            return;
        }
        if (allOrderList != null) {
            synchronized (RerankCachePool.class) {
                // Clearing first means only allOrderList remains, still cut to its first 200
                // entries.
                cacheList.clear();
                cacheList.addAll(0, allOrderList);
                int size = cacheList.size();
                if (size > MAX_COUNT) {
                    for (int i = 0; i < size - MAX_COUNT; i++) {
                        cacheList.remove(cacheList.size() - 1);
                    }
                }
            }
        }
    }

    public List<JSONObject> getCacheList() {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            return (List<JSONObject>) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        if (Global.isDebug()) {
            ToastUtil.showToast("缓存池个数："+cacheList.size());
        }
        // Each output object is new and holds cardType, spmd and utLogMap only when present. It
        // also holds the list index as a string position, offerId (null when empty or absent) and
        // fromSource set to buffer. The cached objects themselves are not returned.
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i< cacheList.size(); i++) {
            JSONObject cache = cacheList.get(i);
            JSONObject offer = new JSONObject();
            if(cache.containsKey("cardType")) {
                offer.put("cardType", cache.getString("cardType"));
            }
            if(cache.containsKey("spmd")) {
                offer.put("spmd", cache.getString("spmd"));
            }
            if(cache.containsKey("utLogMap")) {
                offer.put("utLogMap", cache.getString("utLogMap"));
            }
            offer.put("position", "" + i);
            offer.put("offerId", TextUtils.isEmpty(cache.getString("offerId")) ? null : cache.getString("offerId"));
            offer.put("fromSource", "buffer");
            result.add(offer);
        }
        return result;
    }

    public String getCacheItems() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        // Joins offerIds in list order with commas and no trailing separator; for example, three
        // items give "a,b,c", and an empty pool gives an empty string.
        for (int i = 0; i< cacheList.size(); i++) {
            JSONObject cache = cacheList.get(i);
            sb.append(cache.getString("offerId"));
            if (i < cacheList.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }


    public JSONObject getCacheItem(int index) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, index});
        }
        // A negative or out-of-range index returns null rather than throwing.
        if (index >= 0 && index < cacheList.size()) {
            return cacheList.get(index);
        } else {
            return null;
        }
    }

}
