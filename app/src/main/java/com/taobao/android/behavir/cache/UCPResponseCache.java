/*
 * Keeps a static, in-process store of response JSON per task key, each entry with its own
 * lifetime, so a later request can be answered without the network. Entries arrive one at a time
 * through the keyed updateCache, or all at once through the resourceCache form, which first
 * empties the store. getResultJSON answers only when every requested key is present and unexpired.
 * It rebuilds each entry from its saved text and refreshes each biz's algParams by merging the
 * stored per-bizId params with those in the request.
 */
package com.taobao.android.behavir.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.util.NoException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCPResponseCache {
    private static final Map<String, Node> cache;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
        cache = new ConcurrentHashMap<>();
    }

    /**
     * One entry: the lifetime it was stored with, its absolute deadline, the data, a text snapshot
     * of it and the algParams parsed for each bizId.
     */
    private static class Node {
        public final long expireMs;
        public final long expireEndMs;
        public final JSONObject cacheData;

        public String originDataString = null;
        public Map<String, JSONObject> bizIdAlgParamsMap = new HashMap<>();

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        public Node(long expireMs, JSONObject cacheData) {
            this.expireMs = expireMs;
            // expireMs is a duration and the deadline is fixed here, e.g. 60000 stored at time T
            // expires after T+60000, so replacing a node restarts its clock.
            this.expireEndMs = expireMs + System.currentTimeMillis();
            this.cacheData = cacheData;
            if (cacheData == null) {
                return;
            }
            // The snapshot lets cloneData parse a fresh object on each read, so callers that edit
            // the returned JSON leave the cached entry unchanged.
            originDataString = cacheData.toString();
            NoException.exec(new NoException.VoidCallback() {
                @Override
                protected void voidCallback() {
                    // Items whose algParams text is empty are skipped, and a repeated bizId keeps
                    // the params of its last item.
                    JSONArray bizList = cacheData.getJSONArray("bizList");
                    for (Object item : bizList) {
                        if (item instanceof JSONObject) {
                            JSONObject bizItem = (JSONObject) item;
                            String jsonStr = bizItem.getString("algParams");
                            if (TextUtils.isEmpty(jsonStr)) {
                                continue;
                            }
                            // 把原算法透传的参数存入内存，以便后续更新
                            bizIdAlgParamsMap.put(bizItem.getString("bizId"), JSONObject.parseObject(jsonStr));
                        }
                    }
                }
            });
        }

        boolean isExpire() {
            return System.currentTimeMillis() > expireEndMs;
        }

        public JSONObject cloneData() {
            if (TextUtils.isEmpty(originDataString)) {
                return new JSONObject(0);
            }
            return JSONObject.parseObject(originDataString);
        }

        /**
         * Builds a map from bizId to merged-params text for the request's biz list; bizIds with no
         * params stored here are dropped, so the map can be smaller than the request.
         */
        public Map<String, String> getAlgParams(JSONArray newAlgParams) {
            if (newAlgParams == null) {
                return Collections.emptyMap();
            }

            Map<String, String> result = new HashMap<>();
            // 把新的算法透传的参数覆盖到原有参数中，返回出去
            for (Object item : newAlgParams) {
                if (item instanceof JSONObject) {
                    JSONObject bizItem = (JSONObject) item;
                    String bizId = bizItem.getString("bizId");
                    JSONObject newParam = bizItem.getJSONObject("algParams");

                    JSONObject oldParam = bizIdAlgParamsMap.get(bizId);
                    if (oldParam == null) {
                        continue;
                    }

                    // Merging on a copy keeps the stored params as first parsed; e.g. stored
                    // {a:1,b:2} with new {b:3} gives {"a":1,"b":3}, so keys from the request win.
                    JSONObject clone = (JSONObject)oldParam.clone();
                    if (newParam == null) {
                        // 如果为空，表示新的没有透传，给备用标识
                        clone.put("backup", "Y");
                    } else {
                        clone.putAll(newParam);
                    }

                    result.put(bizId, clone.toJSONString());
                }
            }
            return result;
        }
    }

    /**
     * An empty key is ignored; null cacheData is still stored as a node, which getResultJSON
     * counts as present but leaves out of its answer.
     */
    public static void updateCache(String taskKey, JSONObject cacheData, Long expireMS) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }

        // 如果无缓存时间，沿用原有的缓存时间
        // 用非正数将其清除
        if (expireMS == null) {
            Node cacheNode = cache.get(taskKey);
            if (cacheNode == null) {
                return;
            } else {
                // Only the duration is reused and the new node restarts the clock, e.g. a 30000 ms
                // entry refreshed with null lives 30000 ms from now.
                expireMS = cacheNode.expireMs;
            }
        }

        if (expireMS <= 0) {
            cache.remove(taskKey);
        } else {
            cache.put(taskKey, new Node(expireMS, cacheData));
        }
    }

    public static void updateCache(JSONObject uppResponseData) {
        if (uppResponseData == null) {
            return;
        }

        // 直接清空
        cache.clear();
        // The store is emptied before resourceCache is checked, so a response without
        // resourceCache still drops every entry.
        JSONObject resourceCache = uppResponseData.getJSONObject("resourceCache");
        if (resourceCache == null) {
            return;
        }

        for (Map.Entry<String, Object> entry : resourceCache.entrySet()) {
            if (!(entry.getValue() instanceof JSONObject)) {
                continue;
            }
            JSONObject cacheData = (JSONObject) entry.getValue();
            // getLongValue gives 0 when expireMs is absent, so such an entry's deadline is its
            // creation time and it expires as soon as the clock moves on.
            cache.put(entry.getKey(), new Node(cacheData.getLongValue("expireMs"), cacheData));
        }
    }

    /**
     * All or nothing: one requested key that is missing or expired makes the whole call return
     * null, and an expired node is removed on the way.
     */
    public static JSONObject getResultJSON(JSONObject schemeMap) {
        if (schemeMap == null) {
            return null;
        }

        JSONObject newSchemeMap = new JSONObject();
        for (String taskKey : schemeMap.keySet()) {
            Node node = cache.get(taskKey);
            if (node == null) {
                return null;
            }

            if (node.isExpire()) {
                cache.remove(taskKey);
                return null;
            }

            JSONObject cloneData = node.cloneData();
            JSONObject taskCache = schemeMap.getJSONObject(taskKey);
            // The key must still be cached and live even when its request entry is not an object,
            // and such keys are then left out of the answer.
            if (taskCache == null) {
                continue;
            }

            // 用于更新每个biz里新的algParams
            JSONArray newAlgParamsArray = taskCache.getJSONArray("bizList");
            Map<String, String> newAlgParamsMap = node.getAlgParams(newAlgParamsArray);
            JSONArray oldAlgParamsArray = cloneData.getJSONArray("bizList");
            if (oldAlgParamsArray == null) {
                continue;
            }
            for (Object item : oldAlgParamsArray) {
                if (item instanceof JSONObject) {
                    JSONObject bizItem = (JSONObject) item;

                    String algParams = newAlgParamsMap.get(bizItem.getString("bizId"));
                    // Every cached biz gets its algParams replaced, with the merged text when
                    // getAlgParams produced one for its bizId and with null otherwise.
                    bizItem.put("algParams", algParams);
                }
            }

            newSchemeMap.put(taskKey, cloneData);
        }

        if (newSchemeMap.isEmpty()) {
            return null;
        }

        JSONObject result = new JSONObject();
        result.put("schemeMap", newSchemeMap);
        result.put("success", true);
        return result;
    }
}
