/*
 * Holds the chat input tool items as one ordered, mutable list; callers fill it with
 * addChatInputTool and pass the whole object to IConfigUpdater.updateConfig implementations.
 */
package com.taobao.message.chat.component.chatinput;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.ArrayList;
import java.util.List;

public class ChatInputConfig {
    /**
     * chat input Item all.
     */
    public List<ChatInputItemVO> inputToolArray = new ArrayList<>();

    public ChatInputConfig() {

    }

    public ChatInputConfig(List<ChatInputItemVO> chatInputItemList) {
        // Keeps the given list itself rather than a copy, so later add and remove calls change the
        // caller's list, and a null argument makes them throw.
        this.inputToolArray = chatInputItemList;
    }

    /**
     * 配置信息改变回调
     */
    public interface IConfigUpdater {
        void updateConfig(ChatInputConfig newConfig);
    }

    /**
     * add Chat Input Tool.
     */
    public void addChatInputTool(ChatInputItemVO chatInputItemVO) {
        inputToolArray.add(chatInputItemVO);
    }

    public List<ChatInputItemVO> getInputToolArray() {
        return inputToolArray;
    }

    public void removeChatInputTool(ChatInputItemVO chatInputItemVO) {
        // Removes only the first element equal to the argument, as List.remove(Object) does; a
        // missing item leaves the list unchanged.
        inputToolArray.remove(chatInputItemVO);
    }
}
