// Stand-in for the message SDK class com.taobao.message.datasdk.openpoint.InitMessageContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.openpoint;

public class InitMessageContext {
    public Object bizType;
    public Object conversationId;
    public String identifier;
}
