/*
 * Builds log records for network cache events: each of the two static methods flattens the
 * request, response and cache details into a string map and passes it to DLog.i under one fixed
 * tag and module, with the event type as the second argument. Before logging, each method reads
 * the shared surgeon field, and if InstrumentAPI.support accepts its id, it forwards every
 * argument to surgeon$dispatch instead. Exceptions raised while building a record are caught and
 * printed rather than passed to the caller.
 */
package com.alibaba.wireless.net.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class NetLog {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Codes starting with 11 name the reason a cached response was used, and codes starting with
     * 12 name cache saves.
     */
    public static final String USE_CACHE_BY_PLUGIN = "11000";
    public static final String USE_CACHE_BY_ETAG = "11001";
    public static final String USE_CACHE_BY_304 = "11002";
    public static final String USE_CACHE_BY_REQUEST_FAILED = "11003";
    public static final String USE_CACHE_BY_CDN_FAILED= "11004";
    public static final String SAVE_CACHE = "12000";
    public static final String SAVE_CACHE_BY_ETAG = "12001";

    // 日志分类
    private static final String module = "com.alibaba.wireless.net";
    private static final String TAG = "NetServiceSupportByMtopSDK";

    public static void responseCache(String type, String key, MtopRequest request, NetRequest netRequest, NetResult response, String msg, String plugin) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports id "1", all seven arguments go to surgeon$dispatch in
        // parameter order and nothing is logged here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{type, key, request, netRequest, response, msg, plugin});
            return;
        }
        try {
            // A null MtopRequest gives an empty apiName and a null data entry. A null response or
            // netRequest throws inside the try and is only printed.
            String apiName = request != null ? request.getApiName() : "";
            Map<String, String> map = new HashMap<String, String>(7);
            map.put("apiName", apiName);
            map.put("cacheKey", key);
            map.put("responseCode", String.valueOf(response.responseCode));
            String data = request != null ? request.getData() : null;
            map.put("data", data);
            // fastjson serializes the response body, so the whole payload goes into the log entry.
            String result = JSON.toJSONString(response.data);
            map.put("result", result);
            // Both cache-policy flags of the NetRequest are stored as the strings "true" or
            // "false".
            map.put("useCacheBeforeNetRequest", String.valueOf(netRequest.isUseCacheBeforeNetRequest()));
            map.put("useCacheAfterNetRequestFail", String.valueOf(netRequest.isUseCacheAfterNetRequestFail()));
            map.put("msg", msg);
            map.put("plugin", plugin);
            DLog.i(TAG, type, map, apiName, module);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCache(String type, String key, MtopRequest request, NetRequest netRequest, NetResult response, String plugin, boolean isSucceed) {
        ISurgeon surgeon = $surgeonFlag;
        // This is the same handoff as in responseCache, but it uses id "2" and boxes isSucceed as
        // the last array element.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{type, key, request, netRequest, response, plugin, isSucceed});
            return;
        }
        try {
            String apiName = request != null ? request.getApiName() : "";
            Map<String, String> map = new HashMap<String, String>(5);
            map.put("apiName", apiName);
            map.put("cacheKey", key);
            map.put("responseCode", String.valueOf(response.responseCode));
            String data = request != null ? request.getData() : null;
            map.put("data", data);
            String result = JSON.toJSONString(response.data);
            map.put("result", result);
            map.put("plugin", plugin);
            // Unlike responseCache, this record has no msg or cache-policy flags; it keeps only
            // whether the save succeeded.
            map.put("isSucceed", String.valueOf(isSucceed));
            DLog.i(TAG, type, map, apiName, module);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
