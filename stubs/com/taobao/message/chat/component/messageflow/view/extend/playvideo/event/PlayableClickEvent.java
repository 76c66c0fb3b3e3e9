// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableClickEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.event;

public class PlayableClickEvent extends BaseEvent {
    public PlayableClickEvent() {
        type = 3;
    }
    public PlayableClickEvent(Object p0) {
        src = p0;
        type = 3;
    }
}
