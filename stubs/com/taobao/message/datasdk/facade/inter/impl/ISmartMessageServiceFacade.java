// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.ISmartMessageServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.kit.tools.event.EventListener;
import java.util.List;

public interface ISmartMessageServiceFacade {
    void addEventListener(EventListener p0);
    void clearInvalidMessage();
    void effectMessage(String p0, Object p1, Object p2);
    void listCandidateDAIMessage(long p0, int p1, Object p2);
    void onPushArriveMessage(Object p0);
    void onPushArriveMessage(List p0);
    void removeEventListener(EventListener p0);
    void removeMessage(String p0, Object p1, Object p2);
}
