package com.alibaba.mobileim.ui.chat;

/**
 * A handler for the links in chat messages, kept by ChattingHandlerManager until unRegister.
 */
public interface ChattingMsgUrlHandler {
}
