// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableStartEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.event;

public class PlayableStartEvent extends BaseEvent {
    public PlayableStartEvent() {
        type = 1;
    }
    public PlayableStartEvent(Object p0) {
        src = p0;
        type = 1;
    }
}
