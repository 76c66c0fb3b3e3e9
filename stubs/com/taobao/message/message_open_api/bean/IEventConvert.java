// Stand-in for the message SDK interface com.taobao.message.message_open_api.bean.IEventConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.bean;

public interface IEventConvert {
    SubscribeEvent<Object> convert(String p0, Object p1);
}
