package homeevent;

/** Posted on the EventBus when the home page's state changes. */
public class HomeStateEvent {
}
