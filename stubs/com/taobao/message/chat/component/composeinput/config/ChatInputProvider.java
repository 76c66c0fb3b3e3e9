// Stand-in for the message SDK interface com.taobao.message.chat.component.composeinput.config.ChatInputProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.composeinput.config;

import java.util.List;

public interface ChatInputProvider {
    Object getChatExtendPanelItemList();
    Object getChatInputItemList();
    void getChatInputItemList(ChatInputProvider.IChatInputProviderListener p0);
    public interface IChatInputProviderListener {
        void onLoad(List p0, List p1);
    }
}
