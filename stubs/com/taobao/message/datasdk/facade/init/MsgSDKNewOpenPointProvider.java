// Stand-in for the message SDK class com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.init;

public class MsgSDKNewOpenPointProvider {
    public Object getConversationViewMapOpenPointProviders() { return null; }
    public Object getMessageViewMapOpenPointProviders() { return null; }
    public boolean getMsgArriveOpenPointProvider() { return false; }
}
