package events;

/** Posted on the EventBus when the identification step succeeded. */
public class SuccessEvent {
}
