/*
 * Converts message-flow bubble events into subscribe events. It starts from the base conversion
 * and, for two known subjects, replaces the payload with a one-element list holding a Message
 * taken from the event's object.
 */
package com.taobao.message.feature.api.event;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.convert.event.BaseEventConvert;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Collections;

public class MsgflowEventConvert extends BaseEventConvert {
    @Override
    public <T> SubscribeEvent<T> convert(String subject, BubbleEvent<T> event) {
        SubscribeEvent resultEvent = super.convert(subject,event);
        if(TextUtils.isEmpty(subject)){
            return resultEvent;
        }
        switch (subject){
            case "event.component.msgflow.markToRead":
                // The event object is cast straight to Message here, so any other object type
                // throws ClassCastException.
                resultEvent.data = Collections.singletonList((Message) event.object);
                break;
            case "event.component.msgflow.messageExposed":
                // Only a MessageVO payload yields data, taken from its originMessage; any other
                // object leaves the base payload in place.
                if(event.object instanceof MessageVO){
                    resultEvent.data = Collections.singletonList((Message) ((MessageVO) event.object).originMessage);
                }
                break;
        }

        return resultEvent;
    }
}
