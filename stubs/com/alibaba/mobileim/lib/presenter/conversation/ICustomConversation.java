// Stand-in for the IM SDK interface ICustomConversation (com.alibaba.mobileim.lib.presenter.conversation.ICustomConversation): marks a conversation that the app makes itself (CustomConversation, CustomViewConversation); what such a conversation offers is the conversation's own members (its body carries the identity and extra data).
package com.alibaba.mobileim.lib.presenter.conversation;

public interface ICustomConversation {
}
