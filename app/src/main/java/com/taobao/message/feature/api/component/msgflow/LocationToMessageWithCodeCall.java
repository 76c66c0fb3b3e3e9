/*
 * Checks the "messageCode" param before any flow lookup, converting it to a MsgCode with fastjson.
 * It then resolves the flow named by "id" and asks that flow to scroll to the code. A bad param
 * ends the call synchronously with ERR_CODE_INVALID_PARAM, while a failed lookup arrives later as
 * a CallException.
 */
package com.taobao.message.feature.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Handles "componentAPI.msgflow.locateToMessageWithCode": scrolls the flow named by "id" to the
 * message with the given code. Emits true once the scroll is requested, then completes.
 */
@Call (name = "componentAPI.msgflow.locateToMessageWithCode")
public class LocationToMessageWithCodeCall implements ICall<Boolean> {
  private static final String TAG = "LocationToMessageWithCodeCall";

  @Override
  public void call(String type, final JSONObject param,
                   Map<String, Object> context, final IObserver<Boolean> observer) {
    // A missing key and a key whose value converts to null produce the same message and error
    // code.
    if (!param.containsKey("messageCode")){
      observer.onError(new CallException("messageCode is null", ErrorCodes.ERR_CODE_INVALID_PARAM));
      return;
    }
    // The code is read once, before the asynchronous lookup, and is final so the consumer below
    // can capture it.
    final MsgCode code = param.getObject("messageCode", MsgCode.class);
    if (code == null){
      observer.onError(new CallException("messageCode is null", ErrorCodes.ERR_CODE_INVALID_PARAM));
      return;
    }
    CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
        .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
          @Override
          public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
            // A null flow is skipped; the observer is completed either way.
            if (messageFlow != null){
              messageFlow.scrollToMessage(code);
              // A value is emitted only when a flow was found. A caller can therefore tell a found
              // flow from a null one by whether true arrived before onComplete.
              observer.onNext(true);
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
