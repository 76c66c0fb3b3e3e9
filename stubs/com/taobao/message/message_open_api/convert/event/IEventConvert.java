// Stand-in for the message SDK interface com.taobao.message.message_open_api.convert.event.IEventConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.convert.event;

import com.taobao.message.message_open_api.bean.SubscribeEvent;

public interface IEventConvert {
    SubscribeEvent convert(String p0, Object p1);
}
