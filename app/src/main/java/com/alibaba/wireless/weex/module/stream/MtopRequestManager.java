/*
 * Batches component data requests from Weex pages into one network call and sends each component's
 * part of the response back to its JS callback. addMtopRequest parses a JSON request string and
 * queues it by component id. sendMtopRequest takes a snapshot of the queue under its lock, builds
 * one request whose componentParams array holds every queued component's params, and sends it
 * asynchronously. When the response arrives, its data object is looked up by each component id,
 * the callbacks are posted through Handler_, and the sent entries are removed from the queue.
 */
package com.alibaba.wireless.weex.module.stream;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class MtopRequestManager {
    /**
     * Queued requests keyed by component id. The map is also the lock for every read and write of
     * the queue, including the removal that runs in the response listener.
     */
    private HashMap<String, AliComponentParams> mComponentParams;
    private WXSDKInstance mInstance;
    /**
     * apiName, version, needEcode and needLogin are rewritten by each buildMtopRequest call and
     * read by buildRequest right after it. They keep their last values between sends.
     */
    private String apiName;

    private String version;
    private boolean needEcode;
    private boolean needLogin;

    public MtopRequestManager(WXSDKInstance instance) {
        this.mInstance = instance;
        this.mComponentParams = new HashMap<>();
    }

    /**
     * A later request with the same component id replaces the earlier one, so only the newest
     * callback id is answered. Input that parseParams cannot read is dropped after it is logged.
     */
    public void addMtopRequest(String param, String callbackId) {
        AliComponentParams key = parseParams(param, callbackId);
        if (key == null) {
            return;
        }
        synchronized (mComponentParams) {
        mComponentParams.put(key.componentIds, key);
        }
    }

    public void sendMtopRequest(final WXSDKInstance instance) {
        final NetRequest request;
        final Map<String, AliComponentParams> batch;
        // The request is built and the queue copied under one lock, so the snapshot holds exactly
        // the entries whose params went into the request.
        synchronized (mComponentParams) {
            request = buildMtopRequest();
            batch = new HashMap<>(mComponentParams);
        }
        if (request == null) {
            Log.e("MtopRequestManager", "build Request fail:" + batch.toString());
            return;
        }

        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null) {
                    return;
                }

                if (netResult.getBytedata() != null) {
                    // The body is parsed twice: first the envelope, then its data field, which is
                    // keyed by component id. If either step gives null, the method returns before
                    // any callback and the queue is left as it is.
                    JSONObject jsonObject = JSON.parseObject(new String(netResult.getBytedata()));
                    jsonObject = jsonObject == null ? null : JSON.parseObject(jsonObject.getString("data"));
                    if (jsonObject == null) {
                        return;
                    }
                    for (AliComponentParams ps : batch.values()) {
                        final String componentData = jsonObject.getString(ps.componentIds);
                        final String callbackId = ps.callbackId;
                        // A component with no entry in data gets no callback, but its entry is
                        // still removed below.
                        if (!TextUtils.isEmpty(componentData)) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    WXBridgeManager.getInstance().callback(
                                            instance.getInstanceId(),
                                            callbackId,
                                            componentData == null ? "{}" : componentData);
                                }
                            });
                        }
                    }

                    // The sent requests are removed only when a body with data arrived; a null
                    // result or a null body leaves the requests queued for the next send.
                    synchronized (mComponentParams) {
                        for (Map.Entry<String, AliComponentParams> sent : batch.entrySet()) {
                            // The identity comparison keeps any entry that addMtopRequest replaced
                            // while this request was in flight, so the newer request stays queued
                            // for the next send.
                            if (mComponentParams.get(sent.getKey()) == sent.getValue()) {
                                mComponentParams.remove(sent.getKey());
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(String from, int totalSize, int currentSize) {
            }
        });
    }

    private NetRequest buildMtopRequest() {
        Iterator<AliComponentParams> it = mComponentParams.values().iterator();

        JSONArray componentParams = new JSONArray();
        Map<String, String> wholeParams = new HashMap<>();
        // Every queued component adds its param map, but api, version and the flags come from
        // whichever entry the HashMap iterates last. With an empty queue the loop does not run,
        // and the fields keep the values of the previous build.
        while (it.hasNext()) {
            AliComponentParams next = it.next();
            componentParams.add(next.param);
            apiName = next.API_NAME;
            version = next.VERSION;
            needLogin = next.NEED_SESSION;
            needEcode = next.NEED_ECODE;
        }
        wholeParams.put("componentParams", JSON.toJSONString(componentParams));

        // traceParam is put into this clone rather than into the map GlobalParam returns.
        Map globalMap = (Map) GlobalParam.getParams().clone();
        if (apiName != null && apiName.contains("getComponentData")) {
            AliWXSDKInstance aliInstance = null;
            if (mInstance instanceof AliWXSDKInstance) {
                aliInstance = (AliWXSDKInstance) mInstance;
            }
            if (aliInstance != null && aliInstance.getParamMap() != null && aliInstance.getParamMap().size() > 0) {
                // Example: a param map {a=1, b=2} gives the text a=1&b=2, in the map's iteration
                // order; the trailing ampersand left by the loop is deleted.
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : aliInstance.getParamMap().entrySet()) {
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(entry.getValue());
                    builder.append("&");
                }
                builder.deleteCharAt(builder.lastIndexOf("&"));
                globalMap.put("traceParam", builder.toString());
            }
        }

        // The request carries three string fields: componentParams as a JSON array, param as the
        // JSON of the global map, and isGray.
        wholeParams.put("param", JSON.toJSONString(globalMap));
        wholeParams.put("isGray", Boolean.toString(Global.isGray()));

        return buildRequest(wholeParams);
    }

    private NetRequest buildRequest(Map<String, String> param) {
        // Returns null when no api name was parsed; sendMtopRequest then logs the failure and
        // abandons the send.
        if (param == null || TextUtils.isEmpty(apiName)) {
            return null;
        }

        // needLogin is not passed here; only api, version and ecode shape the base request.
        HashMap request = AliWeexMtopApiFactory.newInstance(
                mInstance, apiName, version, needEcode);

        Iterator<String> it = param.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            request.put(key, param.get(key));
        }

        return new NetRequest(request, Map.class);
    }

    /**
     * A missing api key makes getString throw, so the whole request is rejected with null. v
     * defaults to "*", and ecode and session are true for any nonzero number. Without a
     * componentParams object, componentIds and param stay unset.
     */
    private static AliComponentParams parseParams(String params, String callbackId) {
        try {
            AliComponentParams paramsObj = new AliComponentParams();
            org.json.JSONObject jsonObj = new org.json.JSONObject(params);
            paramsObj.API_NAME = jsonObj.getString("api");
            paramsObj.VERSION = jsonObj.optString("v", "*");
            paramsObj.NEED_ECODE = jsonObj.optInt("ecode", 0) != 0;
            paramsObj.NEED_SESSION = jsonObj.optInt("session", 0) != 0;
            paramsObj.callbackId = callbackId;
            org.json.JSONObject component = jsonObj.optJSONObject("componentParams");
            if (component != null) {
                paramsObj.componentIds = component.optString("componentId");
                paramsObj.pageId = component.optString("pageId");
                paramsObj.param = parserToMap(component);
            }
            return paramsObj;
        } catch (JSONException e) {
            WXLogUtils.e("parseParams error, param=" + params);
            return null;
        }
    }

    /**
     * Flattens one JSON level into string values. Nested objects and arrays become their JSON text
     * and numbers their decimal form, so {"n":3} gives n -> "3".
     */
    public static Map parserToMap(org.json.JSONObject jsonObj) throws JSONException {
        Map mapObj = new HashMap();
        Iterator it = jsonObj.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            mapObj.put(key, jsonObj.get(key).toString());
        }
        return mapObj;
    }
}
