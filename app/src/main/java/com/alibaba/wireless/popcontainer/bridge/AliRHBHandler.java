/*
 * Handles web-page bridge calls that act on pop layers, each picked by the "uniqueId" value in the
 * JSON params. "getData" sends back the decision data that RHBDecisionEngine holds for that id and
 * then clears it. "popShow" moves the layer's float view onto an Activity's decor view. "popHide"
 * and "popHideWithoutClean" differ in whether the request is dropped from PopLayerManager. An
 * unknown action returns false.
 */
package com.alibaba.wireless.popcontainer.bridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.decision.RHBDecisionEngine;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.taobao.application.common.a_2;

import poplayer.PopLayerManager;

public class AliRHBHandler extends AliWvApiPlugin {



  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {
    JSONObject object = JSON.parseObject(params);


    switch (action) {
      case "getData":
        String taskId = object.getString("uniqueId");
        // The data is read and sent before the clear call, so the page gets the stored result;
        // with a null or empty id, getData returns true without calling the callback.
        if (taskId!=null && !TextUtils.isEmpty(taskId)){
          callback.success(RHBDecisionEngine.getInstance().getMtopDecisionDataByTaskId(taskId).toString());
          RHBDecisionEngine.getInstance().clearDecisionResultJson(taskId);
        }
        return true;
      case "popShow":
        String id1 = object.getString("uniqueId");
        if (id1 != null &&  !TextUtils.isEmpty(id1)){
          Activity currentActivity = a_2.f();
          if (PopLayerManager.getInstance().getRequest(id1)!=null) {
            // The float view is detached from wherever it sits and then attached to the decor view
            // of the Activity held in currentActivity.
            PopLayerManager.getInstance().getRequest(id1).getLayer().getFloatView().detach();
            PopLayerManager.getInstance().getRequest(id1).getLayer().getFloatView().attach((ViewGroup) currentActivity.getWindow().getDecorView());
          }
        }
        callback.success();
        return true;
      case "popHide":
        String id2 = object.getString("uniqueId");
        if (id2 !=null && PopLayerManager.getInstance().getRequest(id2)!=null) {
          PopLayerManager.getInstance().getRequest(object.getString("uniqueId")).show();
          PopLayerManager.getInstance().removeById(object.getString("uniqueId"));
        }
        callback.success();
        return true;
      // Only the float view is detached; the request stays in PopLayerManager, so a later popShow
      // with the same id can attach it again.
      case "popHideWithoutClean":
        String id3 = object.getString("uniqueId");
        if (id3 !=null && PopLayerManager.getInstance().getRequest(id3)!=null) {
          PopLayerManager.getInstance().getRequest(object.getString("uniqueId")).getLayer().getFloatView().detach();
        }
        callback.success();
        return true;
    }
    return false;
  }

}
