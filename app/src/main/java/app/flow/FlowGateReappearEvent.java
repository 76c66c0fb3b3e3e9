package app.flow;

/**
 * Posted on the event bus when the flow gate (the entry shown to users arriving from outside)
 * is to be shown again, or no longer; the home activity keeps the flag.
 */
public final class FlowGateReappearEvent {
    public final boolean reappear;

    public FlowGateReappearEvent(boolean reappear) {
        this.reappear = reappear;
    }
}
