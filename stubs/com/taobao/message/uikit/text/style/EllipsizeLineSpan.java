// Stand-in for the message SDK class com.taobao.message.uikit.text.style.EllipsizeLineSpan (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.text.style;

public class EllipsizeLineSpan {
    public EllipsizeLineSpan() {
    }
    public EllipsizeLineSpan(int p0) {
    }
}
