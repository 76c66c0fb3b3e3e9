package events;

/** Posted on the EventBus when the workbench's mode (buyer or seller) changed, so it reloads. */
public class ModeChangeEvent {
}
