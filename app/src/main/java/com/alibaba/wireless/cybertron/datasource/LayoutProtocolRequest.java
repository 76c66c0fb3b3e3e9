/*
 * Builds and sends an asynchronous layout request and reports its outcome to a listener.
 * Parameters come from the optional options map and from the URL's query string. They are merged
 * so that URL values replace option values with the same key. The merged map must hold sceneName;
 * it is then sent as one JSON string together with the gray flag. The listener is read when each
 * callback runs, so it should be set before submitRequest is called.
 */
package com.alibaba.wireless.cybertron.datasource;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

/**
 * MTOP layout request
 */
public class LayoutProtocolRequest {
    private String url;
    /**
     * Lower-priority parameters: any key also present in the URL query is overwritten during the
     * merge.
     */
    private Map<String,String> options;
    private ILayoutProtocolListener listener;



    public LayoutProtocolRequest(){

    }

    public LayoutProtocolRequest(String url){
        this.url = url;
    }

    public LayoutProtocolRequest(String url,Map<String,String> options){
        this.url = url;
        this.options = options;
    }
    public void setListener(ILayoutProtocolListener listener){
        this.listener = listener;
    }

    /**
     * submitRequest
     */
    public void submitRequest(){
        NetService netService = ServiceManager.get(NetService.class);
        LayoutProtocolMtopRequest layoutProtocolRequest = new LayoutProtocolMtopRequest();
        HashMap<String,Object> param = new HashMap<>();
        // Options go in first so the later putAll of URL parameters wins on duplicate keys.
        if(options != null && options.size() > 0) {
            param.putAll(options);
        }
        // For example, options {sceneName=a, x=1} and a URL query sceneName=b merge to
        // {sceneName=b, x=1}.
        Map<String,String> querys = LayoutProtocolUrlParse.parse(url);
        if(querys != null && querys.size()>0){
            //URL 参数优先级高于 options 中参数
            param.putAll(querys);
        }
        if(param.containsKey("sceneName")){
            layoutProtocolRequest.setSceneName(param.get("sceneName").toString());
        }else{
            // Without sceneName, a debug build throws here, while other builds only log and still
            // send the request with no scene name set.
            Log.e(CybertronConfig.LOG_TAG,"layout protocol param invalid");
            if(Global.isDebug()){
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        // All merged parameters, sceneName included, travel as a single JSON string.
        layoutProtocolRequest.setParam(JSON.toJSONString(param));
        layoutProtocolRequest.setIsGray(Global.isGray());
        NetRequest netRequest = new NetRequest(layoutProtocolRequest, LayoutProtocolResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result, a failed API call and null data all lead to onRequestFail.
                if(netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                    LayoutProtocolResponse layoutProtocolResponse = (LayoutProtocolResponse)netResult.getData();
                    if (listener != null && layoutProtocolResponse!= null) {
                        listener.onRequestSuccess(layoutProtocolResponse.getData());
                    }
                }else{
                    if(listener != null) {
                        listener.onRequestFail();
                    }
                }
            }
        });

        // onRequestStart runs after asynConnect has been issued, not before it.
        if(listener != null) {
            listener.onRequestStart();
        }
    }


}
