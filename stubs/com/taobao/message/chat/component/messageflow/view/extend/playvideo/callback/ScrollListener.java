// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.ScrollListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback;

public class ScrollListener {
    public ScrollListener() {
    }
    public ScrollListener(Object p0) {
    }
}
