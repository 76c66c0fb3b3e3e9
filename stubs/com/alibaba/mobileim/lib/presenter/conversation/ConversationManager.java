// Stand-in for the IM SDK class ConversationManager (com.alibaba.mobileim.lib.presenter.conversation.ConversationManager): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.lib.presenter.conversation;

public class ConversationManager {
}
