// Stand-in for the message SDK class com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble.BubbleRelativeLayout (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble;

public class BubbleRelativeLayout {
    // The padding around the bubble, in pixels, that Menu adds when placing it; this stand-in draws no border of its own.
    public static final int PADDING = 0;
}
