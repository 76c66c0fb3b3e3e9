// Stand-in for the message SDK class com.taobao.message.chat.message.system.SystemText (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.system;

public class SystemText {
    public SystemText() {
    }
    public SystemText(String p0, Object p1, Object p2) {
    }
    public SystemText(String p0, Object p1, String p2) {
    }
    public SystemText(String p0, String p1, Object p2) {
    }
}
