package event;

/** Posted on the EventBus when the cart search's keyword is cleared from its result page. */
public class CartSearchClearEvent {
}
