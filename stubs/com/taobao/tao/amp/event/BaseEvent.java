// Stand-in for the IM SDK class BaseEvent (com.taobao.tao.amp.event.BaseEvent): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.event;

public class BaseEvent {
    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }
}
