// Stand-in for the IM SDK class YWP2PConversationBody (com.alibaba.mobileim.conversation.YWP2PConversationBody): a one-to-one conversation's body: the contact.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public abstract class YWP2PConversationBody extends YWConversationBody {
    public abstract IYWContact getContact();
}
