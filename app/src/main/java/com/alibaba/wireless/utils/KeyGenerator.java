package com.alibaba.wireless.utils;

import android.text.TextUtils;

import com.alibaba.wireless.thunderx.service.ThunderXRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * The keys of ThunderX: a rule's key from the host and path it matches, and a prefetched
 * response's cache key from its mtop call.
 */
public class KeyGenerator {

    public static String generatKey(String host, String path) {
        return host + "|" + path;
    }

    /**
     * api, version and params (sorted by name, so the same call gives the same key); empty when the
     * request has no api.
     */
    public static String generatCacheKey(ThunderXRequest request) {
        if (request == null || request.mtopSetting == null || TextUtils.isEmpty(request.mtopSetting.api)) {
            return "";
        }
        StringBuilder key = new StringBuilder(request.mtopSetting.api).append('|').append(request.mtopSetting.ver);
        if (request.mtopParams != null) {
            for (Map.Entry<String, Object> param : new TreeMap<>(request.mtopParams).entrySet()) {
                key.append('|').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        return key.toString();
    }
}
