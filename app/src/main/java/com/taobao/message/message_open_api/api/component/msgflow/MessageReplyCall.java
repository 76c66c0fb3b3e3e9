/*
 * Handles "componentAPI.msgflow.messageReply". It finds the flow named by "id" and moves to the
 * Android main thread. There it picks the view object whose message code matches param
 * "messageCode" and dispatches an "MPMEventQuote" bubble event carrying that object and param
 * "content". Parameters are read inside the consumer, so a bad messageCode is reported only after
 * the flow lookup has succeeded.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

@Call(name = "componentAPI.msgflow.messageReply")
public class MessageReplyCall implements ICall<Void> {

    private static final String TAG = "MessageReplyCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String s, final JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        // observeOn(AndroidSchedulers.mainThread()) moves both consumers onto the main thread, so
        // reading the message list and dispatching the event happen there, whatever thread the
        // lookup emits on.
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id")).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                            @Override
                            public void accept(MessageFlowContract.IMessageFlow iMessageFlow) throws Exception {
                                MsgCode messageCode = param.getObject("messageCode", MsgCode.class);
                                String content = param.getString("content");
                                // A null code covers both a missing key and a JSON null. Either
                                // way no event is dispatched and the observer gets an error
                                // instead of completion.
                                if (messageCode == null) {
                                    observer.onError( new CallException(TAG, "param error. [messageCode]"));
                                } else {
                                    MessageVO messageVO = findMessage(iMessageFlow, messageCode);
                                    BubbleEvent event = BubbleEvent.obtain("MPMEventQuote");
                                    // object takes whatever findMessage returned, null included,
                                    // and strArg0 carries the reply text, which is null when
                                    // "content" is absent.
                                    event.object = messageVO;
                                    event.strArg0 = content;
                                    iMessageFlow.dispatch(event);
                                    // Completion is signalled right after dispatch returns. It
                                    // does not report whether any handler acted on the event.
                                    observer.onComplete();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                observer.onError( new CallException(TAG, throwable.toString()));
                            }
        });
    }

    /**
     * Scans getMessageVOList in index order and returns the first view object whose originMessage
     * is a Message with a code equal to messageCode. It returns null when nothing matches or the
     * list is empty. Items whose origin is not a Message are skipped, and the comparison relies on
     * MsgCode.equals.
     */
    private MessageVO findMessage(MessageFlowContract.IMessageFlow messageFlow, MsgCode messageCode) {
        MessageVO messageVO = null;
        List<MessageVO> tempList = messageFlow.getMessageVOList();
        for (int i = 0; i < tempList.size(); i++) {
            MessageVO tempVO = tempList.get(i);
            if (tempVO.originMessage != null && tempVO.originMessage instanceof Message) {
                if (messageCode.equals(((Message) tempVO.originMessage).getCode())) {
                    messageVO = tempVO;
                    break;
                }
            }
        }
        return messageVO;
    }
}
