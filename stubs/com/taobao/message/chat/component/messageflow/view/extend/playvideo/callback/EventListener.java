// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.EventListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback;

import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.BaseEvent;

public interface EventListener {
    boolean handleEvent(BaseEvent p0);
}
