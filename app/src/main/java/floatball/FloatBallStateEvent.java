package floatball;

/** Posted on the EventBus when the price radar's floating ball changes state (such as "close" or "bridgeOpen"). */
public class FloatBallStateEvent {
    private final String state;

    public FloatBallStateEvent(String state) {
        this.state = state;
    }

    public String state() {
        return state;
    }
}
