// Stand-in for the message SDK class com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.chatbg;

public class MPChatBackgroundState {
    public Object backImageUrl;
    public Object backgroundColor;
    public int chatHeight;
    public int chatWidth;
    public Object foreImageUrl;
}
