// Stand-in for the IM SDK interface IYWConversationListener (com.alibaba.mobileim.conversation.IYWConversationListener): iywconversation listener: the methods the app's implementations give.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {
    void onItemUpdated();
}
