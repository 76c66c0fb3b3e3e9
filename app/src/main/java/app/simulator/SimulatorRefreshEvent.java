package app.simulator;

/**
 * Posted by the promotion simulator to have the home bar fetch its configuration again. It
 * carries nothing: the home page refreshes from its own state.
 */
public final class SimulatorRefreshEvent {
}
