package detect.listener.machine;

/**
 * A move of a state machine to another state, posted by the current state.
 */
public final class StateTransition {
    public final MachineState target;

    public StateTransition(MachineState target) {
        this.target = target;
    }
}
