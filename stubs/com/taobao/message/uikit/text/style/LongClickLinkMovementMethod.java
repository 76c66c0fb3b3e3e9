// Stand-in for the message SDK class com.taobao.message.uikit.text.style.LongClickLinkMovementMethod (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.text.style;

public class LongClickLinkMovementMethod extends android.text.method.LinkMovementMethod {
    private static final LongClickLinkMovementMethod INSTANCE = new LongClickLinkMovementMethod();
    public static LongClickLinkMovementMethod getInstance() { return INSTANCE; }
}
