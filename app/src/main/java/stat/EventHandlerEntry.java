package stat;

/**
 * A handler registered with StatManager for one event type.
 */
public abstract class EventHandlerEntry {
}
