/*
 * Sets a flow's background image from the "url" param unless the open context's Bundle marks the
 * chat as light. In that case it answers false without touching the flow. A missing url or a
 * missing open context is reported through MarqueeAdapter2.reportError with code "-1". Otherwise
 * the flow named by "id" is resolved, and the background is applied on the Android main thread.
 */
package com.taobao.message.feature.api.component.msgflow;

import androidx.annotation.NonNull;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.MarqueeAdapter2;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

@Call (name = "componentAPI.msgflow.setBackgroundV2")
public class SetBackgroundCall implements ICall<Boolean> {

  private static final String TAG = "SetBackgroundCall";

  @Override
  public void call(String type, final JSONObject param,
                   Map<String, Object> context, @NonNull final IObserver<Boolean> observer) {
    if (param.containsKey("url")) {
      OpenContext openContext = CUtil.getOpenContextFromContext(context);
      if (openContext != null) {
        Bundle data = openContext.getParam();
        // isLightChat defaults to false when the Bundle lacks the flag, so the background is
        // applied unless the flag is explicitly true.
        boolean isLightChat = data.getBoolean("isLightChat", false);
        if (!isLightChat) {
          // The open context is read again from the same context map here, rather than reusing
          // openContext.
          CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                @Override
                public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                  // The url is read from param again inside the consumer. On success, true is
                  // emitted before completion.
                  messageFlow.setBackground(param.getString("url"), 0);
                  observer.onNext(true);
                  observer.onComplete();
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  // Lookup errors carry "SetBackgroundCall" as the first CallException argument,
                  // followed by the throwable's text.
                  observer.onError(new CallException("SetBackgroundCall", throwable.toString()));
                }
              });
        } else {
          //光场景下不支持自定义背景设置，直接return false
          observer.onNext(false);
          observer.onComplete();
        }

      } else {
        MarqueeAdapter2.reportError("-1", "lack of openContext", observer);
      }
    } else {
      MarqueeAdapter2.reportError("-1", "invalid params", observer);
    }
  }
}
