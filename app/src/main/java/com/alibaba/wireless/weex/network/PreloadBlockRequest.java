/*
 * Sends one preload network request when it is built and passes the result to a page later,
 * whichever of the two happens first. The network listener puts the result into a one-slot queue
 * through setData. getData waits on that queue for up to ten seconds, then hands the result and
 * the stored callback id to MtopRequestUtil.handleNetResult. setCallback must be called before
 * getData. If the parameters cannot be parsed or built into a request, requestError is set and
 * nothing is sent.
 */
package com.alibaba.wireless.weex.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.module.stream.AliServerParams;
import com.alibaba.wireless.weex.module.stream.MtopRequestUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PreloadBlockRequest {

    /**
     * In seconds; getData uses it with TimeUnit.SECONDS.
     */
    private static final long TIMEOUT = 10;

    private JSONObject param;

    //预加载请求的api
    public String api = "";
    public String v = "";
    public String componentId;
    public String pageId;

    //预加载的请求时间
    public long requestTime;

    private String instanceId;

    //预加载任务是否错误
    public boolean requestError = false;

    /**
     * Capacity one, so it holds a single result; offer returns false and drops any later result
     * while the slot is full.
     */
    private LinkedBlockingQueue<NetResult> queue = new LinkedBlockingQueue<NetResult>(1);

    private AliWXSDKInstance wxsdkInstance;

    private String callBackId;

    public PreloadBlockRequest(JSONObject param, AliWXSDKInstance wxsdkInstance){
        this.param = param;
        this.wxsdkInstance = wxsdkInstance;
        // Captured at construction; getData reads it again if it is empty at that point.
        this.instanceId = wxsdkInstance.getInstanceId();

        //解析通用参数
        analyseParam();

        //发送请求
        sendRequest();
    }

    /**
     * Only the first componentParams entry is read, so componentId and pageId stay null when it is
     * missing; api and v become null when their keys are absent.
     */
    private void analyseParam(){
        JSONObject jsonParam = param;
        this.api = jsonParam.getString("api");
        this.v = jsonParam.getString("v");

        JSONObject dataParam = jsonParam.getJSONObject("param");
        if(null != dataParam){
            JSONArray componentParams = dataParam.getJSONArray("componentParams");
            if(null != componentParams && componentParams.size() != 0){
                JSONObject componentParam = (JSONObject) componentParams.get(0);
                if(null != componentParam){
                    this.componentId = componentParam.getString("componentId");
                    this.pageId = componentParam.getString("pageId");
                }
            }
        }
    }

    public void setCallback(String callbackId){  this.callBackId = callbackId; }

    //预加载的请求逻辑
    private void sendRequest(){
        // The whole preload parameter object is serialized back to a string to build the server
        // parameters.
        AliServerParams aliServerParams = MtopRequestUtil.parseParams(this.param.toJSONString(), wxsdkInstance);
        if(null == aliServerParams){
            requestError = true;
        }else{
            final long requestBeginTime = System.currentTimeMillis();
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            NetRequest request = MtopRequestUtil.buildRequest(aliServerParams, wxsdkInstance);
            if(null == request){
                requestError = true;
                return;
            }
            netService.asynConnect(request, new NetDataListener() {
                @Override
                public void onProgress(String key, int process, int total) {

                }

                @Override
                public void onDataArrive(NetResult result) {
                    // Elapsed time from send to arrival, for example sent at 1000 ms and arrived
                    // at 1350 ms gives 350 ms; it is also stored on the instance.
                    requestTime = System.currentTimeMillis() - requestBeginTime;
                    wxsdkInstance.mPreFetchDataTime = requestTime;
                    setData(result);
                }
            });
        }
    }

    //获取预加载数据，发给页面，未返回时进行阻塞
    public void getData(){
        try{
            long cur = System.currentTimeMillis();
            // Returns null when nothing arrives within ten seconds, and that null is still passed
            // to handleNetResult below.
            NetResult result = this.queue.poll(TIMEOUT, TimeUnit.SECONDS);

            if(TextUtils.isEmpty(instanceId)){
                instanceId = wxsdkInstance.getInstanceId();
            }

            if (Global.isDebug()) {
                Log.e("roc", "get data cast time:" + (System.currentTimeMillis()-cur));
            }
            MtopRequestUtil.handleNetResult(result, instanceId, callBackId);
        }catch (InterruptedException e){
            Log.e("preload block request", "", e);
        }
    }

    //设置预加载数据
    public void setData(NetResult result){
        // Does not block; if a result is already waiting, this one is discarded.
        this.queue.offer(result);
    }
}
