// Stand-in for the message SDK class com.taobao.message.uikit.text.style.SelectionLongClickLinkMovementMethod (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.text.style;

public class SelectionLongClickLinkMovementMethod extends android.text.method.LinkMovementMethod {
    private static final SelectionLongClickLinkMovementMethod INSTANCE = new SelectionLongClickLinkMovementMethod();
    public static SelectionLongClickLinkMovementMethod getInstance() { return INSTANCE; }
}
