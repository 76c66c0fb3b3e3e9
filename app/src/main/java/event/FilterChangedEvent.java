package event;

/** Posted on the EventBus when the image search's filter parameters changed, so results reload. */
public class FilterChangedEvent {
}
