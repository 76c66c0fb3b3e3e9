/*
 * Handles "componentAPI.input.setSelection". It checks that param holds "selection", looks up the
 * chat input named by "id", and passes that value as an integer to the input's setSelection.
 * Completion follows the update. A missing key fails at once with ERR_CODE_INVALID_PARAM before
 * any lookup, while a lookup failure is reported with TAG as its code.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.setSelection")
public class SetSelectionCall implements ICall<Void> {

    private static final String TAG = "SetSelectionCall";
    private static final String SELECTION = "selection";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String s, final JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        // The key test runs before the lookup, so a request without "selection" never touches the
        // chat input.
        if (param.containsKey(SELECTION)) {
            CUtil.getChatInput(CUtil.getOpenContextFromContext(context), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
                @Override
                public void accept(InputContract.IInput input) throws Exception {
                    // getInteger is called inside the consumer, so the value is read from param
                    // only once the input has been found.
                    input.setSelection(param.getInteger(SELECTION));
                    observer.onComplete();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // As in the text call, the lookup error's own text is dropped in favour of a
                    // fixed message.
                    observer.onError( new CallException(TAG, TAG + "getChatInputException"));
                }
            });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "selection is null"));
        }
    }
}
