package flowevent;

/** Posted on the EventBus with the install flow's status: true when it went through. */
public class FlowStatusEvent {
    public final boolean status;

    public FlowStatusEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
