// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.icon.ToolExpandImageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class ToolExpandImageView {
    public ImageView newIcon;
    public Object tUrlImageView;
    public TextView textView;
    public ToolExpandImageView() {
    }
    public ToolExpandImageView(Context p0) {
    }
    private Object mChatInputItem;
    public void setChatInputItem(Object p0) { this.mChatInputItem = p0; }
}
