// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Map;

public class NtfMessageUpdate {
    private Object mMessage;
    private Map mDelta;
    public Map getDelta() { return mDelta; }
    public Object getMessage() { return mMessage; }
}
