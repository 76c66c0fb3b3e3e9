package com.alibaba.wireless.im.util;

import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponseData;

/**
 * Holds the chat scene last fetched for the open chat, so the input can ask for tips of that
 * scene. Null until a scene has arrived.
 */
public class ChatSceneDataManager {
    private static final ChatSceneDataManager INSTANCE = new ChatSceneDataManager();

    private volatile ChatSceneResponseData data;

    private ChatSceneDataManager() {
    }

    public static ChatSceneDataManager getInstance() {
        return INSTANCE;
    }

    public ChatSceneResponseData getData() {
        return data;
    }

    public void setData(ChatSceneResponseData data) {
        this.data = data;
    }
}
