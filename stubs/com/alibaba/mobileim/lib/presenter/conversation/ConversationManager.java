// Stand-in for the IM SDK class ConversationManager (com.alibaba.mobileim.lib.presenter.conversation.ConversationManager), with the members that the app calls.
package com.alibaba.mobileim.lib.presenter.conversation;

public class ConversationManager {
}
