// Stand-in for the IM SDK class AmpGroupOperationEvent (com.taobao.tao.amp.event.AmpGroupOperationEvent): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.event;

@SuppressWarnings("unchecked")
public class AmpGroupOperationEvent {
    private Object message;
    private boolean userIds;
    private Object operation;
    private String ccode;

    public static final int AmpGroupOperationType = 61554;

    public <T> T getMessage() {
        return (T) message;
    }

    public boolean getUserIds() {
        return userIds;
    }

    public <T> T getOperation() {
        return (T) operation;
    }

    public String getCcode() {
        return ccode;
    }
}
