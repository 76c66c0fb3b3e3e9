/*
 * Handles componentAPI.input.setSelection. The request must contain a selection key. The call then
 * looks up the chat input named by id, sets the cursor from that value, and completes the
 * observer. A missing key is reported at once as an invalid-parameter error, and no lookup is
 * made.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.setSelection")
public class SetSelectionCall implements ICall<Void> {

  private static final String TAG = "HideContentAndSoftInput";

  private static final String SELECTION = "selection";


  @Override
  public void call(String callName, final JSONObject param, final Map<String, Object> callContext, final IObserver<Void> observer) {
    // Only the presence of the key is checked here. Its value is read later as an Integer, after
    // the input is found.
    if (param.containsKey(SELECTION)) {
      CUtil.getChatInput(CUtil.getOpenContextFromContext(callContext), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
        @Override
        public void accept(InputContract.IInput input) throws Exception {
          input.setSelection(param.getInteger(SELECTION));
          observer.onComplete();
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Lookup failures are passed, together with TAG, a fixed message and the observer, to
          // c_2.b.
          c_2.b(TAG, "HideContentAndSoftInputgetChatInputException", observer);
        }
      });
    } else {
      observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "selection is null"));
    }
  }

}
