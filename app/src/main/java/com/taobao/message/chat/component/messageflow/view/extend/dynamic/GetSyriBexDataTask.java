/*
 * Fetches dynamic card content for a business type and uuid over the CascProtocolService request
 * channel, and hands the raw result or error to the base ConcurrentExecuteOneceTask. The
 * constructor builds the task's keys from bizType, bizUuid and cache_key and registers the first
 * callback. excute then issues the request, and its outcome is forwarded to the inherited
 * onSuccess or onError.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.task.ConcurrentExecuteOneceTask;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.MessageLog;

public class GetSyriBexDataTask extends ConcurrentExecuteOneceTask {
    private String mIdentifier;
    private String mBizType;
    private String mBizUuid;
    public GetSyriBexDataTask(String identifier, String bizType, String bizUuid, String cache_key, CallBack2 callBack2) {
        // Example: bizType a, bizUuid b and cache_key k give the keys a_b_k and
        // a_b_injectDependencies, with k also passed on.
        super(bizType + "_" + bizUuid + "_" + cache_key, bizType + "_" + bizUuid + "_injectDependencies", cache_key);
        mIdentifier = identifier;
        mBizType = bizType;
        mBizUuid = bizUuid;
        mCallBacks.add(callBack2);
    }

    @Override
    public void excute() {
        reqSyriBexContent(mIdentifier, mBizType, mBizUuid);
    }

    @Override
    public Object getCacheObject(Object... args) {
        // Returns the first argument as the object to cache, or null when no argument array is
        // passed.
        if(args!=null){
            return args[0];
        }
        return null;
    }

    /**
     * Requests the dynamic card content for the given business type and uuid.
     * @param identifier
     * @param bizType
     * @param bizUuid
     */
    private void reqSyriBexContent(String identifier, String bizType, String bizUuid){
        // api and version are fixed, so only bizType and bizUuid vary from one request to the
        // next.
        String api = "dynamic_msg";
        String version = "cntaobao";
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("bizType", bizType);
            requestParams.put("bizUuid", bizUuid);
        } catch (JSONException e){
            MessageLog.e("WXActionService","JSONException in reqSyriBexContent():" + e.getMessage());
        }
        // The pair is logged only when both values are present.
        if(bizType!=null && bizUuid!=null ) {
            MessageLog.e("WXActionService", "reqSyriBexContent, bizType:" + bizType + ", bizUuid:" + bizUuid);
        }
        CascProtocolService cascProtocolService = GlobalContainer.getInstance().get(CascProtocolService.class);
        cascProtocolService.cascRequest( identifier,
                api,
                version,
                requestParams.toString(),
                new RequestCallbackWrapper<String>() {
                    // Both outcomes go straight to the task's own handlers, with no processing of
                    // the result string here.
                    @Override
                    public void onSuccess(String result) {
                        GetSyriBexDataTask.this.onSuccess(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        GetSyriBexDataTask.this.onError(errorCode, errorMsg);
                    }
                });
    }
}
