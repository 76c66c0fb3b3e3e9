// Stand-in for the IM SDK interface IYWConversationModel (com.alibaba.mobileim.conversation.IYWConversationModel): only the members that the app calls.
package com.alibaba.mobileim.conversation;

public interface IYWConversationModel {
}
