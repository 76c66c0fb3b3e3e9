/*
 * Sends an MTOP request on behalf of a Weex instance. Preload matches on an AliWXSDKInstance
 * return early. Otherwise the JSON is parsed into server params, a network request is built and
 * sent asynchronously, and the result goes to MtopRequestUtil.handleNetResult for the JS callback.
 * If parsing or building fails, the callback is answered with "{}".
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.utils.WXLogUtils;

public class AliMtopBridge {

  /**
   * Assigned only when the instance is an AliWXSDKInstance; otherwise it keeps its earlier value,
   * null on a fresh bridge, and is passed as is to the request helpers.
   */
  private AliWXSDKInstance wxsdkInstance;

  public void sendMtop(WXSDKInstance instance, final String jsonObject, final
      String callback) {
    if(instance instanceof AliWXSDKInstance){
      wxsdkInstance = (AliWXSDKInstance)instance;
      // A matched preload request returns without any callback from here.
      boolean match = wxsdkInstance.isPreloadRequest(jsonObject,callback);
      if(match){//Preload mode
        return;
      }
    }

    if (WXEnvironment.isApkDebugable()) {
      WXLogUtils.d("sendMtop >>> " + jsonObject);
    }
    // A null instance ends the call with no callback at all.
    if (instance != null) {
      final String instanceId = instance.getInstanceId();
      AliServerParams params = MtopRequestUtil.parseParams(jsonObject,wxsdkInstance);

      if(params==null){
        WXBridgeManager.getInstance().callback(instanceId, callback, "{}");
        return;
      }

      NetService service = (NetService) ServiceManager.get(NetService.class);

      NetRequest netRequest = MtopRequestUtil.buildRequest(params,wxsdkInstance);
      if (netRequest == null) {
        WXLogUtils.e("sendMtop error >>> " + jsonObject);
        WXBridgeManager.getInstance().callback(instanceId, callback, "{}");
        return;
      }

      // Reached only when a request was built.
      service.asynConnect(netRequest, new NetDataListener() {
        @Override
        public void onDataArrive(NetResult data) {
          MtopRequestUtil.handleNetResult(data,instanceId,callback);
        }

        // Progress reports are ignored; only the final result is used.
        @Override
        public void onProgress(String desc, int size, int total) {

        }

      });
    }
  }

}
