/*
 * Serves as the settings entry for the chat component: the provider setters forward to the
 * ConfigManager and ChatInputConfigManager singletons instead of storing anything, and the only
 * state kept here is the URL schema flag.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import com.taobao.message.chat.component.composeinput.config.ChatInputConfigManager;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.provider.AudioMediaProvider;

/**
 * chat组件配置管理入口
 */
public class ChatConfigManager {

    /**
     * Defaults to true, so shouldAppendSchemaForUrl reports true until
     * setShouldAppendSchemaForUrl(false) is called.
     */
    private boolean appendSchemaForUrl = true;

    private ChatConfigManager() {

    }

    public static ChatConfigManager getInstance() {
        return ChatConfigManagerHolder.instance;
    }

    public static class ChatConfigManagerHolder {
        /**
         * Created when getInstance first loads the holder class, so construction happens once
         * under JVM class initialization.
         */
        static ChatConfigManager instance = new ChatConfigManager();

        private ChatConfigManagerHolder() {
        }
    }

    public void setAudioMediaProvider(AudioMediaProvider audioMediaProvider) {
        ConfigManager.getInstance().setAudioMediaProvider(audioMediaProvider);
    }

    public void setChatInputProvider(ChatInputProvider chatInputProvider) {
        ChatInputConfigManager.getInstance().setChatInputProvider(chatInputProvider);
    }

    public void setShouldAppendSchemaForUrl(boolean append){
        this.appendSchemaForUrl = append;
    }

    public boolean shouldAppendSchemaForUrl(){
        return this.appendSchemaForUrl;
    }
}
