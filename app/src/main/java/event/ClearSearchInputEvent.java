package event;

/** Posted on the EventBus to clear the cart search page's input. */
public class ClearSearchInputEvent {
}
