// Stand-in for the message SDK class com.taobao.message.platform.service.conversation.NewDTalkConversationServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.platform.service.conversation;

public class NewDTalkConversationServiceFacade {
    public void addDTalkListeners() { }
}
