package com.taobao.message.message_open_api.convert.event;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.bean.SubscribeEvent;

/**
 * Default converter that wraps a BubbleEvent's payload into a SubscribeEvent under the given event
 * name.
 */
public class BaseEventConvert implements IEventConvert {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public <T> SubscribeEvent<T> convert(String s, BubbleEvent<T> subscribeEvent) {
        // prefer the event's data list when it has entries, otherwise fall back to its object
        return SubscribeEvent.obtain(s, subscribeEvent.data != null && subscribeEvent.data.size() != 0?subscribeEvent.data :subscribeEvent.object);
    }
}
