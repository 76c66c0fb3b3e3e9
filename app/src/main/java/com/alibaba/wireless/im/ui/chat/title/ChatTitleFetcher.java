/*
 * Requests the chat scene for a conversation, sending a service-card JSON of {"type":"wangwang"},
 * and stores any returned data in the ChatSceneDataManager singleton. No-data, no-network and
 * progress callbacks do nothing, so earlier stored scene data is left in place.
 */
package com.alibaba.wireless.im.ui.chat.title;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponseData;
import com.alibaba.wireless.im.util.ChatSceneDataManager;
import com.alibaba.wireless.util.UiRequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;

import java.util.HashMap;
import java.util.Map;

public class ChatTitleFetcher {

  public static void getScene(String conversationCode) {
    Map<String, String> serviceCardInfo = new HashMap<>();
    serviceCardInfo.put("type", "wangwang");
    WWRequestApi.requestChatScene(conversationCode, JSON.toJSONString(serviceCardInfo), new UiRequestListener<ChatSceneResponseData>() {
      @Override
      public void onUIDataArrive(Object tag, ChatSceneResponseData data) {
        ChatSceneDataManager.getInstance().setData(data);
      }

      @Override
      public void onUINoData() {

      }

      @Override
      public void onUINoNet() {

      }

      @Override
      public void onUIProgress(Object object, String str, int offset, int total) {

      }
    });
  }

}
