// Stand-in for the message SDK class com.taobao.message.chat.config.BCMessageViewConfigAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.config;

public class BCMessageViewConfigAdapter {
    public BCMessageViewConfigAdapter() {
    }
    public BCMessageViewConfigAdapter(String p0, String p1) {
    }
}
