/*
 * Starts a quote-reply on a message shown in a flow. Once the flow named by "id" is delivered on
 * the Android main thread, the code finds the view object whose original Message has the given
 * code. It then dispatches two bubble events carrying that object: a quote event with the
 * "content" text, and a quote-AT event. The findMessage helper is a linear scan used only from
 * call.
 */
package com.taobao.message.feature.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.MarqueeAdapter2;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.msgflow.messageReply")
public class MessageReplyCall implements ICall<Void> {
  private static final String TAG = "MessageReplyCall";

  /**
   * Walks getMessageVOList in order and returns the first MessageVO whose originMessage is a
   * Message with an equal code. Entries with a null or non-Message origin are skipped. Null is
   * returned when nothing matches, for example when the list is empty.
   */
  private MessageVO findMessage(MessageFlowContract.IMessageFlow messageFlow, MsgCode code) {
    for (MessageVO messageVO : messageFlow.getMessageVOList()) {
      Object origin = messageVO.originMessage;
      if (origin == null || origin instanceof Message == false) {
        continue;
      }
      if (code.equals(((Message) origin).getCode())) {
        return messageVO;
      }
    }
    return null;
  }

  @Override
  public void call(String type, final JSONObject param, Map<String, Object> context,
      final IObserver<Void> observer) {
    CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
          @Override public void accept(MessageFlowContract.IMessageFlow messageFlow)
              throws Exception {
            // The params are read inside the consumer, after the flow has arrived. A missing
            // messageCode is therefore found only after the lookup, and it goes to
            // MarqueeAdapter2.reportError instead of completing.
            MsgCode messageCode = param.getObject("messageCode", MsgCode.class);
            String noticeText = param.getString("content");
            if (null == messageCode) {
              MarqueeAdapter2.reportError(TAG, "param error. [messageCode]", observer);
              return;
            }
            // messageVO is null when no message matches, and both events are still dispatched with
            // that null object.
            MessageVO messageVO = findMessage(messageFlow, messageCode);
            // The quote event is taken from BubbleEvent.obtain, while the quote-AT event is built
            // with the constructor. Quote is dispatched before quote-AT, and only the quote event
            // carries the notice text in strArg0.
            BubbleEvent msgflowEvent = BubbleEvent.obtain("MPMEventQuote");
            msgflowEvent.object = messageVO;
            msgflowEvent.strArg0 = noticeText;
            messageFlow.dispatch(msgflowEvent);

            BubbleEvent qouteAmsgflowEvent =
                new BubbleEvent("MPMEventQuoteAT");
            qouteAmsgflowEvent.object = messageVO;
            messageFlow.dispatch(qouteAmsgflowEvent);
            observer.onComplete();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            observer.onError(new CallException(TAG, throwable.toString()));
          }
        });
  }
}
