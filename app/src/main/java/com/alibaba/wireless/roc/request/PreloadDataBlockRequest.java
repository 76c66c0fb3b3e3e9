/*
 * Fetches one page's data ahead of time and reports failures of that fetch. The constructor stores
 * the page URL and at once sends an asynchronous page-data request through NetService. When the
 * response arrives, the time taken is stored and checkResult inspects the body, calling the
 * failure callback only when it finds an error. shouldInterceptRequest lets the preload base class
 * match a later JSON request description against this same page URL.
 */
package com.alibaba.wireless.roc.request;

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
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;

import java.util.Map;

public class PreloadDataBlockRequest extends CommonPreloadRequest {

    private String pageUrl;
    /**
     * Receives a single string of the form "code[msg]"; successful fetches never call it.
     */
    public interface OnFsDataFaildCallback {
        void onFsDataFaild(String errorMsg);
    }


    /**
     * The request goes out inside the constructor, so the callback field cannot be set beforehand.
     * checkResult uses whatever callback holds when the response arrives, and a null callback
     * means nothing is reported.
     */
    public PreloadDataBlockRequest(String url) {
        this.pageUrl = url;
        sendRequest();
    }

    @Override
    public boolean shouldInterceptRequest(String url) {
        // Returns true only for a JSON description whose api equals the page-data api name and
        // whose param.url equals pageUrl. For example, {"api":<that name>,"param":{"url":pageUrl}}
        // matches, while a missing param or an empty url returns false.
        JSONObject jsonObject = JSONObject.parseObject(url);
        String urlFetch = "";
        if (jsonObject != null) {
            String api = jsonObject.getString("api");
            if (!"mtop.ali.1688.smartui.geturldata".equals(api)) {
                return false;
            } else {
                JSONObject param = jsonObject.getJSONObject("param");
                if (param != null) {
                    urlFetch = param.getString("url");
                }
            }
        }

        if (TextUtils.isEmpty(urlFetch)) {
            return false;
        } else if (urlFetch.equals(pageUrl)) {
            return true;
        }
        return false;
    }

    public OnFsDataFaildCallback callback;

    /**
     * Milliseconds from just before the request is dispatched until the response arrives; it stays
     * 0 until then.
     */
    public long preFetchDataTime;

    public void sendRequest() {
        PageDataRequest detailRequest = new PageDataRequest();
        detailRequest.url = pageUrl;
        detailRequest.isGray = AliSettings.TAO_SDK_DEBUG;
        detailRequest.param = JSON.toJSONString(GlobalParam.getParams());
        NetRequest netRequest = new NetRequest(detailRequest, Map.class);

        // Lets the network layer answer from cache if the live request fails.
        netRequest.setUseCacheAfterNetRequestFail(true);

        final NetService netService = ServiceManager.get(NetService.class);

        if (Global.isDebug()) {
            Log.d("roc", "preload request sendRequest");
        }

        final long now = System.currentTimeMillis();
        netService.asynConnect(netRequest, new NetDataListener() {

            @Override
            public void onProgress(String msg, int max, int progress) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                preFetchDataTime = System.currentTimeMillis() - now;
                if (Global.isDebug()) {
                    Log.d("roc", "request data arrive cast time:" + preFetchDataTime);
                }
                checkResult(netResult, callback);

            }
        });
    }


    /**
     * Error codes: -1 means no result, -2 means no body bytes, -3 means data is empty or "{}" with
     * no ret array, and -5 means any throwable, such as unparsable JSON. Non-empty data sets no
     * code, so no callback is made.
     */
    public static void checkResult(NetResult netResult, OnFsDataFaildCallback responseListener) {
        JSONObject jsonObject = new JSONObject();
        try{
            if (netResult == null) {
                jsonObject.put("errorCode", "-1");
            } else {
                if (netResult.getBytedata() == null) {
                    jsonObject.put("errorCode", "-2");
                } else {
                    String netResultJson = new String(netResult.getBytedata());
                    JSONObject netResultObject = JSON.parseObject(netResultJson);
                    String data = netResultObject.getString("data");
                    if (TextUtils.isEmpty(data) || data.equals("{}")){
                        JSONArray errorArray = netResultObject.getJSONArray("ret");
                        if (errorArray != null) {
                            // Entries are split on "::" and later matches overwrite earlier ones.
                            // With ret ["A::x","B::y"] the result is B with y, while entries
                            // lacking "::" set nothing, so there is no callback.
                            for (Object error:errorArray){
                                String errorContent = error.toString();
                                if (!TextUtils.isEmpty(errorContent)){
                                    String[] errorMsg = errorContent.split("::");
                                    if (errorMsg.length > 1){
                                        jsonObject.put("errorCode", errorMsg[0]);
                                        jsonObject.put("msg", errorMsg[1]);
                                    }
                                }
                            }
                        } else { // 没有错误信息
                            jsonObject.put("errorCode", "-3");
                        }
                    }
                }
            }
        }catch (Throwable e){
            jsonObject.put("errorCode", "-5");
        }
        finally {
            try{
                if (jsonObject.containsKey("errorCode") && responseListener != null){
                    // When msg was never set, getString yields null and the text becomes, for
                    // example, "-1[null]". Exceptions thrown by the callback are swallowed here.
                    responseListener.onFsDataFaild(jsonObject.getString("errorCode") + "[" + jsonObject.getString("msg") + "]");
                }
            }catch (Throwable e){
            }
        }
    }
}
