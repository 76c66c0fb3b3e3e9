// Stand-in for the message SDK class com.taobao.message.search.engine.module.MessageSearchModelWap (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.engine.module;

import java.util.List;

public class MessageSearchModelWap {
    private List<MessageFts> mMessageFtsList;
    private Object mConversationViewMapFts;
    public Object getConversationViewMapFts() { return mConversationViewMapFts; }
    public List<MessageFts> getMessageFtsList() { return mMessageFtsList; }
}
