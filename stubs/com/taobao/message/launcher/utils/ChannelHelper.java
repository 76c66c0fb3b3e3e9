// Stand-in for the message SDK class com.taobao.message.launcher.utils.ChannelHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.utils;

public class ChannelHelper {
    private static final ChannelHelper INSTANCE = new ChannelHelper();
    public static ChannelHelper getInstance() { return INSTANCE; }
}
