// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class FetchStrategyConvert {
    public static int convert(FetchStrategy p0) { return 0; }
}
