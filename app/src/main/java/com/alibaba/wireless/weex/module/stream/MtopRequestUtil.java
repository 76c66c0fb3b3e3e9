/*
 * Helpers for single, unbatched network requests from Weex. parseParams turns a JS request string
 * into AliServerParams, and buildRequest turns those into a NetRequest. handleNetResult or
 * handleResponseData then turn the outcome into a JSON string that is posted to the JS callback.
 * Each of those two handlers posts a callback on every path; a failure is reported as an errorCode
 * object: -1 for no result, -2 for no body, -3 for empty data, or the server's own ret code.
 */
package com.alibaba.wireless.weex.module.stream;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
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
import org.json.JSONObject;

public class MtopRequestUtil {


    /**
     * Builds without a Weex instance, passing null to the API factory.
     */
    public static NetRequest buildRequest(AliServerParams serverParam) {
        return buildRequest(serverParam, null);
    }
    /**
     * Returns null when serverParam is null or has no api. The request falls back to cache when
     * the network call fails.
     */
    public static NetRequest buildRequest(AliServerParams serverParam, WXSDKInstance wSDKInstance) {
        if(serverParam != null && !TextUtils.isEmpty(serverParam.api)){
            HashMap request = AliWeexMtopApiFactory.newInstance(
                    wSDKInstance,
                    serverParam.api,
                    serverParam.v,
                    serverParam.ecode);
            Map<String,String> param = serverParam.getData();
            Iterator<String> it = param.keySet().iterator();
            while(it.hasNext()){
                String key = it.next();
                request.put(key, param.get(key));
            }
            NetRequest netRequest = new NetRequest(request,Map.class);
            netRequest.setUseCacheAfterNetRequestFail(true);
            return netRequest;
        }
        return null;
    }

    public static AliServerParams parseParams(String params, AliWXSDKInstance aliWXSDKInstance) {
        try {
            AliServerParams paramsObj = new AliServerParams();
            JSONObject jsonObj = new JSONObject(params);
            paramsObj.api = jsonObj.getString("api");
            // Defaults when keys are absent: v "*", post, ecode and isHttps false, isSec true,
            // ttid empty, timer 500. A missing api throws, so the method returns null.
            paramsObj.v = jsonObj.optString("v","*");
            paramsObj.post = jsonObj.optInt("post",0) != 0;
            paramsObj.ecode = jsonObj.optInt("ecode",0) != 0;
            paramsObj.isSec = jsonObj.optInt("isSec",1) != 0;
            paramsObj.isHttps = jsonObj.optInt("isHttps",0) != 0;
            paramsObj.ttid = jsonObj.optString("ttid");
            paramsObj.timer = jsonObj.optInt("timer",500);
            // Without a param object no data is added, so isGray and the global params are not
            // sent either.
            JSONObject param = jsonObj.optJSONObject("param");
            if (param != null) {
                param.put("isGray", Boolean.toString(Global.isGray()));
                Map globalMap = (Map)GlobalParam.getParams().clone();
                // For getComponentData with instance params, each pair is added to the global map
                // directly and also joined into traceParam. For example, a=1 and b=2 give
                // traceParam a=1&b=2 once the trailing ampersand is removed.
                if(paramsObj.api != null && paramsObj.api.contains("getComponentData") && aliWXSDKInstance != null && aliWXSDKInstance.getParamMap() != null && aliWXSDKInstance.getParamMap().size() > 0){
                    StringBuilder builder = new StringBuilder();
                    for(Map.Entry<String,String> entry : aliWXSDKInstance.getParamMap().entrySet()){
                        builder.append(entry.getKey());
                        builder.append("=");
                        builder.append(entry.getValue());
                        builder.append("&");
                        globalMap.put(entry.getKey(),entry.getValue());
                    }
                    builder.deleteCharAt(builder.lastIndexOf("&"));
                    globalMap.put("traceParam",builder.toString());
                }
                // This replaces any param key the caller sent inside param. Every key, including
                // isGray and param, then becomes a string data entry.
                param.put("param", JSON.toJSONString(globalMap));
                Iterator it = param.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    paramsObj.addData(key, param.getString(key));
                }
            }
            return paramsObj;
        }
        catch (JSONException e) {
            WXLogUtils.e("parseParams error, param=" + params);
            return null;
        }
    }

    public static void handleResponseData(final String instanceId,
                                           final String callback,
                                           final String data) {
        String callbackData = data;
        com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
        // Empty or "{}" data becomes {"errorCode":"-3"}; any other string is passed through
        // unchanged.
        if (TextUtils.isEmpty(data) || data.equals("{}")) {
            error.put("errorCode","-3");
            callbackData = error.toJSONString();
        }
        final String resultData = callbackData;
        // The bridge callback is posted through Handler_ instead of being called on the current
        // thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WXBridgeManager.getInstance().callback(
                        instanceId,
                        callback,
                        resultData);
            }
        });
    }

    public static void handleNetResult(NetResult mtopResult,
                                final String instanceId,
                                final String callback) {
        String callbackData = null;
        com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();

        if(mtopResult == null){
            error.put("errorCode","-1");
            callbackData = error.toJSONString();
        }else if(mtopResult.getBytedata() == null){
            error.put("errorCode","-2");
            callbackData = error.toJSONString();
        }else{
            com.alibaba.fastjson.JSONObject mtopData = new com.alibaba.fastjson.JSONObject();
            // If parsing throws or gives null, mtopData stays an empty object, so the data lookup
            // below finds nothing and the error path runs.
            try {
                mtopData = JSON.parseObject(new String(mtopResult.getBytedata()));
                if (mtopData == null) {
                    mtopData = new com.alibaba.fastjson.JSONObject();
                }
            } catch (Throwable e){
                Log.e("roc","mtop response data invalid");
            }

            String data = mtopData.getString("data");
            callbackData = data;
            if (TextUtils.isEmpty(data) || data.equals("{}")) {
                // Each ret entry is read as code::message, so CODE::text sets errorCode CODE and
                // msg text. Later entries overwrite earlier ones, and entries without :: are
                // skipped, so a ret array with no such entry sends {}.
                JSONArray jsonArray = mtopData.getJSONArray("ret");
                if(jsonArray != null){
                    for(Object value : jsonArray){
                        String ret = value.toString();
                        if(!TextUtils.isEmpty(ret)){
                            String[] retArray = ret.split("::");
                            if(retArray.length > 1){
                                error.put("errorCode", retArray[0]);
                                error.put("msg", retArray[1]);
                            }
                        }
                    }
                    callbackData = error.toJSONString();
                }else{
                    // Reached when there is neither data nor a ret array.
                    error.put("errorCode","-3");
                    callbackData = error.toJSONString();
                }

            }

        }
        final String resultData = callbackData;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WXBridgeManager.getInstance().callback(
                        instanceId,
                        callback,
                        resultData);
            }
        });
    }
}
