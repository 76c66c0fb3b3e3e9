// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.model.IChatInputModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.model;

import java.util.List;

public interface IChatInputModel {
    void addChatInputItem(Object p0);
    boolean containsChatInputItem(String p0);
    List loadInputData();
    List loadPanelData();
    Object removeChatInputItem(String p0);
    void updateConfig(Object p0);
}
