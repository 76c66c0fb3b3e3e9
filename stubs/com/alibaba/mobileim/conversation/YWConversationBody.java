// Stand-in for the IM SDK class YWConversationBody (com.alibaba.mobileim.conversation.YWConversationBody): what a conversation is with (the subclasses say: a contact, a group).
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
