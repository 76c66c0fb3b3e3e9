/*
 * Handles componentAPI.input.showContent. It looks up the chat input named by the id parameter,
 * calls its showContent, and then completes the observer. If the lookup emits an error, TAG, a
 * fixed message and the observer go to c_2.b instead.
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

@Call(name = "componentAPI.input.showContent")
public class ShowContentCall implements ICall<Void> {

  public static final String TAG = "ShowContentCall";

  @Override
  public void call(String callName, JSONObject param, Map<String, Object> callContext, final IObserver<Void> observer) {
    CUtil.getChatInput(CUtil.getOpenContextFromContext(callContext), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
      @Override
      public void accept(InputContract.IInput input) throws Exception {
        input.showContent();
        // Completion comes after showContent. An exception thrown there goes to the error
        // consumer, so the observer is not completed.
        observer.onComplete();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        c_2.b(TAG, "ShowContentCallgetChatInputException", observer);
      }
    });

  }

}
