// Stand-in for the message SDK class com.taobao.message.uikit.linkify.MessageSpanClickHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.linkify;

import android.content.Context;

public class MessageSpanClickHandler {
    public static void showMessageContextMenu(Object p0, String p1, int p2) { }
    public static void showMessageContextMenu(Context p0, String p1, int p2) { }
}
