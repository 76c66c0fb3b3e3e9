// Stand-in for the message SDK class com.taobao.message.message_open_api.bean.ContainerEventConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.bean;

public class ContainerEventConvert implements IEventConvert {
    public SubscribeEvent<Object> convert(String p0, Object p1) { return null; }
}
