/*
 * Bridges Weex prefetch calls to a dsync data service. shouldPrefetchX records a pending request
 * keyed by a service id and, when that service command is running, subscribes this object and asks
 * for the data. The result arrives later in onData or onSyncError, each of which answers the
 * waiting JS callback once through the Weex bridge. serviceMap holds the pending requests, is
 * guarded by its own lock, and is walked by onDestory to unregister every subscription.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import java.util.HashMap;
import java.util.Map;

public class AirPreloadRequest implements IPreloadRequest, IDsyncSubscriber {

    /**
     * Unregisters each service id ever stored, answered or not, since entries are never removed
     * from serviceMap.
     */
    public void onDestory(){
        synchronized (serviceMap){
            for(String str : serviceMap.keySet()){
                DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncUnregister/"+str),this);
            }
        }
    }

    @DSyncMethodAnno
    public void onData(@DSyncAnno(path = "response")  final String response,
                       @DSyncAnno(path = "serviceId") final String serviceId,
                       @DSyncAnno(path = "time") final long time){
        // An empty serviceId cannot match any stored request, so it is dropped before posting.
        if(TextUtils.isEmpty(serviceId)){
            return;
        }
        Log.v("prefetchx_service", "1688stream , onData response received");
        // The lookup and bridge callback run on the Handler_ thread under the serviceMap lock, so
        // they cannot interleave with onSyncError.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (serviceMap) {
                    ServiceRequest serviceRequest = serviceMap.get(serviceId);
                    // The responsed flag, checked and set under the lock, lets at most one of
                    // onData and onSyncError answer a request; the wait since registration is
                    // logged and submitted with the service-supplied time.
                    if(serviceRequest != null && !serviceRequest.responsed
                            && !TextUtils.isEmpty(serviceRequest.callbackId) && !TextUtils.isEmpty(serviceRequest.instanceId)){
                        serviceRequest.responsed = true;
                        Log.d("prefetchx_service", "ServiceId : "+serviceId+" , PrefetchLoad等待耗时 : "+(System.currentTimeMillis() - serviceRequest.time)+" ms");
                        WXBridgeManager.getInstance().callback(serviceRequest.instanceId, serviceRequest.callbackId ,response);
                        PrefetchXHelper.submitDP("1688stream", url, serviceRequest.params, (System.currentTimeMillis() - serviceRequest.time),time);
                    }
                }
            }
        });
    }

    /**
     * State of one pending prefetch: the instance and JS callback to answer, the original params,
     * the registration time used for wait measurements, and whether it has been answered.
     */
    public static class ServiceRequest{
        public String instanceId;
        public String callbackId;
        public String params;
        public long time;
        public boolean responsed = false;
    }

    @Override
    public void onSyncError(String cmd, String errCode, String errMsg, String errData) {
        Log.w("prefetchx_service","1688stream onSyncError");
        synchronized (serviceMap){
            // Looked up by cmd, so an error reaches a request only when cmd equals the service id
            // stored by shouldPrefetchX; the JS side then receives {"errorCode":"-3"}.
            ServiceRequest request = serviceMap.get(cmd);
            if(request != null && !request.responsed){
                request.responsed = true;
                final String callbackId = request.callbackId;
                final String instanceId = request.instanceId;
                if(!TextUtils.isEmpty(callbackId) && !TextUtils.isEmpty(instanceId)){
                    JSONObject result = new JSONObject();
                    result.put("errorCode","-3");
                    final String callbackData = result.toJSONString();
                    // Only the bridge call is posted; the flag is set synchronously, so a later
                    // onData for the same id is ignored.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {

                            WXBridgeManager.getInstance().callback(instanceId, callbackId ,callbackData);
                        }
                    });

                }
            }
        }
    }

    public void onCreate(){
    }

    /**
     * The deprecated members below do nothing, and shouldInterceptRequest always returns false.
     */
    @Deprecated
    @Override
    public void setPreloadData(NetResult response) {
    }

    @Override
    @Deprecated
    public boolean shouldInterceptRequest(String param) {
        return false;
    }

    @Deprecated
    @Override
    public void getPreloadData(final WXSDKInstance mWXSDKInstance, final String callBackId) {
    }


    private Map<String,ServiceRequest> serviceMap = new HashMap<String,ServiceRequest>();

    /**
     * When true, shouldPrefetchX returns false at once without registering anything.
     */
    private boolean shouldPrefetch = true;

    /**
     * 1. 判断是否需要预取，优先级最高
     * 2. 判断是否有相应服务，进行拦截
     * 3. 返回结果
     */
    @Override
    public boolean shouldPrefetchX(String param, WXSDKInstance mWXSDKInstance, String callBackId){

        if(shouldPrefetch){
            return false;
        }

        // The params are reduced to a service id, and that same id names the dsync command, the
        // map entry and the register and notify URIs.
        String serviceId = PrefetchXHelper.generateKey(param);

        // 如果已注册
        if(!serviceMap.containsKey(serviceId) && DServiceDispatcher.getInstance().isCmdRunning(DServiceDispatcher.newCmd("prefetchx","prefetchx.1688stream", serviceId))){
            ServiceRequest serviceRequest = new ServiceRequest();
            serviceRequest.instanceId = mWXSDKInstance.getInstanceId();
            serviceRequest.params = param;
            serviceRequest.callbackId = callBackId;
            serviceRequest.time = System.currentTimeMillis();
            synchronized (serviceMap){
                // The entry is stored before subscribing, so an onData arriving for this id finds
                // it.
                serviceMap.put(serviceId,serviceRequest);
            }
            Log.d("prefetchx_service", "register service , instanceId : "+mWXSDKInstance.getInstanceId()+" , callback : "+callBackId);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncRegister/"+serviceId),this);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncNotifyData/"+serviceId),null);
            return true;
        }else{
            Log.v("prefetchx_service", "未匹配prefetchx任务 , params : "+param);
            return false;
        }
    }


    /**
     * Page URL reported with each successful prefetch timing.
     */
    public String url;
    public IPreloadRequest.OnFsDataFaildCallback callback ;


    public AirPreloadRequest(String url, boolean shouldPrefetch){
        this.url = url;
        this.shouldPrefetch = shouldPrefetch;
    }


}
