/*
 * Turns each LogModel into service calls. When monitor is set and a user-track service is
 * registered, it builds a JSON object from the model's ids, versions and JSON payload. It then
 * raises an alarm: an error alarm for ERROR status, otherwise a wml_success one. Next, if a log
 * service is registered, it writes model.toString() at the level given by type, both to that
 * service and to the Android log under windmill_new.
 */
package com.taobao.windmill.analyzer;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLLogService;
import com.taobao.windmill.service.IWMLUserTrackService;

public class WMLTLogReceiver implements ILogReceiver {

  public static final String TLOG_MODULE = "windmill";

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  /**
   * Package-private, so only code in this package can create it.
   */
  WMLTLogReceiver() {
  }

  @Override
  public void onReceived(int type, LogModel model, boolean monitor) {
    if (monitor) {
      IWMLUserTrackService userTrackService = WMLServiceManager.getService(IWMLUserTrackService.class);
      if (userTrackService != null) {
        JSONObject jsonObject = new JSONObject();
        // Only a JSONObject payload is merged; other payload types are left out of the alarm, and
        // the id fields written next override payload keys of the same name.
        if (model.info instanceof JSONObject) {
          jsonObject.putAll((JSONObject) model.info);
        }
        jsonObject.put("traceId", model.traceId);
        if (!TextUtils.isEmpty(model.requestId)) {
          jsonObject.put("requestId", model.requestId);
        }
        jsonObject.put("wmlId", model.wmlId);
        jsonObject.put("wmlVersion", model.wmlVersion);
        if (!TextUtils.isEmpty(model.templateId)) {
          jsonObject.put("templateId", model.templateId);
        }
        if (!TextUtils.isEmpty(model.templateVersion)) {
          jsonObject.put("templateVersion", model.templateVersion);
        }
        jsonObject.put("appType", model.appType);
        jsonObject.put("subProcess", model.subProcess);


        if (model.status == LogStatus.ERROR) {
          String errorCode = model.errorCode;
          String errorMsg = model.errorMsg;
          // An empty or null code and message default to ERROR and unknown; for tag "load" with no
          // code, the alarm key is load_ERROR.
          if(TextUtils.isEmpty(errorCode)){
            errorCode = "ERROR";
          }

          if(TextUtils.isEmpty(errorMsg)){
            errorMsg = "unknown";
          }

          userTrackService.trackAlarm(TLOG_MODULE, model.stage, model.tag + "_" + errorCode, errorMsg,jsonObject.toJSONString());
        } else {
          userTrackService.trackAlarm("windmill", model.stage, "wml_success", null, jsonObject.toJSONString());
        }
      }

    }
    IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
    if(logService!=null){
      String storeInfo = model.toString();
      String tag="windmill."+model.wmlId;
      // Types other than DEBUG, INFO, WARN and ERROR, such as VERBOSE, are written nowhere.
      switch (type){
        case Log.DEBUG:
          logService.logd(tag,storeInfo);
          Log.d("windmill_new",storeInfo);
          break;
        case Log.INFO:
          logService.logi(tag,storeInfo);
          Log.i("windmill_new",storeInfo);
          break;
        case Log.WARN:
          logService.logw(tag,storeInfo);
          Log.w("windmill_new",storeInfo);
          break;
        case Log.ERROR:
          logService.loge(tag,storeInfo);
          Log.e("windmill_new",storeInfo);
          break;
      }
    }

  }
}
