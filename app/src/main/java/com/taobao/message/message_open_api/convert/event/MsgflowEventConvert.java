/*
 * Converts message-flow bubble events by running the base conversion first. For exposure and
 * mark-to-read events, it then replaces the data with a one-element list holding the underlying
 * Message. Any other event name keeps the base result.
 */
package com.taobao.message.message_open_api.convert.event;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Collections;

public class MsgflowEventConvert extends BaseEventConvert {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public <T> SubscribeEvent<T> convert(String s, BubbleEvent<T> subscribeEvent) {
        SubscribeEvent<T> event = super.convert(s, subscribeEvent);
        if (!TextUtils.isEmpty(s)) {
            switch (s) {
                case "event.component.msgflow.messageExposed" :
                    // If the object is not a MessageVO, the data keeps the value set by the base
                    // conversion.
                    if (subscribeEvent.object instanceof MessageVO) {
                        event.data = (T) Collections.singletonList((Message) ((MessageVO) subscribeEvent.object).originMessage);
                    }
                    break;
                case "event.component.msgflow.markToRead":
                    // The event object must be a Message here, or this cast throws.
                    event.data = (T) Collections.singletonList((Message)subscribeEvent.object);
                    break;
                default:
                    break;
            }
        }
        return event;
    }
}
