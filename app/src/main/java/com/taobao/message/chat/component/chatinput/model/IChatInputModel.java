// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.model.IChatInputModel (outside
// code, not in the tree): the items of a chat input (its bar and its panel), added, removed and looked up by action
// name, and reconfigured from a ChatInputConfig.
package com.taobao.message.chat.component.chatinput.model;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;

import java.util.List;

public interface IChatInputModel {
    void addChatInputItem(ChatInputItemVO item);
    boolean containsChatInputItem(String actionName);
    List<ChatInputItemVO> loadInputData();
    List<ChatInputItemVO> loadPanelData();
    ChatInputItemVO removeChatInputItem(String actionName);
    void updateConfig(ChatInputConfig config);
}
