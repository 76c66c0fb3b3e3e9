// Stand-in for the message SDK interface com.taobao.message.uikit.other.PageHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.other;

public interface PageHandler {
    void open(Object p0, Object p1);
    void open(Object p0, String p1);
}
