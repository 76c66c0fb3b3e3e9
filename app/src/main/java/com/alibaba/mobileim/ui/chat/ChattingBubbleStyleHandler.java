package com.alibaba.mobileim.ui.chat;

/**
 * A handler for the style of chat bubbles, kept by ChattingHandlerManager until unRegister.
 */
public interface ChattingBubbleStyleHandler {
}
