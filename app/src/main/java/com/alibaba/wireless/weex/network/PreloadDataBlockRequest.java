/*
 * Gets a Weex page's first-screen data either from a data-sync task already running for the same
 * page key or from a direct network request. It also claims the page's own page-data API call so
 * the preloaded data can serve it. onCreate subscribes under a key from getServiceKey and, when
 * allowed, waits for the sync task to push its data into onPageLoaded. A sync error on that task
 * falls back to sendRequest, whose response goes to setPreloadData and then checkResult. onDestory
 * unsubscribes with the same key.
 */
package com.alibaba.wireless.weex.network;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;
import java.util.UUID;

public class PreloadDataBlockRequest extends CommonPreloadRequest implements IDsyncSubscriber {
    /**
     * Receives the error text from checkResult; it is read only when the response arrives, so it
     * may be set after construction.
     */
    public IPreloadRequest.OnFsDataFaildCallback callback;
    private String serviceId;
    /**
     * When false, onCreate always uses the direct network request and shouldInterceptRequest
     * declines every call.
     */
    private boolean shouldPrefetch = true;
    /**
     * Sends the direct request; onSyncError removes any pending posting of it from Handler_ before
     * sending, so that path does not send the request twice.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            sendRequest();
        }
    };

    private String pageUrl;
    /**
     * Milliseconds the first-screen data took, written by whichever path delivers it.
     */
    public long preFetchDataTime = 0;
    /**
     * Start time taken in onCreate, used to time data that arrives through the sync service.
     */
    private long waitTime = 0;
    public PreloadDataBlockRequest(String url){
        pageUrl = url;
    }
    public PreloadDataBlockRequest(String url,String entrance,boolean shouldPrefetch){
        pageUrl = url;
        serviceId = entrance;
        this.shouldPrefetch = shouldPrefetch;
    }


    /**
     * Called by the sync dispatcher with the fsData value; an empty value is timed but not stored.
     */
    @DSyncMethodAnno(target = "fsData")
    public void onPageLoaded(@DSyncAnno(path = "fsData")String fsData){
        preFetchDataTime = System.currentTimeMillis() - waitTime;
        Log.d("JSBundle","首屏数据耗时 : " + preFetchDataTime + " ms");
        if(!TextUtils.isEmpty(fsData)) {
            setFsData(fsData);
        }
    }


    //统一错误结果返回
    @Override
    public void onSyncError(String cmd, String errorCode, String msg, String data) {
        Log.d("JSBundle","cmd : " + cmd + " , errCode : " + errorCode + " , errMsg : " + msg + " , errData : " + data);
        // Only a failure of the fsdata command triggers the fallback: waiting is cleared and the
        // network request is sent instead.
        if("weexroc.fsdata".equals(cmd)){
            setWaitFsData(false);
            Handler_.getInstance().removeCallbacks(timeout);
            sendRequest();
        }
    }


    public void onCreate() {
        // The same key is rebuilt in onDestory, so the unregister matches this registration.
        String identity = getServiceKey(pageUrl,serviceId);
        if(!TextUtils.isEmpty(identity)){
            Log.d("JSBundle","fsdata identity : " + identity);
        }

        //注册接受数据更新的回调
        waitTime = System.currentTimeMillis();
        DServiceDispatcher.getInstance().exeCmd(DServiceDispatcher.newCmd("weexroc","dsyncRegister",identity),this);
        //查询当前identity是否有关联的同步服务任务

        if(shouldPrefetch && DServiceDispatcher.getInstance().isCmdRunning(DServiceDispatcher.newCmd("weexroc","weexroc.fsdata",identity)) ){
            setWaitFsData(true);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncNotifyData/"+identity),"fsData");
        }else{
            sendRequest();
        }
    }

    public void onDestory() {
        String identity = getServiceKey(pageUrl,serviceId);
        //注销数据回调
        DServiceDispatcher.getInstance().exeCmd(DServiceDispatcher.newCmd("weexroc","dsyncUnregister",identity),this);
    }

    /**
     * Builds host + path + page id, with the id taken from __pageId__ or else cms_id and _entrance
     * appended when given, and returns its MD5. Example: host h, path /p, __pageId__ 42 and
     * entrance home hash the string h/p42_home. A missing id with an entrance gives null_home.
     */
    public static String getServiceKey(String pageUrl, String entrance) {
        if (!TextUtils.isEmpty(pageUrl)) {
            try {
                Uri uri = Uri.parse(pageUrl);
                String host = uri.getHost();
                String path = uri.getPath();
                String cmsId = uri.getQueryParameter("__pageId__");
                if (TextUtils.isEmpty(cmsId)) {
                    cmsId  = uri.getQueryParameter("cms_id");
                }
                if(!TextUtils.isEmpty(entrance)){
                    cmsId += "_" + entrance;
                }
                Log.v("roc_service_fsdata",cmsId);
                String url = host + path + cmsId;
                return MD5.getNewMD5(url.getBytes());
            } catch (Exception e) {
            }

        }
        // An empty url or any parse failure yields a random UUID, which matches no other caller's
        // key.
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean shouldInterceptRequest(String api) {
        // The api string is JSON holding an api name and a param object; only the page-data API
        // with a non-empty param url is considered.
        JSONObject json = JSONObject.parseObject(api);
        String url = "";
        if(json != null){
            if(!"mtop.ali.1688.smartui.geturldata".equals(json.getString("api"))){
                return false;
            }

            JSONObject param = json.getJSONObject("param");
            if(param != null){
                url = param.getString("url");
            }
        }else{
            url = "";
        }

        if(TextUtils.isEmpty(url)){
            return false;
        }

        if(!shouldPrefetch)return false;
        boolean matchSuper = true;
        // A url that differs in text still matches when host and path are equal and both carry the
        // same non-empty __pageId__; other query parameters are ignored. Any exception during the
        // comparison means no match.
        if(!url.equals(pageUrl)){
            try{
                matchSuper = false;
                Uri a = Uri.parse(url);
                Uri b = Uri.parse(pageUrl);

                Log.v("roc_service","a host : " + a.getHost() + " , b host : " + b.getHost());
                if(!TextUtils.isEmpty(a.getHost()) && a.getHost().equals(b.getHost())){
                    Log.v("roc_service","a host : " + a.getPath() + " , b host : " + b.getPath());
                    if(!TextUtils.isEmpty(a.getPath()) && a.getPath().equals(b.getPath())){
                        String a_pageid = a.getQueryParameter("__pageId__");
                        String b_pageid = b.getQueryParameter("__pageId__");
                        Log.v("roc_service","a page : " + a_pageid + " , b page : " + b_pageid);
                        if(!TextUtils.isEmpty(a_pageid)) {
                            if (a_pageid.equals(b_pageid)) {
                                //match pageId
                                matchSuper = true;
                                try{
                                    Log.v("roc_service", "强制匹配");
                                }catch (Throwable t){
                                    //ignore
                                }

                            }
                        }

                    }
                }

            }catch (Throwable t){
                matchSuper = false;
            }
        }
        if(matchSuper){
            //确认跟预取数据相同的url
            return true;
        }
        return false;
    }

    public void sendRequest() {
        PageDataRequest mtopRequest = new PageDataRequest();
        mtopRequest.url = pageUrl;
        // The gray flag follows the SDK debug setting, param carries all global params as JSON,
        // and the response is parsed into a Map.
        mtopRequest.isGray = AliSettings.TAO_SDK_DEBUG;
        mtopRequest.param = JSON.toJSONString(GlobalParam.getParams());
        NetRequest netRequest = new NetRequest(mtopRequest, Map.class);
        // Falls back to cached data when the network request fails.
        netRequest.setUseCacheAfterNetRequestFail(true);

        NetService mNetService = (NetService) ServiceManager.get(NetService.class);
        if (Global.isDebug()){
            Log.d("roc","preload request sendRequest");
        }
        // Timing starts here and is written to preFetchDataTime when the data arrives.
        final long now = System.currentTimeMillis();
        mNetService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String refId, int totalSize, int percentage) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                preFetchDataTime = System.currentTimeMillis() - now;
                if(Global.isDebug()){
                    Log.d("roc","request data arrive cast time:" + preFetchDataTime);
                }
                // The result is stored before it is checked, so failed responses also reach
                // setPreloadData.
                setPreloadData(netResult);
                checkResult(netResult,callback);

            }
        });


    }

    /**
     * Maps a response to an error code: -1 for no result, -2 for no bytes, -3 for empty or {} data
     * without a ret array, -5 for any parsing failure. With empty data and a ret array, each entry
     * of the form CODE::message sets code and msg, the last such entry winning. Entries without ::
     * set nothing, so no callback is made.
     */
    public static void checkResult(NetResult result, final IPreloadRequest.OnFsDataFaildCallback callback) {
        JSONObject errorJson = new JSONObject();//<String,String>

        try {
            if (result == null) {
                errorJson.put("errorCode","-1");
            } else if (result.getBytedata() == null) {
                errorJson.put("errorCode","-2");
            } else {
                final JSONObject json = JSON.parseObject(new String(result.getBytedata()));
                String data = json.getString("data");
                if (TextUtils.isEmpty(data) || data.equals("{}")) {
                    JSONArray array = json.getJSONArray("ret");
                    if (array != null) {
                        for (Object item : array) {
                            String log = item.toString();
                            if (!TextUtils.isEmpty(log)) {
                                String[] tmp = log.split("::");
                                if (tmp.length > 1) {
                                    errorJson.put("errorCode" , tmp[0]);
                                    errorJson.put("msg" , tmp[1]);
                                }
                            }
                        }
                    } else {
                        errorJson.put("errorCode","-3");
                    }
                }

            }
        }catch (Throwable t){
            errorJson.put("errorCode" , "-5");
        }

        try {
            if (errorJson.containsKey("errorCode")) {
                // Reports the text code[msg]; the numeric codes carry no msg, giving text such as
                // -2[null]. A null callback, or one that throws, is absorbed by the catch.
                callback.onFsDataFaild(errorJson.getString("errorCode") + "[" + errorJson.getString("msg") + "]");
            }
        }catch (Throwable t){

        }
    }
}
