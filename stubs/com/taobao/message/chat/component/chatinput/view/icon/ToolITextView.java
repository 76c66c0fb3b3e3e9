// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.icon.ToolITextView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;

public class ToolITextView {
    public ToolITextView() {
    }
    public ToolITextView(Context p0, Object p1) {
    }
}
