// Stand-in for the message SDK class com.taobao.message.launcher.utils.ExtraUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.utils;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ExtraUtils {
    public static String getImPassNick(String p0, Conversation p1) { return null; }
}
