package event2;

/** Posted on the EventBus after an item was deleted, so the home page loads its data again. */
public class DeleteEvent {
}
