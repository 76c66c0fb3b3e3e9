// Stand-in for the IM SDK class ConversationModel (com.alibaba.mobileim.lib.model.conversation.ConversationModel): only the members that the app calls.
package com.alibaba.mobileim.lib.model.conversation;

public class ConversationModel {
}
