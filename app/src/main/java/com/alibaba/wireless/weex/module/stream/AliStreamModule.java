/*
 * Exposes two Weex module methods. sendMtop delegates to a new AliMtopBridge on each call, and
 * sendHttp reuses the Weex stream module with this module's instance.
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.http.WXStreamModule;

public class AliStreamModule extends WXModule {

  @WXModuleAnno
  public void sendMtop(final String jsonObject, final String callback){
    AliMtopBridge bridge = new AliMtopBridge();
    bridge.sendMtop(mWXSDKInstance,jsonObject,callback);
  }

  @WXModuleAnno
  public void sendHttp(String param, String callback) {
    WXStreamModule streamModule = new WXStreamModule();
    // The stream module is created per call, so it must be given this module's instance before
    // sending.
    streamModule.mWXSDKInstance = mWXSDKInstance;
    try {
      JSONObject jsonObject = JSON.parseObject(param);
      streamModule.sendHttp(jsonObject, callback);
    } catch (Throwable e) {
      // Parse or send errors are rethrown only in debug builds; otherwise they are swallowed and
      // this method does not invoke the callback.
      if (Global.isDebug()) {
        throw e;
      }
    }
  }

}
