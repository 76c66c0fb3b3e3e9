/*
 * Keeps the preload request parameters for one Weex instance and starts one PreloadBlockRequest
 * per parameter object as soon as they are set. Later it matches a page's incoming request against
 * those pending requests. setPreloadPrams has to run first, because only sendPreloadRequest fills
 * the list that interceptRequest searches. A matched request gets the page's callback id, is
 * served on a pool thread and is taken off the list, so each preload answers at most one page
 * request.
 */
package com.alibaba.wireless.weex.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;

import java.util.ArrayList;
import java.util.List;

public class AliWXPreloadDataProxy {

    //预加载数据的请求参数
    private List<JSONObject> preloadPrams = new ArrayList<>();
    //预加载的请求任务
    private List<PreloadBlockRequest> blockRequests = new ArrayList<PreloadBlockRequest>();

    private AliWXSDKInstance wxsdkInstance;

    public AliWXPreloadDataProxy(AliWXSDKInstance wxsdkInstance){
        this.wxsdkInstance = wxsdkInstance;
    }

    public void setPreloadPrams(List<JSONObject> prams){

        // The new list replaces the old one, but blockRequests is not cleared, so a second call
        // adds more requests next to those still pending.
        this.preloadPrams = prams;

        //发送请求
        sendPreloadRequest();
    }

    /**
     * Returns true only when a pending preload matches this request and has been handed the
     * callback; any parse error is caught and gives false.
     */
    public boolean interceptRequest(String params, String callback){
        if(null == this.preloadPrams || this.preloadPrams.size() == 0){
            return false;
        }else{
            try{
                JSONObject jsonParam = JSONObject.parseObject(params);
                String api = jsonParam.getString("api");
                String v = jsonParam.getString("v");
                // A missing version becomes an empty string so the equals checks below cannot
                // throw.
                if(TextUtils.isEmpty(v)){
                    v = "";
                }
                String componentId = "";
                String pageId = "";
                String isPreload = "";

                JSONObject dataParam = jsonParam.getJSONObject("param");
                if(null != dataParam){
                    String componentParams = dataParam.getString("componentParams");
                    // componentParams is read as a string and parsed into an array here, and only
                    // its first element is looked at.
                    JSONArray jsonArray = JSON.parseArray(componentParams);
                    if(null != jsonArray && jsonArray.size() != 0){
                        JSONObject componentParam = (JSONObject) jsonArray.get(0);
                        if(null != componentParam){
                            componentId = componentParam.getString("componentId");
                            if(null == componentId){
                                componentId = "";
                            }

                            pageId = componentParam.getString("pageId");
                            if(pageId == null){
                                pageId = "";
                            }

                            isPreload = componentParam.getString("isPreload");
                        }
                    }
                }

                // Only a request with an api whose first component carries isPreload set to
                // exactly "true" can use preloaded data.
                if(TextUtils.isEmpty(api) || TextUtils.isEmpty(isPreload)
                        || !isPreload.equals("true")){
                    return false;
                }
                PreloadBlockRequest currentBlockRequest = null;
                if(null != blockRequests && blockRequests.size() != 0){
                    for (final PreloadBlockRequest request : blockRequests){
                        // A preload matches only when componentId, pageId, api and version all
                        // match; preloads flagged requestError are skipped.
                        if (!request.requestError
                                && componentId.equals(request.componentId)
                                && pageId.equals(request.pageId)
                                && api.equals(request.api)
                                && v.equals(request.v)){
                            //找到命中的任务，获取预加载数据
                            request.setCallback(callback);
                            // getData can block for up to ten seconds waiting for the response, so
                            // it runs on a pool thread and not on the caller's.
                            AliThreadPool.runNow(new Runnable() {
                                @Override
                                public void run() {
                                    request.getData();
                                }
                            });
                            currentBlockRequest = request;
                            break;
                        }
                    }

                    if(null != currentBlockRequest){
                        // The match is removed after the loop ends, so the list is not changed
                        // while it is being iterated, and the same preload cannot be served twice.
                        blockRequests.remove(currentBlockRequest);
                        return true;
                    }else{
                        return false;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached when no preload requests exist or parsing threw.
        return false;
    }

    /**
     * Each PreloadBlockRequest sends its network call in its constructor, so every parameter
     * object is requested right away.
     */
    public void sendPreloadRequest(){

        if(null == this.preloadPrams || this.preloadPrams.size() == 0){
            return;
        }

        //生成请求
        for(JSONObject param : this.preloadPrams){

            PreloadBlockRequest request = new PreloadBlockRequest(param, this.wxsdkInstance);
            this.blockRequests.add(request);
        }
    }
}
