/*
 * Keeps a static map from room key to TBDWLiveInstance and routes interactive messages to the
 * matching instance. register and unregister maintain entries, and getDWLiveInstance looks them
 * up. notify parses a JSON message and uses its videoUrl value as the key. It then renders the
 * message through that instance's DWInstance as a DWResponse.
 */
package com.taobao.avplayer.live;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.model.DWResponse;
import com.taobao.avplayer.util.DWLogUtils;

import java.util.HashMap;

public class TBDWInteractiveCenter {
  // 每个interactive直播间对应的动态容器实例
  private static HashMap<String, TBDWLiveInstance> sLiveInstanceMap = new HashMap<>();

  /**
   * 注册动态容器入口。
   * */
  public static void register(String roomId, TBDWLiveInstance instance) {
    // An empty roomId or null instance is logged and leaves the map unchanged; registering a
    // roomId again replaces the earlier instance.
    if (TextUtils.isEmpty(roomId) || instance == null) {
      DWLogUtils.e("TBDWInteractiveCenter", "enterLiveInteractiveRoom >>> roomId||instance can not be null, enter interactive room failed.");
      return;
    }
    sLiveInstanceMap.put(roomId, instance);
  }

  /**
   * 反注册动态容器入口。
   * */
  public static void unregister(String roomId) {
    if (TextUtils.isEmpty(roomId)) return;
    sLiveInstanceMap.remove(roomId);
  }

  /**
   * 获取动态容器实例对象。
   * */
  public static TBDWLiveInstance getDWLiveInstance(String roomId) {
    if (TextUtils.isEmpty(roomId)) return null;
    return sLiveInstanceMap.get(roomId);
  }

  /**
   * 互动的信息通知入口。
   * */
  public static boolean notify(String code, String message) {
    try {
      JSONObject param = JSONObject.parseObject(message);
      // The lookup key is the message's videoUrl, so an instance is only reached if it was
      // registered with that same string as roomId.
      String videoKey = param.getString("videoUrl");
      if (!TextUtils.isEmpty(videoKey)) {
        TBDWLiveInstance instance = getDWLiveInstance(videoKey);
        DWResponse response = new DWResponse();
        response.data = param;
        response.errorCode = code;
        instance.getDWInstance().render(response);
      }
      // True is returned once parsing succeeds, even when videoUrl is empty and nothing renders;
      // any exception on the way, including no instance for the key, is logged and yields false.
      return true;
    } catch (Exception e) {
      DWLogUtils.e("TBDWInteractiveCenter", "notify >>> " + e.getMessage());
    }
    return false;
  }

}
