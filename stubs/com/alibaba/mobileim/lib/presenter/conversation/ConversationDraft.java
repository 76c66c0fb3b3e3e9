// Stand-in for the IM SDK class ConversationDraft (com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.lib.presenter.conversation;

public class ConversationDraft {
}
