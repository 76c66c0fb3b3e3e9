/*
 * Answers an open-API call by resolving a message flow through CUtil and asking it to redraw every
 * item. Both the result and a failed lookup are routed to the caller's observer.
 */
package com.taobao.message.feature.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Handles "componentAPI.msgflow.listRefresh": looks up the message flow by the "id" param and
 * redraws its whole range. The observer gets onComplete after the redraw, or onError.
 */
@Call (name = "componentAPI.msgflow.listRefresh")
public class ListRefreshCall implements ICall<Void> {

  private static final String TAG = "ListRefreshCall";

  @Override
  public void call(String type, final JSONObject param,
                   Map<String, Object> context, final IObserver<Void> observer) {
    // The "id" param selects the flow instance from the open context. If the lookup fails, the
    // second consumer receives the error and turns it into a CallException that carries only the
    // throwable's text.
    CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
      .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
        @Override
        public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
          // An exception thrown by the redraw is logged and swallowed, so the observer still gets
          // onComplete rather than onError. A null flow completes the same way, just without a
          // redraw.
          try{
            if (messageFlow != null) {
              messageFlow.notifyAllRangeChanged();
            }
          }catch (Exception ex){
            MessageLog.e(TAG, ex.toString());
          }
          observer.onComplete();
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          observer.onError(new CallException(throwable.toString()));
        }
      });
  }

}
