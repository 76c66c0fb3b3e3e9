package cart;

/**
 * Posted on the detail page's event bus after an add to cart finished, so the bottom bar's cart
 * icon reloads its count. It carries nothing.
 */
public final class CartRefreshEvent {
}
