// Stand-in for the message SDK class com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState (outside code, not in the tree):
// the state of a chat page's background: the back and fore image URLs, the background colour (0 for none) and the
// size of the chat area.
package com.taobao.message.uibiz.chat.chatbg;

import com.taobao.message.container.common.mvp.BaseState;

public class MPChatBackgroundState extends BaseState {
    public String backImageUrl;
    public String foreImageUrl;
    public int backgroundColor;
    public int chatHeight;
    public int chatWidth;
}
