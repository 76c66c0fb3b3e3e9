// Stand-in for the IM SDK interface IYWConversationUnreadChangeListener (com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener): iywconversation unread change listener: the members the app calls.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    default void onUnreadChange() {
    }
}
