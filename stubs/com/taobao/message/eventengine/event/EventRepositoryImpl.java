// Stand-in for the message SDK class com.taobao.message.eventengine.event.EventRepositoryImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.event;

public class EventRepositoryImpl extends EventRepository {
    public EventRepositoryImpl() {
    }
    public EventRepositoryImpl(String p0) {
    }
}
