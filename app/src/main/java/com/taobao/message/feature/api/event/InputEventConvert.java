/*
 * Converts a bubbled input event into a subscribe event by running the base conversion first,
 * then, for the input focus subject, using the event's first boolean argument as the payload.
 */
package com.taobao.message.feature.api.event;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.convert.event.BaseEventConvert;
import com.taobao.message.message_open_api.bean.SubscribeEvent;

public class InputEventConvert extends BaseEventConvert {


    @Override
    public <T> SubscribeEvent<T> convert(String subject, BubbleEvent<T> event) {
        SubscribeEvent resultEvent = super.convert(subject, event);
        // An empty subject cannot match any case, so the base result is returned unchanged.
        if(TextUtils.isEmpty(subject)){
            return resultEvent;
        }
        switch (subject){
            case "event.message.input.focus":
                resultEvent.data = event.boolArg0;
                break;
        }
        return resultEvent;
    }
}
