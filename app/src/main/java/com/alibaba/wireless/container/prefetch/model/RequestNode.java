/*
 * Gathers the network requests made for one prefetch into a list that skips duplicates, then turns
 * them into a CacheRequest. handleMapApi flattens each request object to a JSON string by
 * reflection. compareJsonStr compares two such strings key by key, ignoring keys from
 * PagePrefetchManager.reservedParamKeys and recursing into nested JSON values. addNetRequest and
 * getCacheRequest are synchronized on the node, so adding a request and taking a snapshot never
 * interleave.
 */
package com.alibaba.wireless.container.prefetch.model;

import app.prefetch.PagePrefetchManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

import org.json.JSONObject;

public class RequestNode implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by addNetRequest whenever a new request is appended; nothing in this class resets it.
     */
    public boolean hasChange = false;
    /**
     * Copied into the CacheRequest that getCacheRequest builds; stays 0 when the no-argument
     * constructor is used.
     */
    public long timestamp;


    public RequestNode(long timestamp) {
        this.timestamp = timestamp;
    }
    public RequestNode() {

    }

    public List<NetRequest> netRequestList = new ArrayList<>();



    /**
     * A null request is ignored. Both sides are serialized with the new request's extra params, so
     * those params never tell two requests apart, and the stored request's own extra params are
     * never applied. The loop stops at the first match.
     */
    public synchronized void addNetRequest(NetRequest netRequest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, netRequest});
            return;
        }
        if (netRequest == null) return;

        Object requestDO = netRequest.getRequestDO();

        boolean isInList = false;
        for (NetRequest request : netRequestList) {
            Map<String, String> extraParams = netRequest.getApiExtraParams();
            String requestJson = handleMapApi(request.getRequestDO(), extraParams);


            String newRequestJson = handleMapApi(requestDO, extraParams);
            if (compareJsonStr(requestJson, newRequestJson, PagePrefetchManager.reservedParamKeys)) {
                isInList = true;
                break;
            }
        }

        if (!isInList) {
            netRequestList.add(netRequest);
            hasChange = true;
        }
    }

    /**
     * 比较2个json串内容的是否是一致的（如果是2个json字符串，先解析成Map再比较。）
     *
     * @param whiteList 自定义白名单 参数key 在key1/k2中需要跳过比较, 通常是reserved参数
     */
    private boolean compareJsonStr(String k1, String k2, List<String> whiteList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, k1, k2, whiteList});
        }
        // Blank on either side counts as unequal, so two empty values never match; identical
        // strings match before any parsing.
        if (StringUtils.isBlank(k1) || StringUtils.isBlank(k2))
            return false;
        if (k1.equals(k2))
            return true;
        //两个json字符串，解析后在比较
        try {
            // Strings that are not JSON objects, such as two different plain values, make this
            // throw, and the catch returns false.
            JSONObject jo1 = new JSONObject(k1);
            JSONObject jo2 = new JSONObject(k2);
            Map<String, String> m1 = new HashMap<>();
            Map<String, String> m2 = new HashMap<>();
            Iterator<?> keyIterator = jo1.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                if (!StringUtils.isNotBlank(key))
                    continue;
                // Example: with spm on the list, {"a":"1","spm":"x"} and {"a":"1","spm":"y"} both
                // reduce to {a=1} and compare equal.
                if (whiteList != null && whiteList.contains(key))
                    continue;

                String value = jo1.getString(key);
                m1.put(key, value);
            }
            keyIterator = jo2.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                if (!StringUtils.isNotBlank(key))
                    continue;
                if (whiteList != null && whiteList.contains(key))
                    continue;

                String value = jo2.getString(key);
                m2.put(key, value);
            }

            // Equal sizes plus every m1 key matching in m2 means the key sets are the same. A key
            // missing from m2 gives null there, which the recursive call rejects as blank.
            if (m1.size() != m2.size()) {
                return false;
            }

            Iterator<String> iterator = m1.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!StringUtils.isNotBlank(key))
                    continue;

                String value1 = m1.get(key);
                String value2 = m2.get(key);

                // Values go through this same method, so nested JSON objects are compared field by
                // field and plain values only by exact string equality.
                if (!compareJsonStr(value1, value2, whiteList)) {
                    return false;
                }

            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new list of CacheRequestNode, one per held request in insertion order. Request data
     * is serialized here without extra params, unlike in addNetRequest.
     */
    public synchronized CacheRequest getCacheRequest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CacheRequest) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        CacheRequest cacheRequest = new CacheRequest();
        List<CacheRequestNode> cacheRequestNodes = new ArrayList<>(netRequestList.size());
        for (NetRequest request : netRequestList) {
            CacheRequestNode node = new CacheRequestNode();
            node.inputClass = request.getRequestDO().getClass();
            node.inputData = handleMapApi(request.getRequestDO(), null);
            node.outputClass = request.getOutputClass();
            node.prefetchParams = request.getPrefetchParams();
            cacheRequestNodes.add(node);
        }
        cacheRequest.cacheRequestNodes = cacheRequestNodes;
        cacheRequest.timestamp = this.timestamp;
        return cacheRequest;
    }

    /**
     * 把请求对象的字段（以及Map内容）序列化为json串
     *
     * @param inputData   请求对象
     * @param extraParams 额外参数，覆盖同名的key
     */
    public String handleMapApi(Object inputData, Map<String, String> extraParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, inputData, extraParams});
        }
        // Only fields declared on the object's own class are read, static ones included, and
        // superclass fields are skipped. A field that cannot be read is logged and left out.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // A null object yields an empty string, which compareJsonStr treats as blank.
        if (inputData == null) return "";
        for (Field field : inputData.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                jsonObject.put(field.getName(), field.get(inputData));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Map entries are written after the fields and extra params last, so on a shared key extra
        // params win over map entries, which win over fields.
        if (inputData instanceof Map) {
            jsonObject.putAll((Map) inputData);
        }
        if (extraParams != null) {
            jsonObject.putAll(extraParams);
        }
        return jsonObject.toJSONString();
    }
}
