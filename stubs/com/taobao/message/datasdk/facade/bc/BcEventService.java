// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.bc.BcEventService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

public interface BcEventService {
    void addEventListener(EventListener p0);
    void postEvent(Event p0);
    void removeEventListener(EventListener p0);
}
