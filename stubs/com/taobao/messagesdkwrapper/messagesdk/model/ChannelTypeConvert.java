// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class ChannelTypeConvert {
    public static int convert(String p0) { return 0; }
}
