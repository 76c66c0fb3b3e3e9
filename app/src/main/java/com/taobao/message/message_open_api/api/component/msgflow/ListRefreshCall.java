/*
 * Handles "componentAPI.msgflow.listRefresh". It finds the message flow named by param "id" and
 * asks it to redraw all of its items through notifyAllRangeChanged. An exception thrown by the
 * refresh is logged under TAG and not passed to the caller, so the caller still sees completion.
 * Only a failure of the lookup itself reaches observer.onError, carrying the throwable's text.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.msgflow.listRefresh")
public class ListRefreshCall implements ICall<Void> {

    private static final String TAG = "ListRefreshCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, final JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        // The open context is pulled from the call context map, and "id" picks which flow within
        // it to refresh.
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id")).subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
            @Override
            public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                // On success the observer is completed, and a null flow is silently skipped.
                if (messageFlow != null) {
                    try {
                         // The catch keeps this exception inside accept, so the onComplete below
                         // is still reached.
                         messageFlow.notifyAllRangeChanged();
                    } catch (Exception e) {
                        MessageLog.e(TAG, e.toString());
                    }
                }
                observer.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // This CallException is built from the throwable's text alone and carries no
                // separate error code.
                observer.onError(new CallException(throwable.toString()));
            }
        });
    }
}
