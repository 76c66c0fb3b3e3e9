/*
 * Keeps one process-wide ChatInputProvider in a holder-class singleton, created when getInstance
 * first touches SingletonHolder; the provider is a plain settable field that stays null until
 * something sets it.
 */
package com.taobao.message.chat.component.composeinput.config;

public class ChatInputConfigManager {
    private ChatInputProvider chatInputProvider;

    private ChatInputConfigManager() {

    }

    public static ChatInputConfigManager getInstance() {
        return ChatInputConfigManager.SingletonHolder.instance;
    }

    public ChatInputProvider getChatInputProvider() {
        return chatInputProvider;
    }

    public void setChatInputProvider(ChatInputProvider chatInputProvider) {
        this.chatInputProvider = chatInputProvider;
    }

    public static class SingletonHolder {
        private static ChatInputConfigManager instance = new ChatInputConfigManager();

        private SingletonHolder() {
        }
    }
}
