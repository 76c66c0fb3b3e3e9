// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom.CustomMsgHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom;

public class CustomMsgHandler {
    public static String getItemName(Object p0, Object p1) { return null; }
}
