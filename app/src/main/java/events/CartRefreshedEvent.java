package events;

/** Posted on the EventBus when the shopping cart was changed and its pages should load it again. */
public class CartRefreshedEvent {
}
