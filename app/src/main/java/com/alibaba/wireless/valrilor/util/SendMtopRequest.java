/*
 * Builds and fires an asynchronous upload. sendNetRequest gathers app and device identifiers into
 * a JSON object, adds the caller's params and entry, stores the whole object as a JSON string on a
 * FlowRequest, and hands it to the NetService. Nothing is returned to the caller; the response
 * only leads to a debug log line.
 */
package com.alibaba.wireless.valrilor.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.valrilor.req.FlowRequest;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class SendMtopRequest {
  public static void sendNetRequest(HashMap<String, String> params, String entry) {
    FlowRequest v3Request = new FlowRequest();
    JSONObject jsonObject = new JSONObject();
    jsonObject.put(
        "appkey",
        AppUtil.getAppKey()
    );
    jsonObject.put(
        "deviceId",
        DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication())
    );
    jsonObject.put(
        "channel",
        AppUtil.getTTID()
    );
    jsonObject.put(
        "utdid",
        UTDevice.getUtdid(AppUtil.getApplication())
    );
    jsonObject.put(
        "appVersion",
        AppUtil.getVersionName()
    );
    jsonObject.put(
        "imei",
        PhoneInfo.getImei(AppUtil.getApplication())
    );

    // params is nested as a JSON string rather than an object, so the receiving side gets args as
    // text that needs its own parse; entry goes in as arg1.
    jsonObject.put("args", JSONObject.toJSONString(params));
    jsonObject.put("arg1", entry);
    v3Request.params = jsonObject.toJSONString();
    // The full payload, device identifiers included, is written to the debug log before sending.
    Log.d("ValriLor", v3Request.params);
    // Object.class is the result type because the listener never reads the response body.
    NetRequest netRequest = new NetRequest(v3Request, Object.class);
    NetService netService = (NetService) ServiceManager.get(NetService.class);
    netService.asynConnect(
        netRequest,
        new NetDataListener() {
          // netResult is not inspected; arrival alone is logged.
          @Override
          public void onDataArrive(NetResult netResult) {
            Log.d("ValriLor", "upload success");
          }

          public void onProgress(String eventId, int arg1, int arg2) {}
        });
  }
}
