package homeevent;

/** Posted on the EventBus to scroll the home page down to its recommendations. */
public class HomeScrollToRecEvent {
}
