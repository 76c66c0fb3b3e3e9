/*
 * Converts input-component bubble events by running the base conversion first. For the focus
 * event, it then replaces the data with the event's first boolean argument, so subscribers get a
 * boxed Boolean instead of a list or object.
 */
package com.taobao.message.message_open_api.convert.event;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.bean.SubscribeEvent;

public class InputEventConvert extends BaseEventConvert {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public <T> SubscribeEvent<T> convert(String s, BubbleEvent<T> subscribeEvent) {
        SubscribeEvent<T> event = super.convert(s, subscribeEvent);
        if (!TextUtils.isEmpty(s)) {
            switch (s) {
                case "event.message.input.focus" :
                    // The boolean is autoboxed through Object so it fits the generic data type.
                    event.data = (T) (Object) subscribeEvent.boolArg0;
                    break;
                default:
                    break;
            }
        }
        return event;
    }
}
