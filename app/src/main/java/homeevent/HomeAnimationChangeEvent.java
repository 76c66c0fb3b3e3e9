package homeevent;

/** Posted on the EventBus when the home page's header animation changes. */
public class HomeAnimationChangeEvent {
}
