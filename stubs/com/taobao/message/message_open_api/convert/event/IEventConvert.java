// Stand-in for the message SDK interface com.taobao.message.message_open_api.convert.event.IEventConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Turns a component's bubble event into the event that a subscription hands to its observer.
package com.taobao.message.message_open_api.convert.event;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.bean.SubscribeEvent;

public interface IEventConvert {
    <T> SubscribeEvent<T> convert(String type, BubbleEvent<T> event);
}
