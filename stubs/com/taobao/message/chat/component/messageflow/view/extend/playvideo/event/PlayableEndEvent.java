// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableEndEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.event;

public class PlayableEndEvent extends BaseEvent {
    public boolean isFullScreen;
    public PlayableEndEvent() {
        type = 2;
    }
    public PlayableEndEvent(Object p0, boolean p1) {
        src = p0;
        type = 2;
        isFullScreen = p1;
    }
}
