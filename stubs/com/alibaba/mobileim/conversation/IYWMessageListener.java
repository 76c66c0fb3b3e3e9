// Stand-in for the IM SDK interface IYWMessageListener (com.alibaba.mobileim.conversation.IYWMessageListener): told of messages and input status in a conversation.
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {
    void onItemComing();

    void onItemUpdated();

    void onInputStatus(byte status);
}
