// Stand-in for the network SDK class anet.channel.strategy.dispatch.DispatchEvent: the outcome of one
// AMDC dispatch request (its type and the answer or error that came with it), handed to the listeners.
package anet.channel.strategy.dispatch;

public class DispatchEvent {
    public static final int DNSFAIL = 0;
    public static final int DNSSUCCESS = 1;

    public final int eventType;
    public final Object extraObject;

    public DispatchEvent(int eventType, Object extraObject) {
        this.eventType = eventType;
        this.extraObject = extraObject;
    }

    @Override
    public String toString() {
        return "DispatchEvent{eventType=" + eventType + ", extraObject=" + extraObject + "}";
    }
}
