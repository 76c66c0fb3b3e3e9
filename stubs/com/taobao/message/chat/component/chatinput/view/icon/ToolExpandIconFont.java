// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.icon.ToolExpandIconFont (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. A plain vertical item view
// (icon-font text, title, "new" tip) that the tool grid's adapters build, cast and fill.
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolExpandIconFont extends LinearLayout {
    public TextView iconFontTextView;
    public ImageView newIcon;
    public TextView textView;
    private Object mChatInputItem;

    public ToolExpandIconFont(Context p0) {
        super(p0);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconFontTextView = new TextView(p0);
        newIcon = new ImageView(p0);
        newIcon.setVisibility(View.INVISIBLE);
        textView = new TextView(p0);
        addView(iconFontTextView);
        addView(newIcon);
        addView(textView);
    }

    public void setChatInputItem(Object p0) { this.mChatInputItem = p0; }
}
