/*
 * Handles componentAPI.input.setInputText. It looks up the chat input named by the id parameter,
 * replaces its whole text with the text parameter, and then completes the observer. If the lookup
 * fails, TAG, a fixed message and the observer are passed to c_2.b.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.setInputText")
public class SetInputTextCall implements ICall<Void> {

  private static final String TAG = "SetInputTextCall";

  @Override
  public void call(String s, final JSONObject param, final Map<String, Object> callContext, final IObserver<Void> observer) {
    CUtil.getChatInput(CUtil.getOpenContextFromContext(callContext), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
      @Override
      public void accept(InputContract.IInput input) throws Exception {
        // Replaces the existing text rather than appending to it. If the text key is absent,
        // fastjson's getString yields null.
        input.setInputText(param.getString("text"));
        observer.onComplete();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        c_2.b(TAG, "SetInputTextCallgetChatInputException", observer);
      }
    });

  }

}
