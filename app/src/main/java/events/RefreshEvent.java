package events;

/**
 * Posted on the EventBus to ask a page to load its content again (the factory tab list, the
 * workbench); it carries nothing.
 */
public class RefreshEvent {
    public RefreshEvent() {
    }
}
