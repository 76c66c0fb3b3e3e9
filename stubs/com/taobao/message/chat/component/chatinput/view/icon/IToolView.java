// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.view.icon.IToolView (outside code,
// not in the tree): a tool icon of the chat input, showing one input item, selectable and refreshable.
package com.taobao.message.chat.component.chatinput.view.icon;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

public interface IToolView {
    String getActionName();
    ChatInputItemVO getChatInputItem();
    void setChatInputItem(ChatInputItemVO item);
    boolean getSelect();
    void setSelect(boolean select);
    void refresh();
}
