// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.icon.ToolExpandImageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. A plain vertical item view
// (image by URL, title, "new" tip) that the tool grid's adapters build, cast and fill.
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ToolExpandImageView extends LinearLayout {
    public ImageView newIcon;
    public TUrlImageView tUrlImageView;
    public TextView textView;
    private Object mChatInputItem;

    public ToolExpandImageView(Context p0) {
        super(p0);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tUrlImageView = new TUrlImageView(p0);
        newIcon = new ImageView(p0);
        newIcon.setVisibility(View.INVISIBLE);
        textView = new TextView(p0);
        addView(tUrlImageView);
        addView(newIcon);
        addView(textView);
    }

    public void setChatInputItem(Object p0) { this.mChatInputItem = p0; }
}
