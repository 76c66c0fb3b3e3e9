package event;

/** Posted on the EventBus when the navigation bar's message icon should be drawn again. */
public class IconRefreshEvent {
}
