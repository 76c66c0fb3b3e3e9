// Stand-in for the message SDK interface com.taobao.message.launcher.init.MessageChannelInitializer (outside code, not in the tree):
// sets a message channel up for an account: its services, the start of receiving, and the tear-down.
package com.taobao.message.launcher.init;

public interface MessageChannelInitializer {
    void initService();
    void startReceiveMessage();
    void unInit();
}
