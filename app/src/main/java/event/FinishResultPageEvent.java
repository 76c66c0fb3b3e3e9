package event;

/** Posted on the EventBus to close the image search result page. */
public class FinishResultPageEvent {
}
