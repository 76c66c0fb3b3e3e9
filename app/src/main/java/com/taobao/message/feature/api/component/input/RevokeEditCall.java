/*
 * Handles the componentAPI.input.revokeMessageEdit call, which puts a chosen text message back
 * into the chat input for editing. On the main thread it gets the message flow for id and finds
 * the message whose code equals messageCode. It accepts the message only if its type is 101. From
 * the message's TextMsgBody it re-dispatches a quote event when the body quotes a message, and a
 * revoke event when the body has @ targets. It then appends the body text to the input, which
 * completes the observer.
 */
package com.taobao.message.feature.api.component.input;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.revokeMessageEdit")
public class RevokeEditCall implements ICall<Void> {

    private static final String TAG = "RevokeEditCall";

    /**
     * Appends content to the current text of the input named by id, then moves the cursor to the
     * end of the editable text. For example, existing "hi " plus "there" gives "hi there" with
     * selection 8. The observer is completed only after the text and cursor are set.
     */
    private void appendInputText(final JSONObject params, final Map<String, Object> callContext,
                                 final String content, @NonNull final IObserver<Void> observer) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(callContext), params.getString("id"))
            .subscribe(new Consumer<InputContract.IInput>() {
                @Override
                public void accept(InputContract.IInput input) throws Exception {
                    input.setInputText(input.getInputText() + content);
                    int selection = input.getInputEditableText().length();
                    input.setSelection(selection);
                    observer.onComplete();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    c_2.b(TAG, "RevokeEditCallgetChatInputException", observer);
                }
            });
    }

    /**
     * Linear scan of the flow's current MessageVO list. It returns the first entry whose
     * originMessage is a Message with an equal code, or null when nothing matches.
     */
    private MessageVO findMessage(MessageFlowContract.IMessageFlow messageFlow, MsgCode messageCode) {
        for (MessageVO message : messageFlow.getMessageVOList()) {
            if (message.originMessage != null && message.originMessage instanceof Message) {
                if (messageCode.equals(((Message)message.originMessage).getCode())) {
                    return message;
                }
            }
        }
        return null;
    }

    @Override
    public void call(String s, final JSONObject params, final Map<String, Object> callContext,
                     @NonNull final IObserver<Void> observer) {

        // observeOn moves the handling to the Android main thread before events are dispatched to
        // the flow and the input is touched.
        CUtil.getMessageFlow(CUtil.getOpenContextFromContext(callContext), params.getString("id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
            @Override
            public void accept(MessageFlowContract.IMessageFlow iMessageFlow) throws Exception {
                MsgCode messageCode = params.getObject("messageCode", MsgCode.class);
                if (messageCode == null) {
                    // param error
                    c_2.b(TAG, "param error. [messageCode]", observer);
                    return;
                }
                MessageVO messageVO = findMessage(iMessageFlow, messageCode);
                // Only type 101 messages are restored. A message that is not found, or is of any
                // other type, is rejected.
                if (messageVO == null || ((Message)messageVO.originMessage).getMsgType() != 101) {
                    c_2.b(TAG, "message type error", observer);
                    return;
                }
                TextMsgBody textMsgBody = new TextMsgBody(((Message) messageVO.originMessage).getOriginalData(), ((Message) messageVO.originMessage).getExt());
                // The quote is restored only when it passes checkIsValid and has a non-empty
                // message id. The event object is the quoted MessageVO, which is null if that
                // message is not in the current list.
                if (textMsgBody.getQt() != null && textMsgBody.getQt().checkIsValid() && !TextUtils.isEmpty(textMsgBody.getQt().getMessageId())) {
                    BubbleEvent event = BubbleEvent.obtain("MPMEventQuote");
                    event.object = findMessage(iMessageFlow, new MsgCode(textMsgBody.getQt().getMessageId()));
                    iMessageFlow.dispatch(event);
                }

                // Sent when the body mentions everyone or lists at least one @ id. object carries
                // the id list and boolArg0 carries the at-all flag.
                if (textMsgBody.isAtAll() || (textMsgBody.getAtids() != null && !textMsgBody.getAtids().isEmpty())) {
                    BubbleEvent event = BubbleEvent.obtain("event.message.input.revoke");
                    event.object = textMsgBody.getAtids();
                    event.boolArg0 = textMsgBody.isAtAll();
                    iMessageFlow.dispatch(event);
                }

                // Completion is left to appendInputText, so the observer finishes only after the
                // input lookup succeeds and the text is appended.
                appendInputText(params, callContext, textMsgBody.getText(), observer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observer.onError(new CallException(TAG, throwable.toString()));
            }
        });

    }


}
