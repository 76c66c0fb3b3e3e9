// Stand-in for the message SDK class com.taobao.message.eventengine.event.EventRepository (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.event;

import com.taobao.message.eventengine.core.ClientEvent;
import java.util.List;

public class EventRepository {
    private List<ClientEvent> mSortedEvent;
    public List<ClientEvent> getSortedEvent() { return mSortedEvent; }
    public void remove(Object p0) { }
    public void save(Object p0) { }
    public void remove(List<ClientEvent> p0) { }
    public void save(List<ClientEvent> p0) { }
}
