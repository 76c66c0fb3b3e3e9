// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.compat.PageAnimationType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

public class PageAnimationType {
    public static final String BOTTOM = "BOTTOM";
    public static final String FADE = "FADE";
    public static final String RIGHT = "RIGHT";
}
