/*
 * Turns a WeAppRequest into an MtopRequestDO, sends it asynchronously through NetService, and
 * converts the NetResult back into a WeAppResponse for the listener. WeAppResponseParser parses
 * the raw bytes and also turns per-component JSON strings named in the componentParams parameter
 * into objects. When the API call fails, the etag cache entry under the request's cache key is
 * tried before onError is called. WeappNetRequest builds that key by hashing the request object's
 * values with MD5.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.ResponseDataParser;
import com.alibaba.wireless.net.support.etag.AliCyvoNixSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.security.MD5;
import com.taobao.weapp.adapter.WeAppNetworkRequestAdapter;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MtopRequestAdapter implements WeAppNetworkRequestAdapter {

    /**
     * Parameter name whose value selects one component's entry inside the response's data map.
     */
    public static final String COMPONENT_ID = "componentId";

    @Override
    public boolean sendRequest(final WeAppRequestListener listener, final WeAppRequest request) {
        MtopRequestDO mtopReq = new MtopRequestDO();
        mtopReq.setAPI_NAME(request.apiName);
        mtopReq.setNEED_ECODE(request.needLogin);
        // A session is requested whenever a sid is stored, whatever needLogin says; needLogin sets
        // NEED_ECODE instead.
        mtopReq.setNEED_SESSION(!TextUtils.isEmpty(LoginStorage.getInstance().getSid()));
        // A missing or empty version defaults to 1.0, and that value is written back into the
        // caller's request object.
        if(TextUtils.isEmpty(request.apiVersion)){
            request.apiVersion = "1.0";
        }
        mtopReq.setVERSION(request.apiVersion);
        if (request.paramMap != null) {
            for (Iterator<Map.Entry<String, Serializable>> iterator = request.paramMap.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, Serializable> entry = iterator.next();
                // Null parameter values are dropped, and the rest are sent in their toString form,
                // so an Integer 5 becomes "5".
                if(entry.getValue() != null){
                    mtopReq.put(entry.getKey(),entry.getValue().toString());
                }
            }
        }
        NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netReq = new WeappNetRequest(mtopReq, request.responseClass);
        netReq.setUseCacheBeforeNetRequest(true);
        // Read once before the call so the callback sees a fixed value; a componentId that is not
        // a String would throw ClassCastException here.
        final String componentId = request.paramMap != null ? (String) request.paramMap.get("componentId") : null;
        // The copy keeps later changes to request.paramMap away from the parser and the callback.
        // With no params an empty map is used, so the paramMap.get calls further on never run on
        // null.
        final Map<String, Serializable> paramMap = request.paramMap != null
                ? new HashMap<String, Serializable>(request.paramMap) : new HashMap<String, Serializable>();
        netService.asynConnect(netReq, new NetDataListener() {
            @Override
            public void onProgress(String key, int totalSize, int percent) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // The key is computed when the data arrives, using the current sid, although
                // WeappNetRequest does not use its sid argument.
                String cacheKey = netReq.getCacheKey(LoginStorage.getInstance().getSid());
                // Built before the success check so the same response can also be passed to
                // onError.
                WeAppResponse weAppRes = MtopRequestAdapter.this.toWeAppResponse(cacheKey, paramMap, netResult, componentId);
                if (netResult.isApiSuccess()) {
                    listener.onSuccess(request.requestType, request.requestContext, weAppRes);
                } else {
                    // fall back to the etag cache when the request failed
                    NetResult cacheNetResult = AliCyvoNixSupport.instance().getCache(cacheKey);
                    // A cached result is converted with the shorter overload, which skips the
                    // componentParams handling, and is reported as a success.
                    if (cacheNetResult != null) {
                        WeAppResponse weAppResponse = MtopRequestAdapter.this.toWeAppResponse(cacheNetResult, componentId);
                        listener.onSuccess(request.requestType, request.requestContext, weAppResponse);
                    } else {
                        // onError receives the converted failed response, which carries its error
                        // code and message.
                        listener.onError(request.requestType, request.requestContext, weAppRes);
                    }
                }
            }
        }, new WeAppResponseParser(paramMap));
        // Always returns true; the outcome reaches the caller only through the listener.
        return true;
    }


    /**
     * NetRequest whose cache key is built from the values in the request object rather than from
     * the sid.
     */
    private class WeappNetRequest extends NetRequest {
        public WeappNetRequest(Object requestDO, Class<?> outputClass) {
            super(requestDO, outputClass);
        }

        @Override
        public String getCacheKey(String sid) {
            StringBuilder result = new StringBuilder(0);
            // Reads every declared field of the request object by reflection. It skips the two
            // flags, names containing $, serialVersionUID, ORIGINALJSON and aliETag, and appends
            // each non-null value followed by |.
            if (requestDO != null) {
                Class<?> clazz = requestDO.getClass();
                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; ++i) {
                    String name = fields[i].getName();
                    Object value = null;
                    if ("NEED_ECODE".equalsIgnoreCase(name) || "NEED_SESSION".equalsIgnoreCase(name)
                            || name.indexOf("$") != -1 || "serialVersionUID".equalsIgnoreCase(name) || "ORIGINALJSON".equalsIgnoreCase(name)
                            || "aliETag".equalsIgnoreCase(name)) {
                    } else {
                        try {
                            fields[i].setAccessible(true);
                            value = fields[i].get(requestDO);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // Example: if only API_NAME "a.b" and VERSION "1.0" are non-null, "a.b|1.0|"
                    // is appended, in the order getDeclaredFields returns them.
                    if (null != value) {
                        result.append(value);
                        result.append("|");
                    }
                }
            }
            // When the request object is also a Map, its entries are appended as well. The same
            // names are skipped here plus param, but not aliETag, and the key then follows the
            // map's iteration order.
            if (requestDO instanceof Map) {
                Map map = (Map) requestDO;
                for (Object key : map.keySet()) {
                    Object value = map.get(key);
                    if (value != null) {
                        String strValue = value.toString();
                        String name = key.toString();
                        if ("NEED_ECODE".equalsIgnoreCase(name) || "NEED_SESSION".equalsIgnoreCase(name)
                                || name.indexOf("$") != -1 || "serialVersionUID".equalsIgnoreCase(name)
                                || "ORIGINALJSON".equalsIgnoreCase(name) || "param".equalsIgnoreCase(name)) {

                        } else {
                            result.append(strValue);
                            result.append("|");
                        }
                    }
                }
            }
            // The collected string is hashed with MD5, so the same values in the same order give
            // the same key.
            return MD5.getMD5(result.toString().getBytes());
        }
    }


    /**
     * Used for etag cache hits. Copies the bytes, HTTP code and error fields. It then takes
     * response.data["data"], parses it with fastjson when it is not already a Map, and narrows it
     * to the componentId entry when an id is given.
     */
    private WeAppResponse toWeAppResponse(NetResult response, String componentId){
        WeAppResponse weAppResponse = new WeAppResponse();
        if (response != null) {
            weAppResponse.setByteData(response.getBytedata());
            weAppResponse.setHttpCode(Integer.toString(response.getResponseCode()));
            weAppResponse.setErrorCode(response.getErrCode());
            weAppResponse.setErrorMsg(response.getErrDescription());
            if (response.getData() instanceof Map) {
                Object data = ((Map) response.getData()).get("data");
                Map dataMap;
                if(data instanceof Map){
                    dataMap = (Map) data;
                }else{
                    dataMap = JSON.parseObject((String)data);
                }
                if(!TextUtils.isEmpty(componentId)){
                    // The entry is cast to Map, and a missing entry leaves the data null.
                    Map componentData = (Map) dataMap.get(componentId);
                    weAppResponse.setData(componentData);
                }else{
                    weAppResponse.setData(dataMap);
                }
            }
        }
        return weAppResponse;
    }

    /**
     * Used for live results. It works like the other overload, but first parses, in place, each
     * component named in componentParams whose value in data is still a JSON string. If any entry
     * was converted, the deletable cache entry under cacheKey is removed.
     */
    private WeAppResponse toWeAppResponse(String cacheKey, Map<String, Serializable> paramMap, NetResult response, String componentId) {
        WeAppResponse weAppResponse = new WeAppResponse();
        if (response != null) {
            weAppResponse.setByteData(response.getBytedata());
            weAppResponse.setHttpCode(Integer.toString(response.getResponseCode()));
            weAppResponse.setErrorCode(response.getErrCode());
            weAppResponse.setErrorMsg(response.getErrDescription());
            if (response.getData() instanceof Map) {
                Object data = ((Map) response.getData()).get("data");
                // componentParams is read as a JSON array of objects that each carry a
                // componentId.
                String s = (String) paramMap.get("componentParams");
                if(!TextUtils.isEmpty(s)){
                    boolean needUpdateCache = false;
                    // Example: componentParams [{"componentId":"c1"}] with data {"c1":"{\"x\":1}"}
                    // leaves data as {"c1":{"x":1}}.
                    com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSON.parseArray(s);
                    for (Object object : array){
                        String componentId1 = ((JSONObject) object).getString("componentId");
                        if(data instanceof Map){
                            Object tmp = ((Map) data).get(componentId1);
                            if(tmp instanceof String){
                                ((Map) data).remove(componentId1);
                                ((Map) data).put(componentId1, com.alibaba.fastjson.JSON.parseObject(tmp.toString()));
                                needUpdateCache = true;
                            }
                        }
                    }
                    if(needUpdateCache){
                        CacheService cacheService = ServiceManager.get(CacheService.class);
                        cacheService.getDeletableCache().removeCache(cacheKey);
                    }
                }
                Map dataMap;
                if(data instanceof Map){
                    dataMap = (Map) data;
                }else{
                    dataMap = com.alibaba.fastjson.JSON.parseObject((String)data);
                }
                // Unlike the cached-result overload, a null dataMap is allowed here and stored as
                // the data.
                if(dataMap != null && !TextUtils.isEmpty(componentId)){
                    Map componentData = (Map) dataMap.get(componentId);
                    weAppResponse.setData(componentData);
                }else{
                    weAppResponse.setData(dataMap);
                }
            }
        }
        return weAppResponse;
    }

    /**
     * Parser handed to asynConnect; it holds the copied request parameters so it can apply the
     * componentParams conversion while parsing raw bytes.
     */
    private class WeAppResponseParser implements ResponseDataParser {

        private Map paramMap;

        public WeAppResponseParser(Map map){
            this.paramMap = map;
        }

        @Override
        public Object syncPaser(byte[] data, Class outputCalss) {
            // Parses into outputCalss when one is given, otherwise into a HashMap.
            Class c = HashMap.class;
            if (outputCalss != null) {
                c = outputCalss;
            }
            Object dataMap = com.alibaba.fastjson.JSON.parseObject(data,c);

            // Same componentParams handling as toWeAppResponse, applied to the parsed result's
            // "data" map; a result that is not a Map is returned untouched.
            String s = (String) paramMap.get("componentParams");
            if(!TextUtils.isEmpty(s)){
                com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSON.parseArray(s);
                for (Object object : array){
                    String componentId = ((JSONObject) object).getString("componentId");
                    if(dataMap instanceof Map){
                        // Assumes "data", when present, is a Map.
                        Map tmp = (Map) ((Map) dataMap).get("data");
                        // Only a String entry is replaced; a value of any other type is kept
                        // in "data".
                        Object o = tmp != null ? tmp.get(componentId) : null;
                        if(o instanceof String){
                            tmp.put(componentId, com.alibaba.fastjson.JSON.parseObject(o.toString()));
                        }
                    }
                }
            }
            return dataMap;
        }
    }

}
