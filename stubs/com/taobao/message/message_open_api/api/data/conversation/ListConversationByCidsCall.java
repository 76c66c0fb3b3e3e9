// Stand-in for the message SDK class com.taobao.message.message_open_api.api.data.conversation.ListConversationByCidsCall (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.api.data.conversation;

public class ListConversationByCidsCall {
}
