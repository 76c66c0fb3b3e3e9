// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.BaseEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.event;

public class BaseEvent {
    public Object src;
    // 1 start, 2 end, 3 click (as PlayableManager.handleEvent reads it).
    public int type;
}
