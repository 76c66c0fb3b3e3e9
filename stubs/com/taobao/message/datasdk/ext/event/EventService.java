// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.event.EventService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.event;

import com.taobao.message.service.inter.tool.callback.DataCallback;

public interface EventService {
    String getIdentifier();
    String getType();
    void sendEvent(EventParam p0, DataCallback<Boolean> p1);
}
