// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.PushSwitch (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class PushSwitch {
    public Object bcEnable;
    public Object ccEnable;
    public Object ccGroupEnable;
    public static PushSwitch getInstance(String p0) { return null; }
    public static boolean getSwitch(PushSwitch p0, Conversation p1) { return false; }
}
