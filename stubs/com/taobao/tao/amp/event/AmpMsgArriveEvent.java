// Stand-in for the IM SDK class AmpMsgArriveEvent (com.taobao.tao.amp.event.AmpMsgArriveEvent): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.event;

@SuppressWarnings("unchecked")
public class AmpMsgArriveEvent extends BaseEvent {
    private Object messages;
    private Object ccode;

    public <T> T getMessages() {
        return (T) messages;
    }

    public <T> T getCcode() {
        return (T) ccode;
    }
}
