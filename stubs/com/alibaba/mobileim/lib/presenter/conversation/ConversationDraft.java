// Stand-in for the IM SDK class ConversationDraft (com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft), with the members that the app calls.
package com.alibaba.mobileim.lib.presenter.conversation;

public class ConversationDraft {
}
