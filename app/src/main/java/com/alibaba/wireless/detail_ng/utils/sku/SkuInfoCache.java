/*
 * Caches SKU selection data as JSON objects keyed by offer id in one process-wide instance, so one
 * screen can save it and another can read it by the same id. clearSkuInfo removes the id from both
 * maps.
 */
package com.alibaba.wireless.detail_ng.utils.sku;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要是用来管理 sku 选购信息。
 * <p>
 * 1. 用来将订单sku、寄售sku信息缓存，跨Activity使用
 */
public class SkuInfoCache {
    private Map<String, JSONObject> orderSkuInfoMap;
    private Map<String, JSONObject> consignSkuInfoMap;

    /**
     * This is created when the class loads, so getInstance never returns null and needs no lazy
     * check.
     */
    private static SkuInfoCache instance = new SkuInfoCache();

    public static SkuInfoCache getInstance() {
        return instance;
    }

    private SkuInfoCache() {
        orderSkuInfoMap = new HashMap<String, JSONObject>();
        consignSkuInfoMap = new HashMap<String, JSONObject>();
    }

    /**
     * Saving the same offerId again replaces the earlier object.
     */
    public void saveSkuInfo(String offerId, JSONObject jsonObject) {
        orderSkuInfoMap.put(offerId, jsonObject);
    }

    public JSONObject getSkuInfo(String offerId, boolean isConsignSku) {
        return this.orderSkuInfoMap.get(offerId);
    }

    /**
     * Removing an id that was never saved does nothing.
     */
    public void clearSkuInfo(String offerId) {
        orderSkuInfoMap.remove(offerId);
        consignSkuInfoMap.remove(offerId);
    }
}
