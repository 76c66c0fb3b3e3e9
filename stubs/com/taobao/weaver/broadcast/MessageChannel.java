// Stand-in for the outside class MessageChannel (com.taobao.weaver.broadcast, not served): a named in-process channel; what one channel posts reaches the other open channels of the same name through MessageChannelManager.
package com.taobao.weaver.broadcast;

import android.content.Context;

public class MessageChannel {
    private String channel;
    private MessageCallback callback;
    private MessageChannelManager manager;

    public MessageChannel() {
    }

    public MessageChannel(Context context, String channelName, MessageCallback messageCallback) {
        this.channel = channelName;
        this.callback = messageCallback;
        if (context != null) {
            this.manager = MessageChannelManager.getInstance(context);
            this.manager.register(this);
        }
    }

    public String getChannel() {
        return channel;
    }

    public void postMessage(Object data) {
        if (manager != null) {
            manager.postMessage(this, data);
        }
    }

    public void close() {
        if (manager != null) {
            manager.unregister(this);
            manager = null;
        }
    }

    void onMessage(Object data) {
        if (callback != null) {
            callback.onMessage(data);
        }
    }
}
