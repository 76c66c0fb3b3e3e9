// Stand-in for the IM SDK class AmpMsgUpdateEvent (com.taobao.tao.amp.event.AmpMsgUpdateEvent): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.event;

public class AmpMsgUpdateEvent extends BaseEvent {
    private com.taobao.wireless.amp.im.api.model.AMPMessage message;

    public com.taobao.wireless.amp.im.api.model.AMPMessage getMessage() {
        return message;
    }
}
