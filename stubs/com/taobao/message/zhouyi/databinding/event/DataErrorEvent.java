// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.event.DataErrorEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.event;

public class DataErrorEvent {
    public DataErrorEvent() {
    }
    public DataErrorEvent(String p0, String p1) {
    }
}
