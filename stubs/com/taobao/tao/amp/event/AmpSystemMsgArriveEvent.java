// Stand-in for the IM SDK class AmpSystemMsgArriveEvent (com.taobao.tao.amp.event.AmpSystemMsgArriveEvent): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.event;

@SuppressWarnings("unchecked")
public class AmpSystemMsgArriveEvent extends BaseEvent {
    private Object ccode;

    public <T> T getCcode() {
        return (T) ccode;
    }
}
