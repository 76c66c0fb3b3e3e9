// Stand-in for the message SDK interface com.taobao.message.chat.component.composeinput.config.ChatInputProvider (outside code, not in
// the tree): gives the items of the chat input bar and of its extend panel, at once or through a listener.
package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.List;

public interface ChatInputProvider {
    List<ChatInputItemVO> getChatExtendPanelItemList();
    List<ChatInputItemVO> getChatInputItemList();
    void getChatInputItemList(ChatInputProvider.IChatInputProviderListener listener);
    public interface IChatInputProviderListener {
        void onLoad(List<ChatInputItemVO> inputItems, List<ChatInputItemVO> extendPanelItems);
    }
}
