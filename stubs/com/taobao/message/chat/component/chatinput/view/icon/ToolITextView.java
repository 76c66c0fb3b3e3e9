// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.icon.ToolITextView (outside code, not in the tree):
// a text tool of the chat input: a TextView showing its input item's title (the select title while selected).
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.widget.TextView;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

public class ToolITextView extends TextView implements IToolView {
    private ChatInputItemVO tool;
    private boolean selected;

    public ToolITextView(Context p0, ChatInputItemVO p1) {
        super(p0);
        setChatInputItem(p1);
    }

    @Override
    public String getActionName() { return tool.actionName; }

    @Override
    public ChatInputItemVO getChatInputItem() { return tool; }

    @Override
    public void setChatInputItem(ChatInputItemVO item) {
        tool = item;
        refresh();
    }

    @Override
    public boolean getSelect() { return selected; }

    @Override
    public void setSelect(boolean select) {
        selected = select;
        refresh();
    }

    @Override
    public void refresh() {
        setText(selected && tool.selectTitle != null ? tool.selectTitle : tool.title);
        setContentDescription(selected ? tool.selectContentDescription : tool.contentDescription);
    }
}
