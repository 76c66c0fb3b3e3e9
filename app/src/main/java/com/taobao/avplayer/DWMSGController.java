/*
 * Subscribes to push messages for the current video and routes each one by its type. getVideoTopic
 * sends a network request for a topic. On success it stores the topic in mTopic and subscribes to
 * it through the context's message adapter, with listener as the callback. listener hands each
 * received message to the IDWMessageListener registered under the message's type. destroy clears
 * those listeners and unsubscribes from mTopic, but only if a topic was obtained.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWMessageListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWSubscribeMSGListener;
import com.taobao.avplayer.common.IDWUnsubscribeMSGListener;
import com.taobao.avplayer.core.model.DWPowerMessageObj;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.HashMap;
import java.util.Map;

class DWMSGController {
  /**
   * Keyed by message type, so there is at most one listener per type.
   */
  private Map<Integer, IDWMessageListener> mMessageListeners = new HashMap<Integer, IDWMessageListener>();
  private DWContext mDWContext;
  private String mTopic;
  private IDWSubscribeMSGListener listener = new IDWSubscribeMSGListener() {

    @Override
    public void onSuccess() {
      DWLogUtils.d("DWPushInteractiveController", "IDWSubscribeMSGListener onSuccess");
    }

    @Override
    public void onMSGReceived(String topic, DWPowerMessageObj powerMSGObj) {
      // This is a linear scan over the keys. The first key equal to the message type gets the
      // message, and a message whose type has no listener is dropped.
      for (Integer key : mMessageListeners.keySet()) {
        if (key == powerMSGObj.type) {
          mMessageListeners.get(key).onMSGReceived(topic, powerMSGObj);
          break;
        }
      }
    }

    @Override
    public void onError(String msg) {
      DWLogUtils.d("DWPushInteractiveController", "IDWSubscribeMSGListener onError");

    }
  };


  //拿到消息topic后再订阅消息
  private void getVideoTopic() {
    DWRequest request = new DWRequest();
    request.responseClass = null;
    request.apiName = "mtop.shop.interactive.video.topic.get";
    request.apiVersion = "1.0";

    request.paramMap = new HashMap<String, String>();
    // The request carries user id, video id, video source and the caller's from value as string
    // parameters.
    request.paramMap.put("userId", Long.toString(mDWContext.mUserId));
    request.paramMap.put("videoId", mDWContext.getVideoId());
    request.paramMap.put("videoSource", mDWContext.getVideoSource());
    request.paramMap.put("from", mDWContext.mFrom);

    // Without a network adapter no request is sent, mTopic stays null and destroy skips
    // unsubscribing.
    if (mDWContext.mNetworkAdapter != null) {
      mDWContext.mNetworkAdapter.sendRequest(new IDWNetworkListener() {
        @Override
        public void onSuccess(DWResponse response) {
          if (response != null && response.data != null) {
            // The topic is the "result" field of the response data. A null response or null data
            // leaves mTopic unchanged.
            mTopic = response.data.optString("result");
            DWLogUtils.d("DWPushInteractiveController", "get topic:" + mTopic);
            // It subscribes only for a non-empty topic and when a message adapter exists.
            if (!TextUtils.isEmpty(mTopic) && mDWContext.mMSGAdapter != null) {
              mDWContext.mMSGAdapter.subscribe(mTopic, listener);
            }
          }
        }

        @Override
        public void onError(DWResponse response) {
          DWLogUtils.e("DWPushInteractiveController", "get topic error!");
        }
      }, request);
    }
  }


  //退订
  public void destroy() {
    mMessageListeners.clear();
    // The unsubscribe outcome is ignored in both callbacks, and mTopic is kept afterwards.
    if (!TextUtils.isEmpty(mTopic) && mDWContext.mMSGAdapter != null) {
      mDWContext.mMSGAdapter.unsubscribe(mTopic, new IDWUnsubscribeMSGListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String sub) {

        }
      });
    }
  }
}
